package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.request.ApiUrls;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Collections;

/** Asks the backend to send a new OTP for a signed transaction to its payer. */
public final class OtpRefreshRequest extends UploadRequest {
	private final String transactionId;

	public OtpRefreshRequest(String transactionId) {
		super(RequestType.GET_TRANSACTION_OTP);
		this.transactionId = transactionId;
	}

	@Override
	public boolean execute() {
		call("POST", ApiUrls.transactionOtpUrl, Collections.singletonMap("transaction", transactionId), bearerToken(), JsonNode.class);
		return response.exception == null;
	}
}
