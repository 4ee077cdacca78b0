/*
 * Volley JSON object request whose headers carry the Authorization value from
 * BaseRequest.bearerToken() and a "light" header set to "true"; response parsing is left to
 * JsonObjectRequest unchanged.
 */
package com.norrilor.kypay.request;


import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class UserInfoRequest extends JsonObjectRequest {
	UserInfoRequest(int method, String url, JSONObject json, Response.Listener listener, Response.ErrorListener listener2) {
		super(method, url, json, listener, listener2);
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		return super.parseNetworkResponse(response);
	}

	@Override
	public Map getHeaders() {
		Map headers = new HashMap();
		// bearerToken() is called each time headers are built, not stored in the request.
		headers.put("Authorization", BaseRequest.bearerToken());
		headers.put("light", String.valueOf(true));
		return headers;
	}
}
