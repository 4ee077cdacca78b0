/*
 * Stand-in for the older map SDK's offline maps. The city list and the map data come from the
 * vendor's server, which cannot be had here: the cities offered are a few of the largest (CITIES),
 * and a started download arrives in four steps, STEP_MS apart, on the main thread, each told to
 * the listeners (TYPE_DOWNLOAD_UPDATE). The maps downloaded are kept for the process, as the SDK
 * keeps them on the device.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	static final long STEP_MS = 500;
	/** id, name, type (1 province, 2 city), the province's id (0 for none), map bytes, centre (E6). */
	private static final Object[][] CITIES = {
			{ 131, "Beijing", 2, 0, 41943040, 39915000, 116404000 },
			{ 289, "Shanghai", 2, 0, 37748736, 31230400, 121473700 },
			{ 7, "Guangdong", 1, 0, 0, 23129100, 113264400 },
			{ 257, "Guangzhou", 2, 7, 31457280, 23129100, 113264400 },
			{ 340, "Shenzhen", 2, 7, 27262976, 22543100, 114057900 } };
	private static final Map<Integer, MKOLUpdateElement> DOWNLOADS = new LinkedHashMap<Integer, MKOLUpdateElement>();
	private static final List<MKOfflineMap> OPEN = new ArrayList<MKOfflineMap>();
	private MKOfflineMapListener listener;

	public void init(MapController controller, MKOfflineMapListener listener) {
		this.listener = listener;
		OPEN.add(this);
	}

	/** The maps downloaded or on their way; null when there are none. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		ArrayList<MKOLUpdateElement> all = new ArrayList<MKOLUpdateElement>();
		for (MKOLUpdateElement element : DOWNLOADS.values()) {
			all.add(copy(element));
		}
		return all.isEmpty() ? null : all;
	}

	/** The cities most downloaded: every city. */
	public ArrayList<MKOLSearchRecord> getHotCityList() {
		ArrayList<MKOLSearchRecord> hot = new ArrayList<MKOLSearchRecord>();
		for (Object[] city : CITIES) {
			if ((Integer) city[2] == 2) {
				hot.add(record(city));
			}
		}
		return hot;
	}

	/** All cities offered, a province holding its cities. */
	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		ArrayList<MKOLSearchRecord> all = new ArrayList<MKOLSearchRecord>();
		for (Object[] city : CITIES) {
			if ((Integer) city[3] == 0) {
				MKOLSearchRecord record = record(city);
				for (Object[] child : CITIES) {
					if (child[3].equals(city[0])) {
						if (record.childCities == null) {
							record.childCities = new ArrayList<MKOLSearchRecord>();
						}
						record.childCities.add(record(child));
						record.size += (Integer) child[4];
					}
				}
				all.add(record);
			}
		}
		return all;
	}

	public MKOLUpdateElement getUpdateInfo(int cityId) {
		MKOLUpdateElement element = DOWNLOADS.get(cityId);
		return element == null ? null : copy(element);
	}

	/** Starts (or goes on with) a city's download; false for no such city, or one downloaded. */
	public boolean start(final int cityId) {
		Object[] city = city(cityId);
		MKOLUpdateElement element = DOWNLOADS.get(cityId);
		if (city == null || (Integer) city[2] != 2 || (element != null && element.status == 4)) {
			return false;
		}
		if (element == null) {
			element = new MKOLUpdateElement();
			element.cityID = cityId;
			element.cityName = (String) city[1];
			element.serversize = (Integer) city[4];
			element.geoPt = new GeoPoint((Integer) city[5], (Integer) city[6]);
			DOWNLOADS.put(cityId, element);
		}
		element.status = 1;
		step(element);
		return true;
	}

	public boolean pause(int cityId) {
		MKOLUpdateElement element = DOWNLOADS.get(cityId);
		if (element == null || element.status != 1) {
			return false;
		}
		element.status = 3;
		tell(cityId);
		return true;
	}

	public boolean remove(int cityId) {
		boolean removed = DOWNLOADS.remove(cityId) != null;
		if (removed) {
			tell(cityId);
		}
		return removed;
	}

	public void destroy() {
		OPEN.remove(this);
	}

	/** Tells the listeners of the step; the next comes STEP_MS later while the download runs. */
	private static void step(final MKOLUpdateElement element) {
		tell(element.cityID);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (element.status == 1 && DOWNLOADS.get(element.cityID) == element) {
					element.ratio = Math.min(100, element.ratio + 25);
					element.size = element.serversize / 100 * element.ratio;
					if (element.ratio == 100) {
						element.status = 4;
						tell(element.cityID);
					} else {
						step(element);
					}
				}
			}
		}, STEP_MS);
	}

	private static void tell(int cityId) {
		for (MKOfflineMap map : new ArrayList<MKOfflineMap>(OPEN)) {
			if (map.listener != null) {
				map.listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
			}
		}
	}

	private static Object[] city(int cityId) {
		for (Object[] city : CITIES) {
			if ((Integer) city[0] == cityId) {
				return city;
			}
		}
		return null;
	}

	private static MKOLSearchRecord record(Object[] city) {
		MKOLSearchRecord record = new MKOLSearchRecord();
		record.cityID = (Integer) city[0];
		record.cityName = (String) city[1];
		record.cityType = (Integer) city[2];
		record.size = (Integer) city[4];
		return record;
	}

	private static MKOLUpdateElement copy(MKOLUpdateElement element) {
		MKOLUpdateElement copy = new MKOLUpdateElement();
		copy.cityID = element.cityID;
		copy.cityName = element.cityName;
		copy.size = element.size;
		copy.serversize = element.serversize;
		copy.ratio = element.ratio;
		copy.status = element.status;
		copy.geoPt = element.geoPt;
		return copy;
	}
}
