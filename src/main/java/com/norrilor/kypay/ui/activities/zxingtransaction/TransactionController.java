/*
 * Singleton front for RequestManager whose cancel forwards to the manager while holding this
 * object's monitor, so such calls run one at a time.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

public class TransactionController {
	private static final String TAG = TransactionController.class
			.getCanonicalName();

	private static TransactionController instance;

	private RequestManager requestManager;

	/**
	 * The constructor saves itself in instance for later calls.
	 */
	public static TransactionController getInstance() {
		return instance == null ? new TransactionController() : instance;
	}

	private TransactionController() {
		instance = this;
		requestManager = RequestManager.getInstance();
	}

	public synchronized void cancel(CaptureCallback callback) {
		requestManager.cancel(callback);
	}

}
