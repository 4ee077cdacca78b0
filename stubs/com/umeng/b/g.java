/*
 * Stand-in for the online-config SDK's listener, under the obfuscated name the app implements.
 */
package com.umeng.b;

import org.json.JSONObject;

public interface g {
	/** Called with the parameters that changed on an update of the online config. */
	void a(JSONObject changed);
}
