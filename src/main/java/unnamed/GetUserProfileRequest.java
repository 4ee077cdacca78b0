package unnamed;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.UserProfile;
import com.norrilor.kypay.request.ApiUrls;

/**
 * Reads the signed-in user's profile from the backend's profile path and keeps it in the local
 * store, with its id in pref_profile_id, where UserManager.getUserProfile finds it.
 */
public final class GetUserProfileRequest extends UploadRequest {
	private final String profileId;

	public GetUserProfileRequest(String profileId) {
		super(RequestType.GET_USER_PROFLE);
		this.profileId = profileId;
	}

	@Override
	public boolean execute() {
		UserProfile profile = call("GET", ApiUrls.getBaseUrl() + "/profile/" + profileId, null, bearerToken(), UserProfile.class);
		if (profile == null) {
			return false;
		}
		KYApplication.getInstance().getDatabaseManager().updateUserProfile(profile);
		KYApplication.getInstance().getPreferences().edit().putString("pref_profile_id", CscValidator.encode(profile.getId())).commit();
		response.data = profile;
		return true;
	}
}
