/*
 * Holds message counts by category (system, internal, notification) together with a consumer key
 * and a long time value, all mapped from JSON. Accessors cover only some fields, so the internal
 * and notification counts are reached only through Jackson.
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MessageNumberStats implements Bean {

	private static final long serialVersionUID = -8781686078345595507L;
	
	@JsonProperty("system")
	private int mSystem;
	
	@JsonProperty("internal")
	private int mInternal;
	
	@JsonProperty("notification")
	private int mNotification;

	@JsonProperty("consumerKey")
	private String mConsumerKey;
	
	@JsonProperty("time")
	private long mTime;
	
	public final int getSystem() {
		return mSystem;
	}

	public final void setSystem(int system) {
		mSystem = system;
	}

    public final long getTime() {
        return mTime;
    }
    
    public final void setTime(long time) {
        mTime = time;
    }
    
    public final String getConsumerKey() {
        return mConsumerKey;
    }
}
