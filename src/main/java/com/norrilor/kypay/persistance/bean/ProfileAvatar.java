/*
 * Holds one avatar entry of a profile as the JSON fields content, kind and tags; the two-argument
 * constructor builds an entry whose kind is "url" and whose tags mark it as an avatar of a given
 * size.
 */
package com.norrilor.kypay.persistance.bean;

import com.norrilor.kypay.ui.fragments.ProfileFragment;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class ProfileAvatar implements Bean {

	private static final long serialVersionUID = 1030744532418746227L;

	@JsonProperty("content")
	String mContent;

	@JsonProperty("kind")
	String mKind;

	@JsonProperty("tags")
	List<String> mTags;

	/**
	 * Left empty so Jackson can create the object before it sets the annotated fields.
	 */
	public ProfileAvatar() {
	}

	public ProfileAvatar(String content, boolean isLarge) {
		mContent = content;
		mKind = "url";
		mTags = new ArrayList<String>();
		// Both branches give exactly two tags, "avatar" first and then the size value; for
		// example, isLarge true yields ["avatar", LARGE's value].
		if (isLarge) {
			mTags.add("avatar");
			mTags.add(ProfileFragment.AvatarSize.LARGE.getValue());
		} else {
			mTags.add("avatar");
			mTags.add(ProfileFragment.AvatarSize.SMALL.getValue());
		}
	}

	public final String getContent() {
		return mContent;
	}

}
