/*
 * Stand-in for the search SDK's place (point of interest): its name, city and position.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name;
	public String city;
	public LatLng location;
}
