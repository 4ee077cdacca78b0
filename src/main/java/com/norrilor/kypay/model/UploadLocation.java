package com.norrilor.kypay.model;

import java.io.Serializable;

/**
 * Where an uploaded file can be read (get) and written (put).
 */
public class UploadLocation implements Serializable {
	private String getUrl;
	private String putUrl;

	public void setGetUrl(String getUrl) {
		this.getUrl = getUrl;
	}

	public void setPutUrl(String putUrl) {
		this.putUrl = putUrl;
	}
}
