package unnamed;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.User;
import com.norrilor.kypay.request.ApiUrls;
import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Reads the signed-in user (the main version's user path; an empty id means "me") and keeps it
 * in the local store; the user's profile is read next.
 */
public final class GetUserRequest extends UploadRequest {
	private final String userId;

	public GetUserRequest(String userId) {
		super(RequestType.GET_USER);
		this.userId = userId;
	}

	@Override
	public boolean execute() {
		String url = userId == null || userId.isEmpty() ? ApiUrls.userMeUrl : ApiUrls.userUrl + userId;
		User user = call("GET", url, null, bearerToken(), User.class);
		if (user == null) {
			return false;
		}
		try {
			KYApplication.getInstance().getDatabaseManager().updateUser(user);
		} catch (JsonProcessingException e) {
			AppLog.logError(e);
		}
		if (user.getProfileId() != null && !user.getProfileId().isEmpty()) {
			RequestManager.getInstance().submitRequest(new GetUserProfileRequest(user.getProfileId()));
		}
		response.data = user;
		return true;
	}
}
