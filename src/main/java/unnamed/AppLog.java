package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * The other version's log: each call goes to android.util.Log under the app's tag. The calls
 * without arguments mark a place in the flow and log the caller's method.
 */
public final class AppLog {
	private static final String TAG = "KYPay";

	private AppLog() {
	}

	private static String caller() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		StackTraceElement at = stack.length > 2 ? stack[2] : stack[stack.length - 1];
		return at.getClassName() + "." + at.getMethodName() + ":" + at.getLineNumber();
	}

	public static void trace() {
		Log.v(TAG, caller());
	}

	public static void debug() {
		Log.d(TAG, caller());
	}

	public static void debug(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void info() {
		Log.i(TAG, caller());
	}

	public static void info(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void i(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void w(String tag, String message) {
		Log.w(tag, String.valueOf(message));
	}

	public static void logWarning(String tag, String message) {
		Log.w(tag, String.valueOf(message));
	}

	public static void error() {
		Log.e(TAG, caller());
	}

	public static void error(String message) {
		Log.e(TAG, String.valueOf(message));
	}

	public static void error(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	/** An error where it happened: the stack trace's lines. */
	public static void error(String tag, StackTraceElement[] stack) {
		Log.e(tag, java.util.Arrays.toString(stack));
	}

	public static void e(String message) {
		Log.e(TAG, String.valueOf(message));
	}

	public static void e(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void logError(Throwable error) {
		Log.e(TAG, caller(), error);
	}

	public static void log(String message) {
		Log.i(TAG, String.valueOf(message));
	}

	public static void log(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	/** android.util.Log writes each line at once; nothing is buffered here. */
	public static void flush() {
	}

	public static void logInfo(String message) {
		Log.i(TAG, String.valueOf(message));
	}

	public static void logDebug() {
		Log.d(TAG, caller());
	}

	public static void logError(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	// For the transaction and camera screens:

	public static void e() {
		Log.e(TAG, caller());
	}

	public static void d(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	/** An exception a screen caught (e.g. the camera that would not open). */
	public static void logException(Context context, Exception exception) {
		Log.e(TAG, context.getClass().getName(), exception);
	}
}
