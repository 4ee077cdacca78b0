/*
 * Stand-in for the older map SDK's popup laid over the map, telling its listener which part was
 * clicked. Nothing is drawn here, so it is never clicked.
 */
package com.baidu.mapapi.map;

public class PopupOverlay extends Overlay {
	public PopupOverlay(MapView mapView, PopupClickListener listener) {
	}
}
