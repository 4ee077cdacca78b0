/*
 * Stand-in for the older map SDK's engine. The map is a renderer and cannot be had here; the
 * stand-in map needs no engine, so there is nothing to start or stop.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class BMapManager {
	public BMapManager(Context context) {
	}

	public void start() {
	}

	public void stop() {
	}
}
