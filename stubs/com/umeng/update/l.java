/*
 * Stand-in for the update SDK's check listener, under the obfuscated name the app implements.
 */
package com.umeng.update;

public interface l {
	/** The outcome of an update check: 0 a newer version was found, 1 to 4 none is offered. */
	void a(int updateStatus, p response);
}
