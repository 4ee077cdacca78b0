/*
 * Stand-in for the analytics SDK's session tracker, under the obfuscated name the app calls.
 * There is no analytics server here, so sessions and sign-ins are not reported.
 */
package com.umeng.a;

import android.content.Context;

public final class b_2 {

	private b_2() {
	}

	/** A screen paused. */
	public static void a(Context context) {
	}

	/** A screen resumed. */
	public static void b(Context context) {
	}

	/** The process is about to end: the session closes. */
	public static void c(Context context) {
	}

	/** A user signed in under this account. */
	public static void a(String accountId) {
	}
}
