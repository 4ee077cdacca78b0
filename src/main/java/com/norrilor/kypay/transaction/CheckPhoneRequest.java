/*
 * Sends the phone check as a JSON object body while expecting a JSON array reply, which is why it
 * extends JsonArrayRequest; its only header is the Authorization bearer token.
 */
package com.norrilor.kypay.transaction;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class CheckPhoneRequest extends JsonArrayRequest
{


	CheckPhoneRequest(int method, String url, JSONObject params, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		super(method, url, params, listener, errorListener);
	}
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String,String>();
		headers.put("Authorization", TransactionRequests.bearerToken());
		return headers;
	}
}
