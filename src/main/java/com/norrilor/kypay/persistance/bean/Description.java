/*
 * Carries business and store texts under the JSON keys "business" and "store"; with no accessors,
 * only Jackson touches them.
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Description extends BeanObject {

	private static final long serialVersionUID = 1826627015308148265L;
	@JsonProperty("business")
	private String mBussioness;
	@JsonProperty("store")
	private String mStore;
}
