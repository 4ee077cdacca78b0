/*
 * Stand-in for the older map SDK's item of an ItemizedOverlay: a point with a title and a
 * snippet. The point and snippet only matter to drawing, which the stand-in map does not do.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	private String title;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
