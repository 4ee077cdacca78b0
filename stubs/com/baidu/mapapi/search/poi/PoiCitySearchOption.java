/*
 * Stand-in for the search SDK's request for places in a city: the city, the keyword and how many
 * answers a page holds.
 */
package com.baidu.mapapi.search.poi;

public final class PoiCitySearchOption {
	String city;
	String keyword;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	/** The stand-in's answers are one place long, which fits any page. */
	public PoiCitySearchOption pageCapacity(int capacity) {
		return this;
	}
}
