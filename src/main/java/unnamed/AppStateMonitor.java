package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the started screens when the server no longer accepts the session (a 401 answer to a
 * request), so that they send the user back to sign in. A new sign-in ends that state.
 */
public final class AppStateMonitor {
	private static AppStateMonitor instance;
	private static volatile boolean loginRequired;
	private final List<StateListener> listeners = new CopyOnWriteArrayList<StateListener>();

	public interface StateListener {
		void onAppStateChanged();
	}

	public static synchronized AppStateMonitor getInstance() {
		if (instance == null) {
			instance = new AppStateMonitor();
		}
		return instance;
	}

	public static boolean isLoginRequired() {
		return loginRequired;
	}

	public void addListener(StateListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(StateListener listener) {
		listeners.remove(listener);
	}

	/** Called on the main thread with the session's new state. */
	void setLoginRequired(boolean required) {
		loginRequired = required;
		if (required) {
			for (StateListener listener : listeners) {
				listener.onAppStateChanged();
			}
		}
	}
}
