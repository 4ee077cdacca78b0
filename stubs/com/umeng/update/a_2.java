/*
 * Stand-in for the update SDK's dialog listener, under the obfuscated name the app implements.
 */
package com.umeng.update;

public interface a_2 {
	/** The button the user chose in the update dialog: 5 update, 6 ignore, 7 not now. */
	void a(int status);
}
