/*
 * Stand-in for the search SDK's geocode answer (address to point). Nothing asks for one here.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	GeoCodeResult(ERRORNO error) {
		super(error);
	}
}
