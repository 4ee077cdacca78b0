/*
 * Stand-in for the statistics SDK. Its server cannot be had here, so page visits are not recorded.
 */
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
	private StatService() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
