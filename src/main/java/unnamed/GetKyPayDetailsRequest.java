package unnamed;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.KyPayDetails;
import com.norrilor.kypay.request.ApiUrls;
import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Reads the card details (the main version's kypaydetails path) and keeps them in the local
 * store under the same id, for DBGetKyPayDetailsRequest.
 */
public final class GetKyPayDetailsRequest extends UploadRequest {
	private final String id;

	public GetKyPayDetailsRequest(String id) {
		super(RequestType.GET_KYPAY_DETAILS);
		this.id = id;
	}

	@Override
	public boolean execute() {
		KyPayDetails details = call("GET", ApiUrls.kypayDetailsUrl + "/" + id, null, bearerToken(), KyPayDetails.class);
		if (details == null) {
			return false;
		}
		try {
			KYApplication.getInstance().getDatabaseHelper().writeBean("kypay", id, SessionManager.getCurrentUserId(), details);
		} catch (JsonProcessingException e) {
			AppLog.logError(e);
		}
		response.data = details;
		return true;
	}
}
