/*
 * Groups three MessageNumberStats under the JSON keys "all", "unread" and "epoch". Each starts as
 * a fresh instance, so the getters return non-null values unless JSON replaces them with null.
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MessageStats implements Bean {
	
	private static final long serialVersionUID = -5763672465964181414L;
	
	@JsonProperty("all")
	MessageNumberStats mAll = new MessageNumberStats();
	
	@JsonProperty("unread")
	MessageNumberStats mUnread = new MessageNumberStats();
	
	@JsonProperty("epoch")
	MessageNumberStats mEpoch = new MessageNumberStats();

	public final MessageNumberStats getUnread() {
		return mUnread;
	}

	public final MessageNumberStats getEpoch() {
		return mEpoch;
	}
}
