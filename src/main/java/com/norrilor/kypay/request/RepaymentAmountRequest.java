package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.a.q;
import com.a.a.aa;
import com.a.a.m;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;
import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RepaymentAmountRequest extends q {

	final OrderApi owner;
	final Context context;

	RepaymentAmountRequest(OrderApi api, int i, String url, JSONObject json, v listener,
						   u errorListener, Context context) {
		super(i, url, json, listener, errorListener);

		owner = api;
		this.context = context;
	}

	@Override
	protected aa a(aa error) {
		if (error != null && error.a != null && error.a.a == 401) {
			BaseRequest.sendRestartBroadcast();
		} else {
			Intent intent = new Intent("com.kypay.repayment_amount_fail");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
		return super.a(error);
	}

	@Override
	protected t a(m response) {
		// A 204 broadcasts failure; the response is still passed to the superclass afterwards.
		if (response.a == 204) {
            Intent intent = new Intent("com.kypay.repayment_amount_fail");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
		return super.a(response);
	}

	/**
	 * Rebuilt on each call, so the latest stored token is sent.
	 */
	@Override
	public Map g() {
		Map headers = new HashMap();
		headers.put("Content-Type", "utf-8");
		headers.put("Authorization", "Bearer "
				+ KYApplication.getInstance().getPrefs()
						.getString("token", ""));
		return headers;
	}

}
