/*
 * Holds a latitude and a longitude as doubles under the JSON keys "latitude" and "longitude", plus
 * the inherited version; a missing key leaves that coordinate at 0.0.
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GeoLocation extends BeanObject {

	private static final long serialVersionUID = -8468672823089727107L;
	@JsonProperty("latitude")
	private double mLatitude;
	@JsonProperty("longitude")
	private double mLongitude;

	public final double getLatitude() {
		return mLatitude;
	}

	public final void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public final double getLongitude() {
		return mLongitude;
	}

	public final void setLongitude(double longitude) {
		mLongitude = longitude;
	}
}
