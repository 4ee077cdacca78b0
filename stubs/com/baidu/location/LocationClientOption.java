/*
 * Stand-in for the location SDK's request options. Which sensor is used and the coordinate
 * system do not matter here: the stand-in's fixes come from a setting, in bd09ll.
 */
package com.baidu.location;

public final class LocationClientOption {
	int scanSpan;
	boolean needAddress;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; below 1000 the client reports one fix only. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
