/*
 * Stand-in for the navigation SDK's request: where the route starts and ends, and their names.
 * The stand-in hands only the end on (a "geo:" point starts from wherever the device is).
 */
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public final class NaviParaOption {
	LatLng endPoint;
	String endName;

	public NaviParaOption startPoint(LatLng point) {
		return this;
	}

	public NaviParaOption endPoint(LatLng point) {
		endPoint = point;
		return this;
	}

	public NaviParaOption startName(String name) {
		return this;
	}

	public NaviParaOption endName(String name) {
		endName = name;
		return this;
	}
}
