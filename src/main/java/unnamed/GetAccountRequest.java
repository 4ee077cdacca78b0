package unnamed;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.Account;
import com.norrilor.kypay.request.ApiUrls;
import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Reads an account ("me": the signed-in user's) from the backend's account path and keeps it in
 * the local store, for DBGetAccountRequest.
 */
public final class GetAccountRequest extends UploadRequest {
	private final String id;

	public GetAccountRequest(String id) {
		super(RequestType.GET_ACCOUNT);
		this.id = id;
	}

	@Override
	public boolean execute() {
		Account account = call("GET", ApiUrls.getBaseUrl() + "/account/" + id, null, bearerToken(), Account.class);
		if (account == null) {
			return false;
		}
		try {
			KYApplication.getInstance().getDatabaseHelper().writeBean("account", account.getId(), account.getUserId(), account);
		} catch (JsonProcessingException e) {
			AppLog.logError(e);
		}
		response.data = account;
		return true;
	}
}
