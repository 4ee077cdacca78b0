/*
 * Stand-in for the older map SDK's downloaded (or downloading) offline city: sizes, progress in
 * percent, download state and the city's centre.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKOLUpdateElement {
	public int cityID;
	public String cityName;
	public int size;
	public int serversize;
	public int ratio;
	public int status;
	public GeoPoint geoPt;
}
