package com.norrilor.kypay.requests;

import java.io.Serializable;

/**
 * One system message: appId is its id, flag whether it was read, callbackUrl its creation time.
 * enabled marks it selected in the list.
 */
public class Request implements Serializable {
	private String appId;
	private boolean flag;
	private String callbackUrl;
	private Contact contact;
	private boolean enabled;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
