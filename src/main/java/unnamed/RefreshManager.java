package unnamed;

import com.norrilor.kypay.manager.account.AccountManager;

/**
 * What the refresh alarm (RefreshReceiver) brings up to date while a user is signed in: the
 * account and the message counts. manual marks a refresh the user asked for.
 */
public final class RefreshManager {
	private static RefreshManager instance;

	public static synchronized RefreshManager getInstance() {
		if (instance == null) {
			instance = new RefreshManager();
		}
		return instance;
	}

	public void refresh(boolean manual) {
		if (LoginManager.isSignedIn()) {
			AppLog.log("Refresh" + (manual ? " (manual)" : ""));
			AccountManager.getInstance().requestAccount();
			MessageStatsManager.getInstance().refresh();
		}
	}
}
