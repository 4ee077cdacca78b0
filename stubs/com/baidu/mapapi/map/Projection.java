/*
 * Stand-in for the older map SDK's projection between screen pixels and map points: Web
 * Mercator with 256-pixel tiles at the map's zoom level, the map's centre at the view's centre.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public final class Projection {
	private final MapView view;

	Projection(MapView view) {
		this.view = view;
	}

	public GeoPoint fromPixels(int x, int y) {
		MapStatus status = view.getMap().getMapStatus();
		double worldSize = 256 * Math.pow(2, status.zoom);
		double sin = Math.sin(Math.toRadians(status.target.latitude));
		double centerX = (status.target.longitude + 180) / 360 * worldSize;
		double centerY = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
		double pointX = centerX + x - view.getWidth() / 2.0;
		double pointY = centerY + y - view.getHeight() / 2.0;
		double longitude = pointX / worldSize * 360 - 180;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * pointY / worldSize))));
		return new GeoPoint((int) Math.round(latitude * 1e6), (int) Math.round(longitude * 1e6));
	}
}
