/*
 * Keeps one QR-code generation task per callback so that a new request takes over from the old
 * one. Three maps guarded by lock link them: callback to content (tagsByRequest), content to
 * callback (keysByTag) and content to task (futuresByTag). generate clears the callback's old
 * link, records the new pair and starts a task that is handed this manager. Cancellation looks up
 * the callback, then its content, then the task.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import java.util.HashMap;

public class RequestManager {
	private static final String TAG = RequestManager.class.getCanonicalName();

	private static RequestManager instance;

	private int initialCapacity = 1;

	final Object lock;

	HashMap keysByTag;

	HashMap tagsByRequest;

	HashMap futuresByTag;
	
	static int STATE_IDLE = 10;

	static int STATE_CANCELABLE = 11;

	int state = STATE_IDLE;

	/**
	 * The constructor stores itself in instance, so later calls reuse the first object.
	 */
	public static RequestManager getInstance() {
		return instance == null ? new RequestManager() : instance;
	}

	private RequestManager() {
		instance = this;
		lock = new Object();
		keysByTag = new HashMap(1);
		tagsByRequest = new HashMap(initialCapacity);
		futuresByTag = new HashMap(initialCapacity);
	}

	void removeFuture(String tag) {
		if ((tag != null) && (futuresByTag != null)) {
			synchronized (lock) {
				futuresByTag.remove(tag);
			}
		}
	}

	final void putFuture(String tag, QrCodeGenerateTask future) {
		if ((tag != null) && (future != null) && (futuresByTag != null)) {
			synchronized (lock) {
				futuresByTag.put(tag, future);
			}
		}
	}

	/**
	 * Acts only while state is STATE_CANCELABLE; in STATE_IDLE, the initial value, it does
	 * nothing.
	 */
	private void cancelRequest(CaptureCallback callback) {
		synchronized (lock) {
			QrCodeGenerateTask future = null;
			if (state == STATE_CANCELABLE) {
				future = findFuture(callback);
				future.cancel(true);
			}
		}
	}

	/**
	 * Removes both directions of the content/callback link. An unknown or null tag changes
	 * nothing, and futuresByTag is left as it is.
	 */
	void removeTag(String tag) {
		if ((tag != null) && (keysByTag != null) && (tagsByRequest != null)) {
			synchronized (lock) {
				if (keysByTag.containsKey(tag)) {
					tagsByRequest.remove(keysByTag.get(tag));
					keysByTag.remove(tag);
				}
			}
		}
	}

	private QrCodeGenerateTask findFuture(CaptureCallback callback) {
		QrCodeGenerateTask future = null;
		if ((callback != null) && (keysByTag != null) && (tagsByRequest != null)
				&& (futuresByTag != null)) {
			synchronized (lock) {
				if (tagsByRequest.containsKey(callback)) {
					future = (QrCodeGenerateTask) futuresByTag.get(tagsByRequest
							.get(callback));
				}
			}
		}
		return future;
	}

	protected void cancel(CaptureCallback callback) {
		cancelRequest(callback);
	}

	/**
	 * Encodes the content as a QR code off the main thread. The callback gets its pixels
	 * (onPreviewFrame), or onPreviewStart when it can't be encoded; a task it started before is
	 * cancelled.
	 */
	public void generate(String content, CaptureCallback callback) {
		removeCallback(callback);
		synchronized (lock) {
			// The maps are keyed by content, so if two callbacks generate the same content,
			// keysByTag keeps only the later one, and removing that tag drops only the later
			// callback's entry.
			tagsByRequest.put(callback, content);
			keysByTag.put(content, callback);
		}
		new QrCodeGenerateTask(this, content, callback).execute();
	}

	/** The callback's task, if one runs, is cancelled, and the callback hears no more. */
	public void removeCallback(CaptureCallback callback) {
		if (findFuture(callback) != null) {
			cancel(callback);
		}
		synchronized (lock) {
			removeTag((String) tagsByRequest.get(callback));
		}
	}
}
