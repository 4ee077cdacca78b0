package com.norrilor.kypay.request;

import com.a.a.a.q;
import com.a.a.m;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class UserInfoRequest extends q {
	UserInfoRequest(int method, String url, JSONObject json, v listener, u listener2) {
		super(method, url, json, listener, listener2);
	}

	@Override
	protected t a(m response) {
		return super.a(response);
	}

	/**
	 * The token comes from BaseRequest.bearerToken() rather than from preferences directly;
	 * "light" is always sent as the string "true".
	 */
	@Override
	public Map g() {
		Map headers = new HashMap();
		headers.put("Authorization", BaseRequest.bearerToken());
		headers.put("light", String.valueOf(true));
		return headers;
	}
}
