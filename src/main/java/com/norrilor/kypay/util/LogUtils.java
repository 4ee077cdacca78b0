/*
 * Offers static log entry points that ignore their arguments, so call sites such as the AES
 * key-size fallback run without producing output.
 */
package com.norrilor.kypay.util;

// Logging is disabled: every method returns -1.
public class LogUtils {

	private static String logTag = "";

	public static int logDebug(String msg) {
		return -1;
	}

	public static int logInfo(String tag, String msg) {
		return -1;
	}

	public static int logError(String msg) {
		return -1;
	}

	public static int logWarn(String eName, String eMessage) {
		return -1;
	}

	public static int logVerbose(String msg, String msg2) {
		return -1;
	}
}
