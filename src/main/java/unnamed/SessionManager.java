package unnamed;

import android.content.SharedPreferences;

import com.norrilor.kypay.KYApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's session of the other version: the token and the user id held in the
 * preferences. Clearing it signs the user out and tells the CacheListeners to drop what they
 * keep of that user.
 */
public final class SessionManager {
	private static SessionManager instance;
	private final List<CacheListener> listeners = new CopyOnWriteArrayList<CacheListener>();

	public interface CacheListener {
		void onClearCache();
	}

	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	/** The signed-in user's id (pref_login_id, as UserManager stores it), or "" when there is none. */
	public static String getCurrentUserId() {
		String stored = KYApplication.getInstance().getPreferences().getString("pref_login_id", null);
		String id = stored == null ? null : CscValidator.decode(stored);
		return id == null ? "" : id;
	}

	/** True while a user is signed in. */
	public boolean isEnabled() {
		return LoginManager.isSignedIn();
	}

	public void addListener(CacheListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Signs the user out: the listeners clear their caches first, then the session goes. */
	public void clear() {
		for (CacheListener listener : listeners) {
			listener.onClearCache();
		}
		SharedPreferences.Editor editor = KYApplication.getInstance().getPreferences().edit();
		editor.remove("token").remove("pref_login_id").remove("pref_profile_id").remove(LoginManager.PREF_SIGNED_IN).commit();
		com.norrilor.kypay.manager.UserManager.getInstance().reset();
	}
}
