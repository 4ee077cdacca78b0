/*
 * Stand-in for the map SDK's map-state change: a new centre, a new zoom level or a zoom step.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	private final LatLng target;
	private final float zoom;
	private final float zoomStep;

	MapStatusUpdate(LatLng target, float zoom, float zoomStep) {
		this.target = target;
		this.zoom = zoom;
		this.zoomStep = zoomStep;
	}

	/** The state this change leads to from the given one; what it does not name is kept. */
	MapStatus applyTo(MapStatus status) {
		LatLng newTarget = target != null ? target : status.target;
		float newZoom = Float.isNaN(zoom) ? status.zoom + zoomStep : zoom;
		return new MapStatus(newTarget, newZoom);
	}
}
