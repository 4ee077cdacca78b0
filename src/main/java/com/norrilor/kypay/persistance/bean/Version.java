/*
 * Holds release information read from JSON: id, location, description, version and product version
 * strings, size, release date, product, platform and channel. toString renders most of these as
 * one line.
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Version extends BeanObject {

	private static final long serialVersionUID = -8548100640746893756L;

	@JsonProperty("id")
	private String mId;

	@JsonProperty("location")
	private String mLocation;

	@JsonProperty("description")
	private String mDescription;

	@JsonProperty("version")
	private String mVersion;

	@JsonProperty("productVersion")
	private String mProductVersion;

	/**
	 * A primitive int, so a size that was never set reads as 0 and prints as "Size = 0 Bytes;".
	 */
	@JsonProperty("size")
	private int mSize;

	@JsonProperty("releaseDate")
	private String mReleaseDate;

	@JsonProperty("product")
	private String mProduct;

	@JsonProperty("platform")
	private String mPlatform;

	@JsonProperty("channel")
	private String mChannel;

	public final String getLocation() {
		return mLocation;
	}

	public final String getDescription() {
		return mDescription;
	}

	public final String getProductVersion() {
		return mProductVersion;
	}

	public final String getVersion() {
		return mVersion;
	}

	public final int getSize() {
		return mSize;
	}

	/**
	 * Builds a semicolon-separated summary; for example a size of 2048 prints "Size = 2048
	 * Bytes;". mProductVersion is not part of the output, and null fields print as
	 * "null".
	 */
	@Override
	public String toString() {
		// Each label-value pair is built in a temporary StringBuilder and then appended here, so
		// the order of the appends is the order of the output.
		StringBuffer ret = new StringBuffer();
		ret.append((new StringBuilder("ID = ")).append(mId).append(";")
				.toString());
		ret.append((new StringBuilder("Location = ")).append(mLocation)
				.append(";").toString());
		// Version and description share one builder, which gives for example "version =
		// 1.2;Description = fix;" with only the semicolon between them.
		ret.append((new StringBuilder("version = ")).append(mVersion)
				.append(";").append("Description = ")
				.append(mDescription).append(";").toString());
		ret.append((new StringBuilder("Size = ")).append(mSize)
				.append(" Bytes;").toString());
		ret.append((new StringBuilder("ReleaseDate = ")).append(mReleaseDate)
				.append(";").toString());
		ret.append((new StringBuilder("product = ")).append(mProduct)
				.append(";").toString());
		ret.append((new StringBuilder("Platform = ")).append(mPlatform)
				.append(";").toString());
		ret.append((new StringBuilder("Channel = ")).append(mChannel)
				.append(";").toString());
		return ret.toString();
	}
}
