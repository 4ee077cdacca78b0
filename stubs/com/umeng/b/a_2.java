/*
 * Stand-in for the online-config SDK, under the obfuscated name the app calls. No remote config
 * exists here: an update changes nothing, so no listener is ever called, and every parameter
 * reads as "".
 */
package com.umeng.b;

import android.content.Context;

public final class a_2 {
	private static final a_2 INSTANCE = new a_2();

	private a_2() {
	}

	public static a_2 a() {
		return INSTANCE;
	}

	/** Fetches the online config; there is no config server. */
	public void a(Context context) {
	}

	/** Sets the listener for config changes; with no config server there are none. */
	public void a(g configListener) {
	}

	/** The value of an online parameter: "" when it is not set, as here always. */
	public String a(Context context, String key) {
		return "";
	}
}
