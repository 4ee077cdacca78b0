/*
 * Stand-in for the map SDK's settings of the my-location layer. In FOLLOWING mode the map keeps
 * the device position in its centre.
 */
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL, FOLLOWING
	}

	final LocationMode locationMode;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = mode;
	}
}
