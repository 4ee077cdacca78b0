/*
 * Stand-in for the search SDK's answer to a place-detail search. Nothing asks for one here.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	PoiDetailResult(ERRORNO error) {
		super(error);
	}
}
