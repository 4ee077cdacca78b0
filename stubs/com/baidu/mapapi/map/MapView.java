/*
 * Stand-in for the map SDK's map view. The map is a renderer and cannot be had here: this is a
 * plain, empty view group holding the map's state (BaiduMap). Once on screen it reports the map
 * as loaded, and it hands the touches it gets to the map's touch listener. It has no zoom or
 * scale control of its own. The older API's members (controller, overlays, projection) work on
 * the same map state; taps on map points are not reported to the older API's touch listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
	}

	public void setBuiltInZoomControls(boolean show) {
	}

	public void setScaleControlPosition(Point position) {
	}

	/** There is no renderer to pause, resume or release. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public MapController getController() {
		return new MapController(map);
	}

	public List<Overlay> getOverlays() {
		return map.overlays;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public float getZoomLevel() {
		return map.getMapStatus().zoom;
	}

	public Point getCenterPixel() {
		return new Point(getWidth() / 2, getHeight() / 2);
	}

	public void refresh() {
		invalidate();
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		map.viewListener = listener;
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
	}

	public void onSaveInstanceState(Bundle state) {
		MapStatus status = map.getMapStatus();
		state.putDoubleArray("map_status", new double[] { status.target.latitude, status.target.longitude, status.zoom });
	}

	public void onRestoreInstanceState(Bundle state) {
		double[] status = state.getDoubleArray("map_status");
		if (status != null) {
			map.setMapStatus(new MapStatusUpdate(new LatLng(status[0], status[1]), (float) status[2], 0f));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				map.loaded();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (map.touchListener != null) {
			map.touchListener.onTouch(event);
		}
		return true;
	}
}
