package unnamed;

import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.framework.executor.exception.KYException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A manager of the other version: it registers with RequestManager for its request types and
 * hears their results; its listeners are kept in one list (called listeners or mListeners).
 */
public abstract class BaseManager {
	protected final List<ManagerListener> listeners = new CopyOnWriteArrayList<ManagerListener>();
	protected final List<ManagerListener> mListeners = listeners;

	protected BaseManager() {
		registerRequestListeners();
	}

	public void addListener(ManagerListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ManagerListener listener) {
		listeners.remove(listener);
	}

	protected abstract void registerRequestListeners();

	protected abstract void onRequestSuccess(RequestResult result);

	protected abstract void onRequestFailure(RequestResult result);

	/** A manager's own exception for an error code of one of its requests, or null. */
	protected KYException createRequestException(int code, RequestType requestType) {
		return null;
	}

	/** Forgets what the manager holds of the signed-in user. */
	public void reset() {
	}

	/** The manager's own exception for the result's code, else the one the request carries. */
	protected final KYException getRequestException(RequestResult result) {
		KYException own = createRequestException(result.response.code, result.requestType);
		if (own != null) {
			return own;
		}
		return result.response.exception != null ? result.response.exception
				: new KYException(result.response.code, (String) null);
	}

	protected final void handleRequestError(RequestResult result) {
		AppLog.error("Request " + result.requestType + " failed", String.valueOf(getRequestException(result).getMessage()));
	}
}
