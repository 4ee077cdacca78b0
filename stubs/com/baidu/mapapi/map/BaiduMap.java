/*
 * Stand-in for the map SDK's map controller. The map is a renderer and cannot be had here: this
 * keeps the map's state (centre, zoom, overlays, traffic layer, the device position shown) and
 * tells the listeners about it as the map would, on the main thread after the call that changed
 * it. Nothing is drawn, so no marker can be tapped. The older API's MapView, MapController and
 * MKMapViewListener work on the same state.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class BaiduMap {
	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** A new map shows Beijing at zoom level 12. */
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
	final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean trafficEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
	private OnMapLoadedCallback loadedCallback;
	private OnMapStatusChangeListener statusListener;
	OnMapTouchListener touchListener;
	MKMapViewListener viewListener;

	BaiduMap() {
	}

	/** Shows or hides the my-location layer, which only matters to drawing. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		follow();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationMode = configuration.locationMode;
		follow();
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		change(update.applyTo(status));
	}

	/** The animation takes no time here: the map is at its new state when this returns. */
	public void animateMapStatus(MapStatusUpdate update) {
		change(update.applyTo(status));
	}

	public void clear() {
		overlays.clear();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		return overlay;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	/** Nothing is drawn, so no marker is ever tapped and the listener is never called. */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/** Called by the MapView once it is on screen. */
	void loaded() {
		if (loadedCallback != null) {
			loadedCallback.onMapLoaded();
		}
		if (viewListener != null) {
			viewListener.onMapLoadFinish();
		}
	}

	private void follow() {
		if (locationMode == MyLocationConfiguration.LocationMode.FOLLOWING && myLocationData != null) {
			change(new MapStatus(new LatLng(myLocationData.latitude, myLocationData.longitude), status.zoom));
		}
	}

	private void change(final MapStatus newStatus) {
		status = newStatus;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null) {
					statusListener.onMapStatusChangeStart(newStatus);
					statusListener.onMapStatusChange(newStatus);
					statusListener.onMapStatusChangeFinish(newStatus);
				}
				if (viewListener != null) {
					viewListener.onMapMoveFinish();
				}
			}
		});
	}
}
