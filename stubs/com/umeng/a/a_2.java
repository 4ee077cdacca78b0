/*
 * Stand-in for the analytics SDK's configuration entry point, under the obfuscated name the app
 * calls. The SDK itself cannot be had here and nothing is reported, so the settings go nowhere.
 */
package com.umeng.a;

public final class a_2 {

	private a_2() {
	}

	/** Turns the SDK's debug logging on or off. */
	public static void a(boolean enabled) {
	}

	/** Sets the distribution channel the sessions are reported under. */
	public static void a(String channelName) {
	}
}
