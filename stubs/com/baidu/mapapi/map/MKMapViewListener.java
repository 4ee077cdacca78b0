/*
 * Stand-in for the older map SDK's listener of map events. The stand-in map reports loading and
 * moves; with nothing drawn, no place is clicked and no screenshot is taken.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
	void onClickMapPoi(MapPoi poi);

	void onGetCurrentMap(Bitmap bitmap);

	void onMapAnimationFinish();

	void onMapLoadFinish();

	void onMapMoveFinish();
}
