/*
 * Fetches repayment amounts as a JSON object, reporting failures by broadcast and leaving success
 * to the listener. A 401 triggers the shared restart broadcast, while any other error, and a 204
 * response, send com.kypay.repayment_amount_fail. The bearer token is read from preferences on
 * each send.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RepaymentAmountRequest extends JsonObjectRequest {

	final OrderApi owner;
	final Context context;

	RepaymentAmountRequest(OrderApi api, int i, String url, JSONObject json, Response.Listener listener,
						   Response.ErrorListener errorListener, Context context) {
		super(i, url, json, listener, errorListener);

		owner = api;
		this.context = context;
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError error) {
		// A null error, or one with no HTTP response such as a timeout, takes the fail branch;
		// only a 401 status leads to the restart.
		if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
			BaseRequest.sendRestartBroadcast();
		} else {
			Intent intent = new Intent("com.kypay.repayment_amount_fail");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
		return super.parseNetworkError(error);
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		if (response.statusCode == 204) {
            Intent intent = new Intent("com.kypay.repayment_amount_fail");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
		// A 204 still reaches the superclass after the fail broadcast, so how it treats the empty
		// body decides whether the listener also runs.
		return super.parseNetworkResponse(response);
	}

	@Override
	public Map getHeaders() {
		Map headers = new HashMap();
		headers.put("Content-Type", "utf-8");
		headers.put("Authorization", "Bearer "
				+ KYApplication.getInstance().getPrefs()
						.getString("token", ""));
		return headers;
	}

}
