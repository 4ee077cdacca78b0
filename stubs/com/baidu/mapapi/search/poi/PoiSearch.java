/*
 * Stand-in for the search SDK's place search. Map data and the vendor's search server cannot be
 * had here: a search answers, on the main thread after the call, with what it was asked - one
 * place named by the keyword, in the city asked, lying where the device is (DevicePosition, the
 * kypay.location setting). A blank keyword finds nothing.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.DevicePosition;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public final class PoiSearch {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** Releases the search: its results reach no listener after this. */
	public void destroy() {
		listener = null;
	}

	public void searchInCity(PoiCitySearchOption option) {
		final PoiResult result;
		if (option.keyword == null || option.keyword.trim().length() == 0) {
			result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			PoiInfo poi = new PoiInfo();
			poi.name = option.keyword;
			poi.city = option.city;
			double[] position = DevicePosition.get();
			poi.location = new LatLng(position[0], position[1]);
			result = new PoiResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(poi));
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}
}
