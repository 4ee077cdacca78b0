/*
 * Describes an avatar record sent as JSON (id, name, tags, location, size, type, visibility), plus
 * two fields used only inside the app, a local location string and a large flag, which JsonIgnore
 * keeps out of JSON. Callers fill the record through its setters and markVisible. Of the JSON
 * fields, only location is returned through a getter.
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UserAvatar implements Bean {
	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = -8549691177356336940L;

	@JsonProperty("id")
	private String mId;

	@JsonProperty("name")
	private String mName;

	@JsonProperty("tags")
	private List<String> mTags;

	@JsonProperty("location")
	private LocationAvatar mLocation;

	@JsonProperty("size")
	private int mSize;

	@JsonProperty("type")
	private String mType;

	/**
	 * An int flag that starts at 0; markVisible sets it to 1, and nothing sets it back.
	 */
	@JsonProperty("visibility")
	private int mVisibility;

	@JsonIgnore
	private String localAvatarLocation;

	@JsonIgnore
	private boolean mIsLarge;

	public UserAvatar() {
		// intentionally blank
	}

	public final LocationAvatar getLocation() {
		return mLocation;
	}

	public final void setName(String name) {
		mName = name;
	}

	public final void setTags(List<String> tags) {
		mTags = tags;
	}

	public final void setSize(int size) {
		mSize = size;
	}

	public final void setType(String type) {
		mType = type;
	}

	public final void markVisible() {
		mVisibility = 1;
	}

	/**
	 * The getter is also marked JsonIgnore, so Jackson does not write the local location out
	 * through it.
	 */
	@JsonIgnore
	public final String getLocalAvatarLocation() {
		return localAvatarLocation;
	}

	public final void setLocalAvatarLocation(String localAvatarLocation) {
		this.localAvatarLocation = localAvatarLocation;
	}

	/**
	 * Marked JsonIgnore for the same reason, so the flag stays out of the JSON output.
	 */
	@JsonIgnore
	public final boolean isLarge() {
		return mIsLarge;
	}

	public final void setLarge(boolean isLarge) {
		mIsLarge = isLarge;
	}
}
