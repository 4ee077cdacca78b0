/*
 * Stand-in for the older map SDK's device position shown by MyLocationOverlay.
 */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
}
