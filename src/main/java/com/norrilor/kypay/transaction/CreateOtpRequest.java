/*
 * JSON object request that createOtp sends as a GET to a URL built from a phone number, with a
 * bearer-token Authorization header and an overridden body content type.
 */
package com.norrilor.kypay.transaction;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>ClassName: CreateOtpRequest</p>
 * <p>Description: Create OTP request for KYPay</p>
 */
final class CreateOtpRequest extends JsonObjectRequest {

	CreateOtpRequest(int method, String url, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, params, listener, errorListener);
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String,String>();
		headers.put("Authorization", TransactionRequests.bearerToken());
		return headers;
	}
	/**
	 * Replaces JsonRequest's default JSON content type with a custom media type; createOtp passes
	 * a null body.
	 */
	@Override
	public  String  getBodyContentType()  {
		return  " application/vnd.examplepay.platform.otp.create+json";
	}
}
