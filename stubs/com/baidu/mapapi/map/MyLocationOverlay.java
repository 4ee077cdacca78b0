/*
 * Stand-in for the older map SDK's overlay showing the device position. It only draws, which the
 * stand-in map does not do, so its data and compass change nothing and it is never tapped.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
	}

	public void enableCompass() {
	}

	/** Called for a tap on the position mark; true when the overlay handles it. */
	protected boolean dispatchTap() {
		return false;
	}
}
