package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.norrilor.kypay.framework.baseRequest.RequestType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The other version's request bus. It runs each UploadRequest on a worker thread, then hands the
 * RequestResult, on the main thread, to every manager registered for the request's type: to
 * onRequestSuccess, or to onRequestFailure when the request failed. A request still running after
 * SLOW_AFTER_MS is reported to the SLOW_CONNECTION callbacks.
 */
public final class RequestManager {
	static final long SLOW_AFTER_MS = 10000;
	private static RequestManager instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<RequestType, List<BaseManager>> managers = new EnumMap<RequestType, List<BaseManager>>(RequestType.class);
	private final List<RequestCallback> slowCallbacks = new ArrayList<RequestCallback>();
	private final Map<Long, Future<?>> running = new ConcurrentHashMap<Long, Future<?>>();

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public synchronized void registerListener(BaseManager manager, RequestType type) {
		List<BaseManager> list = managers.get(type);
		if (list == null) {
			list = new ArrayList<BaseManager>();
			managers.put(type, list);
		}
		if (!list.contains(manager)) {
			list.add(manager);
		}
	}

	/** Only RequestType.SLOW_CONNECTION has callbacks. */
	public synchronized void register(RequestCallback callback, RequestType type) {
		if (type == RequestType.SLOW_CONNECTION && !slowCallbacks.contains(callback)) {
			slowCallbacks.add(callback);
		}
	}

	/** Runs the request; a null request (e.g. none could be built offline) is ignored. */
	public void submitRequest(final UploadRequest request) {
		if (request == null) {
			return;
		}
		final long id = request.getRequestId();
		final Runnable slow = new Runnable() {
			@Override
			public void run() {
				if (!running.containsKey(id)) {
					return;
				}
				for (RequestCallback callback : callbacks()) {
					callback.onSlowConnection(new RequestEvent(id));
				}
			}
		};
		mainHandler.postDelayed(slow, SLOW_AFTER_MS);
		running.put(id, executor.submit(new Runnable() {
			@Override
			public void run() {
				boolean ok;
				try {
					ok = request.execute();
				} catch (RuntimeException e) {
					AppLog.logError(e);
					ok = false;
				}
				final boolean success = ok && request.response.exception == null;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						mainHandler.removeCallbacks(slow);
						if (running.remove(id) != null) {
							deliver(new RequestResult(request), success);
						}
					}
				});
			}
		}));
	}

	public void sendRequest(UploadRequest request) {
		submitRequest(request);
	}

	public void sendRequestAsync(UploadRequest request) {
		submitRequest(request);
	}

	public void execute(UploadRequest request) {
		submitRequest(request);
	}

	public void submit(UploadRequest request) {
		submitRequest(request);
	}

	public void enqueue(UploadRequest request) {
		submitRequest(request);
	}

	/** True when the request was still running: its result will not be delivered. */
	public boolean cancel(long requestId) {
		Future<?> future = running.remove(requestId);
		if (future == null) {
			return false;
		}
		future.cancel(true);
		return true;
	}

	/** Drops the request's answer if it still runs; true once it no longer runs. */
	public boolean cancelRequest(long requestId) {
		cancel(requestId);
		return true;
	}

	private synchronized List<RequestCallback> callbacks() {
		return new ArrayList<RequestCallback>(slowCallbacks);
	}

	private void deliver(RequestResult result, boolean success) {
		if (!success && result.response.code == 401 && result.requestType != RequestType.LOGIN) {
			AppStateMonitor.getInstance().setLoginRequired(true);
		}
		List<BaseManager> targets;
		synchronized (this) {
			List<BaseManager> list = managers.get(result.requestType);
			targets = list == null ? new ArrayList<BaseManager>() : new ArrayList<BaseManager>(list);
		}
		for (BaseManager manager : targets) {
			if (success) {
				manager.onRequestSuccess(result);
			} else {
				manager.onRequestFailure(result);
			}
		}
	}
}
