/*
 * Stand-in for the older map SDK's offline maps. The city list and the map data come from the
 * vendor's server, which cannot be had here: no city is offered, none is downloaded, and a
 * download cannot start.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;

public final class MKOfflineMap {
	public void init(MapController controller, MKOfflineMapListener listener) {
	}

	/** The downloaded cities; null when there are none. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		return null;
	}

	/** The cities most downloaded; null when the list cannot be had. */
	public ArrayList<MKOLSearchRecord> getHotCityList() {
		return null;
	}

	/** All cities offered; null when the list cannot be had. */
	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		return null;
	}

	public MKOLUpdateElement getUpdateInfo(int cityId) {
		return null;
	}

	public boolean start(int cityId) {
		return false;
	}

	public boolean pause(int cityId) {
		return false;
	}

	public boolean remove(int cityId) {
		return false;
	}

	public void destroy() {
	}
}
