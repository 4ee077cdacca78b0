/*
 * Posts the account balance query as a JSON object request whose only header is an Authorization
 * bearer token; the reply and any failure go to the listeners passed in, which getAccountBalance
 * sets to the balance listeners.
 */
package com.norrilor.kypay.transaction;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>ClassName: AccountBalanceRequest</p>
 * <p>Description: Get account balance request</p>
 */
final class AccountBalanceRequest extends JsonObjectRequest {
	AccountBalanceRequest(int method, String url, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, params, listener, errorListener);
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String,String>();
		// The token is read each time Volley asks for headers, not when the request is built.
		headers.put("Authorization", TransactionRequests.bearerToken());
		return headers;
	}
}
