/*
 * Stand-in for the map SDK's initialiser. The map SDK is a renderer and cannot be had here; the
 * stand-in map classes need no set-up, so this has nothing to do.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
	private SDKInitializer() {
	}

	public static void initialize(Context context) {
	}
}
