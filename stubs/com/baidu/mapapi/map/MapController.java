/*
 * Stand-in for the older map SDK's map controller: it moves and zooms the same map state that the
 * newer API's BaiduMap keeps. Clicks and gestures need a renderer, so their switches do nothing.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public final class MapController {
	private final BaiduMap map;

	MapController(BaiduMap map) {
		this.map = map;
	}

	public void setCenter(GeoPoint point) {
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6)));
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setZoom(float zoom) {
		map.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
	}

	public void enableClick(boolean enable) {
	}

	public void setZoomGesturesEnabled(boolean enable) {
	}

	public void setZoomWithTouchEventCenterEnabled(boolean enable) {
	}
}
