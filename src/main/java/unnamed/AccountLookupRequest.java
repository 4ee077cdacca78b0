package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.request.ApiUrls;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Looks up the service account of a shop by its id (the main version's service-account path).
 */
public final class AccountLookupRequest extends UploadRequest {
	private final String shopId;

	public AccountLookupRequest(String shopId) {
		super(RequestType.GET_SERVICE_ACCOUNT);
		this.shopId = shopId;
	}

	@Override
	public boolean execute() {
		return call("GET", ApiUrls.serviceAccountPrefixUrl + shopId, null, bearerToken(), JsonNode.class) != null;
	}
}
