/*
 * Stand-in for the update SDK's download listener, under the obfuscated name the app implements.
 */
package com.umeng.update;

public interface b_2 {
	void a();

	void a(int progress);

	void a(int result, String file);
}
