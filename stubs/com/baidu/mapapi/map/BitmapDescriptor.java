/*
 * Stand-in for the map SDK's marker image. The stand-in map draws nothing, so it only names the
 * drawable it was made from.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
