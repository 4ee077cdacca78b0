package com.norrilor.kypay.manager.lbs;

import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.DocsObj;
import com.norrilor.kypay.persistance.bean.SolrBean;
import com.norrilor.kypay.persistance.bean.Store;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BaseManager;
import unnamed.RequestManager;
import unnamed.RequestResult;
import unnamed.UploadRequest;

/**
 * The other version's store notices. It keeps the stores the last search found; a request made
 * without a search (the screens ask so when offline, with no parameters) reads them back
 * (DB_LIST_STORE), and its callbacks, under the names each screen gives them, hear it start, its
 * stores and its end, or that nothing was kept.
 */
public final class LBSRequestProxy extends BaseManager {
	private static LBSRequestProxy instance;
	private final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();
	private final List<ListStoreCallback> listCallbacks = new CopyOnWriteArrayList<ListStoreCallback>();
	private volatile SolrBean kept;

	/** Each screen implements the names it uses; the others do nothing. */
	public interface Callback {
		default void onRequestStarted(long id) {
		}

		default void onSolrResult(long id, SolrBean bean) {
		}

		default void onSolrBeanLoaded(long id, SolrBean bean) {
		}

		default void onDocsResult(long id, List<DocsObj> docs) {
		}

		default void onDocsLoaded(long id, List<DocsObj> docs) {
		}

		default void onStoreResult(long id, Store store) {
		}

		default void onStoreLoaded(long id, Store store) {
		}

		default void onRequestFailed(long id) {
		}

		default void onRequestCancelled(long id) {
		}

		default void onRequestDone(long id) {
		}
	}

	public interface ListStoreCallback {
		void onListResult(List<DocsObj> list);

		void onListError();
	}

	public static synchronized LBSRequestProxy getInstance() {
		if (instance == null) {
			instance = new LBSRequestProxy();
		}
		return instance;
	}

	public void addCallback(Callback callback) {
		register(callback);
	}

	public void removeCallback(Callback callback) {
		unregister(callback);
	}

	public void register(Callback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void unregister(Callback callback) {
		callbacks.remove(callback);
	}

	public void addListener(ListStoreCallback callback) {
		if (!listCallbacks.contains(callback)) {
			listCallbacks.add(callback);
		}
	}

	public void removeListener(ListStoreCallback callback) {
		listCallbacks.remove(callback);
	}

	/** Keeps what a search found, for the requests made without one. */
	void keep(SolrBean found) {
		kept = found;
	}

	public static long sendRequest(Map params) {
		return getInstance().requestWithParams(params);
	}

	/** Reads back the stores the last search found; returns the request's id. */
	public long requestWithParams(Map params) {
		UploadRequest request = new UploadRequest(RequestType.DB_LIST_STORE) {
			@Override
			public boolean execute() {
				response.data = kept;
				return kept != null;
			}
		};
		for (Callback callback : callbacks) {
			callback.onRequestStarted(request.getRequestId());
		}
		RequestManager.getInstance().submitRequest(request);
		return request.getRequestId();
	}

	@Override
	protected void registerRequestListeners() {
		RequestManager.getInstance().registerListener(this, RequestType.DB_LIST_STORE);
	}

	@Override
	protected void onRequestSuccess(RequestResult result) {
		long id = result.getRequestId();
		SolrBean found = (SolrBean) result.response.data;
		for (Callback callback : callbacks) {
			callback.onSolrResult(id, found);
			callback.onSolrBeanLoaded(id, found);
			callback.onDocsResult(id, found.getDocs());
			callback.onDocsLoaded(id, found.getDocs());
			callback.onRequestDone(id);
		}
		for (ListStoreCallback callback : listCallbacks) {
			callback.onListResult(found.getDocs());
		}
	}

	@Override
	protected void onRequestFailure(RequestResult result) {
		long id = result.getRequestId();
		for (Callback callback : callbacks) {
			callback.onRequestFailed(id);
			callback.onRequestDone(id);
		}
		for (ListStoreCallback callback : listCallbacks) {
			callback.onListError();
		}
	}
}
