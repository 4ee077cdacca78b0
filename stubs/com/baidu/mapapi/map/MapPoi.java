/*
 * Stand-in for the older map SDK's place shown on the map: where it is and its label.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapPoi {
	public GeoPoint geoPt;
	public String strText;
}
