package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Knows which screens of the other version are resumed: the app is in the foreground while one
 * is (KYApplication.isInForeground).
 */
public final class ForegroundActivityTracker {
	private static ForegroundActivityTracker instance;
	private final Set<Listener> resumed = new CopyOnWriteArraySet<Listener>();

	/** A screen that reports its resume and pause. */
	public interface Listener {
	}

	public static synchronized ForegroundActivityTracker getInstance() {
		if (instance == null) {
			instance = new ForegroundActivityTracker();
		}
		return instance;
	}

	public void register(Listener screen) {
		resumed.add(screen);
	}

	public void unregister(Listener screen) {
		resumed.remove(screen);
	}

	public boolean isInForeground() {
		return !resumed.isEmpty();
	}
}
