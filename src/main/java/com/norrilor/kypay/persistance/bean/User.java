/*
 * Models a user account read from JSON: identity strings, a role list, and two UserAccount objects
 * for billing and settlement. The lock pattern exists only inside the app, because JsonIgnore
 * keeps it out of JSON in both directions. hasRole answers role checks against the role list that
 * was deserialized or set.
 */
package com.norrilor.kypay.persistance.bean;

import com.norrilor.kypay.persistance.bean.roles.UserRoles;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class User extends BeanObject {

	private static final long serialVersionUID = 5294963108799251733L;

	@JsonProperty("id")
	private String mId;

	@JsonProperty("type")
	private String mType;

	@JsonProperty("primaryEmail")
	private String mPrimaryEmail;

	/**
	 * This field and the settle account have package visibility, unlike the private fields around
	 * them, and each holds a nested account object from JSON.
	 */
	@JsonProperty("billAccount")
	UserAccount mBillAccount;
	@JsonProperty("settleAccount")
	UserAccount mSettleAccount;

	@JsonProperty("roles")
	private List<UserRoles> mRoles;

	/**
	 * Never read from or written to JSON, so it only holds what setLockPattern was last given.
	 */
	@JsonIgnore
	private String mLockPattern;

	@JsonProperty("profileId")
	private String mProfileId;

	@JsonProperty("username")
	private String mUsername;

	@JsonProperty("primaryPhone")
	private String mPrimaryPhone;

	public final String getLockPattern() {
		return mLockPattern;
	}

	public final void setLockPattern(String lockPattern) {
		mLockPattern = lockPattern;
	}

	public final String getId() {
		return mId;
	}

	public final void setId(String id) {
		mId = id;
	}

	public final String getType() {
		return mType;
	}

	public final void setType(String type) {
		mType = type;
	}

	public final String getPrimaryEmail() {
		return mPrimaryEmail;
	}

	public final String getProfileId() {
		return mProfileId;
	}

	public final void setProfileId(String profileId) {
		mProfileId = profileId;
	}

	public final String getUsername() {
		return mUsername;
	}

	public final void setUsername(String username) {
		mUsername = username;
	}

	public final void setPrimaryEmail(String primaryEmail) {
		mPrimaryEmail = primaryEmail;
	}

	public final String getPrimaryPhone() {
		return mPrimaryPhone;
	}

	public final void setPrimaryPhone(String primaryPhone) {
		mPrimaryPhone = primaryPhone;
	}

	public final List<UserRoles> getRoles() {
		return mRoles;
	}

	/**
	 * Stores the list as given, so later changes the caller makes to that list show up in hasRole.
	 */
	public final void setRoles(List<UserRoles> mRoles) {
		this.mRoles = mRoles;
	}

	public final UserAccount getBillAccount() {
		return mBillAccount;
	}

	public final void setBillAccount(UserAccount mBillAccount) {
		this.mBillAccount = mBillAccount;
	}

	public final UserAccount getSettleAccount() {
		return mSettleAccount;
	}

	public final void setSettleAccount(UserAccount mSettleAccount) {
		this.mSettleAccount = mSettleAccount;
	}

	/**
	 * Relies on List.contains, so a match depends on UserRoles equality. The role list must first
	 * be set by JSON or by setRoles, because a null list throws NullPointerException here.
	 */
	public final boolean hasRole(UserRoles roles) {
		return mRoles.contains(roles);
	}
}
