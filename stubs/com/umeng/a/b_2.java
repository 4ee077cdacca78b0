/*
 * Stand-in for the analytics SDK's session tracker, under the obfuscated name the app calls.
 * There is no analytics server here: it only counts the screens that are open and keeps the
 * signed-in account, and reports nothing.
 */
package com.umeng.a;

import android.content.Context;

public final class b_2 {
	static int resumed;
	static String account;

	private b_2() {
	}

	/** A screen paused. */
	public static synchronized void a(Context context) {
		if (resumed > 0)
			resumed--;
	}

	/** A screen resumed. */
	public static synchronized void b(Context context) {
		resumed++;
	}

	/** The process is about to end: the session closes. */
	public static synchronized void c(Context context) {
		resumed = 0;
	}

	/** A user signed in under this account. */
	public static synchronized void a(String accountId) {
		account = accountId;
	}
}
