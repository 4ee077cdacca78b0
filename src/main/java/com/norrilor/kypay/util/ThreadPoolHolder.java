/*
 * Lazily creates a cached thread pool on first request and returns that executor to later callers.
 */
package com.norrilor.kypay.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHolder {
	private static ExecutorService executor = null;

	public static ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}

		return executor;
	}
}
