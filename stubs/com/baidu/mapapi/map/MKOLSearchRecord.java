/*
 * Stand-in for the older map SDK's city offered for offline download.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	public int size;
	public int cityType;
	public ArrayList<MKOLSearchRecord> childCities;
}
