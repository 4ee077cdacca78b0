/*
 * Describes an entry as a JSON-mapped bean with an id, name, description, type, industry and a
 * nested GeoLocation. Jackson fills the annotated fields by key. Description and industry have
 * getters but no setters, so only JSON supplies them.
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DocsObj extends BeanObject {

	private static final long serialVersionUID = 7004494086230136200L;
	@JsonProperty("id")
	private String mId;
	@JsonProperty("name")
	private String mName;
	@JsonProperty("description")
	private String mDescription;
	@JsonProperty("type")
	private String mType;
	/**
	 * Parsed as a nested GeoLocation, which carries its own "version" key as well.
	 */
	@JsonProperty("geoLocation")
	private GeoLocation mGeoLocation;

	/** The store's industry, as the store search gives it. */
	@JsonProperty("industry")
	private String mCategory;

	public final String getCategory() {
		return mCategory;
	}
	private GeoLocation mPreGeoLocation;
	
	public final String getId() {
		return mId;
	}

	public final void setId(String id) {
		mId = id;
	}

	public final String getName() {
		return mName;
	}

	public final void setName(String name) {
		mName = name;
	}

	public final String getDescription() {
		return mDescription;
	}

	public final String getType() {
		return mType;
	}

	public final void setType(String type) {
		mType = type;
	}

	public final GeoLocation getGeoLocation() {
		return mGeoLocation;
	}

	public final void setGeoLocation(GeoLocation geoLocation) {
		mGeoLocation = geoLocation;
	}
}
