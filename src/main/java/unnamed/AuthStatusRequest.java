package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.request.ApiUrls;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Asks whether the session's token is still accepted (the user path answers 401 once it isn't).
 * inBackground marks the check the app makes on its own, without the user waiting.
 */
public final class AuthStatusRequest extends UploadRequest {
	public final boolean inBackground;

	public AuthStatusRequest(boolean inBackground) {
		super(RequestType.REFRESH_AUTH_TOKEN);
		this.inBackground = inBackground;
	}

	@Override
	public boolean execute() {
		return call("GET", ApiUrls.userMeUrl, null, bearerToken(), JsonNode.class) != null;
	}
}
