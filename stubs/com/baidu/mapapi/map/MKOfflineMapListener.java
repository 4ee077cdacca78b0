/*
 * Stand-in for the older map SDK's listener of offline-map downloads.
 */
package com.baidu.mapapi.map;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
