package unnamed;

/**
 * A request that RequestManager reports to its RequestCallbacks, e.g. one that took longer than
 * RequestManager.SLOW_AFTER_MS (RequestType.SLOW_CONNECTION).
 */
public final class RequestEvent {
	public final long requestId;

	RequestEvent(long requestId) {
		this.requestId = requestId;
	}
}
