package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners that follow the network; the connectivity changes themselves are handled by
 * manager.ConnectivityManager.
 */
public final class NetworkManager {
	private static NetworkManager instance;
	private final List<NetworkListener> listeners = new CopyOnWriteArrayList<NetworkListener>();

	public interface NetworkListener {
	}

	public static synchronized NetworkManager getInstance() {
		if (instance == null) {
			instance = new NetworkManager();
		}
		return instance;
	}

	public void addListener(NetworkListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
}
