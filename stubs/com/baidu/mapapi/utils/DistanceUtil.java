/*
 * Stand-in for the map SDK's distance helper: the great-circle distance in metres between two
 * points, on a sphere of the Earth's mean radius.
 */
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public final class DistanceUtil {
	private static final double EARTH_RADIUS_M = 6371008.8;

	private DistanceUtil() {
	}

	public static double getDistance(GeoPoint from, GeoPoint to) {
		double lat1 = Math.toRadians(from.getLatitudeE6() / 1e6);
		double lat2 = Math.toRadians(to.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians((to.getLongitudeE6() - from.getLongitudeE6()) / 1e6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
