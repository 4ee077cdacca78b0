/*
 * Carries a user's profile as JSON: id, names, gender, address, and lists of emails, phones and
 * avatars, with the nested EmailType and PhoneType beans as list elements. Each nested bean pairs
 * one value with a list of type tags. A local small avatar location is stored alongside but kept
 * out of JSON by JsonIgnore. Every accessor stores and returns the objects as given, so lists are
 * shared with the caller.
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UserProfile extends BeanObject {

	private static final long serialVersionUID = 8964198461204373173L;

	@JsonProperty("id")
	private String mId;

	@JsonProperty("fullName")
	private String mFullName;

	@JsonProperty("nickname")
	private String mNickname;

	@JsonProperty("email")
	private List<EmailType> mEmails;

	@JsonProperty("phone")
	private List<PhoneType> mPhones;

	/**
	 * Elements are ProfileAvatar entries, for example one built with a URL and the tags "avatar"
	 * plus a size value.
	 */
	@JsonProperty("avatar")
	private List<ProfileAvatar> mAvatar;
	/**
	 * Exists only inside the app; getLocalSmallAvatarLocation and its setter are the only way to
	 * reach it.
	 */
	@JsonIgnore
	private String mLocalSmallAvatarLocation;

	@JsonProperty("gender")
	private String mGender;
	@JsonProperty("address")
	private Address mAddress;

	public final List<ProfileAvatar> getAvatar() {
		return mAvatar;
	}

	/**
	 * Replaces the whole list reference; entries are neither merged nor copied.
	 */
	public final void setAvatar(List<ProfileAvatar> avatarLinks) {
		mAvatar = avatarLinks;
	}

	public final String getId() {
		return mId;
	}

	public final void setId(String mId) {
		this.mId = mId;
	}

	public final String getFullName() {
		return mFullName;
	}

	public final void setFullName(String mFullName) {
		this.mFullName = mFullName;
	}

	public final List<EmailType> getEmails() {
		return mEmails;
	}

	public final void setEmails(List<EmailType> mEmails) {
		this.mEmails = mEmails;
	}

	public final List<PhoneType> getPhones() {
		return mPhones;
	}

	public final void setPhones(List<PhoneType> mPhones) {
		this.mPhones = mPhones;
	}

	public final String getNickname() {
		return mNickname;
	}

	public final void setNickname(String mNickname) {
		this.mNickname = mNickname;
	}

	public final String getLocalSmallAvatarLocation() {
		return mLocalSmallAvatarLocation;
	}

	public final void setLocalSmallAvatarLocation(String mLocalSmallAvatarLocation) {
		this.mLocalSmallAvatarLocation = mLocalSmallAvatarLocation;
	}

	public final String getGender() {
		return mGender;
	}

	public final void setGender(String mGender) {
		this.mGender = mGender;
	}

	public final Address getAddress() {
		return mAddress;
	}

	public final void setAddress(Address mAddress) {
		this.mAddress = mAddress;
	}

	public static class EmailType implements Bean {

		private static final long serialVersionUID = 7174703884858718812L;

		/**
		 * The JSON key is "address", even though the field and its accessors call the value an
		 * email.
		 */
		@JsonProperty("address")
		private String mEmail;

		/**
		 * Package-visible, unlike mEmail, and holds the type tags of this one email.
		 */
		@JsonProperty("type")
		List<String> mType;

		public String getEmail() {
			return mEmail;
		}

		public void setEmail(String mEmail) {
			this.mEmail = mEmail;
		}

		public List<String> getType() {
			return mType;
		}

		public void setType(List<String> mType) {
			this.mType = mType;
		}
	}

	public static class PhoneType implements Bean {

		private static final long serialVersionUID = -8486708216240401249L;

		/**
		 * Each phone list entry carries its number under the key "phone".
		 */
		@JsonProperty("phone")
		private String mPhone;

		@JsonProperty("type")
		List<String> mType;

		public String getPhone() {
			return mPhone;
		}

		public void setPhone(String mPhone) {
			this.mPhone = mPhone;
		}

		public List<String> getType() {
			return mType;
		}

		public void setType(List<String> mType) {
			this.mType = mType;
		}
	}

}
