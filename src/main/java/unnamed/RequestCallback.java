package unnamed;

/**
 * Registered with RequestManager.register for RequestType.SLOW_CONNECTION.
 */
public interface RequestCallback {
	void onSlowConnection(RequestEvent event);
}
