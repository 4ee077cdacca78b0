/*
 * Stand-in for the map SDK's coordinate (bd09ll latitude and longitude in degrees).
 */
package com.baidu.mapapi.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
