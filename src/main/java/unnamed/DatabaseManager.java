package unnamed;

import com.norrilor.kypay.database.DatabaseHelper;
import com.norrilor.kypay.persistance.bean.KyPayDetails;
import com.norrilor.kypay.persistance.bean.User;
import com.norrilor.kypay.persistance.bean.UserProfile;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;

/**
 * The other version's local store of what the server answered: the user (KY_USER, through the
 * main version's UserDao), the profile and the card details (KY_BEAN), so the screens can show
 * them offline.
 */
public final class DatabaseManager {
	private final DatabaseHelper helper;

	public DatabaseManager(DatabaseHelper helper) {
		this.helper = helper;
	}

	public User getUser(String id) throws IOException {
		return helper.getUserDao().findUser(id);
	}

	/** Stores the user, inserting it when it isn't kept yet; its lock pattern stays. */
	public void updateUser(User user) throws JsonProcessingException {
		try {
			if (helper.getUserDao().findUser(user.getId()) != null) {
				helper.getUserDao().updateUser(user);
				return;
			}
		} catch (JsonProcessingException e) {
			throw e;
		} catch (IOException e) {
			AppLog.logError(e);
		}
		helper.getUserDao().insertUser(user);
	}

	public UserProfile getUserProfile(String id) throws IOException {
		return helper.readBean("profile", id, false, UserProfile.class);
	}

	public boolean updateUserProfile(UserProfile profile) {
		try {
			helper.writeBean("profile", profile.getId(), SessionManager.getCurrentUserId(), profile);
			return true;
		} catch (JsonProcessingException e) {
			AppLog.logError(e);
			return false;
		}
	}

	/** The card details kept under that id ("me": the signed-in user's). */
	public KyPayDetails getKyPayDetails(String id) throws IOException {
		return helper.readBean("kypay", id, false, KyPayDetails.class);
	}
}
