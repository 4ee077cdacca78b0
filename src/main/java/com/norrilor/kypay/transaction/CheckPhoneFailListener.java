/*
 * Error listener for the phone check that broadcasts com.check.transaction.phone.fail and attaches
 * the first server error message as the "error" extra when the response body carries one.
 */
package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckPhoneFailListener implements Response.ErrorListener
{
	final Context context;

	CheckPhoneFailListener(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Intent intent = new Intent("com.check.transaction.phone.fail");
		// The body is decoded with the platform default charset. A body that is not JSON, lacks
		// "errors" or has an empty errors array is logged, and the intent is sent without the
		// extra.
		if (error != null && error.networkResponse != null) {
			String str = new String(error.networkResponse.data);
			try {
			JSONObject jsonObject = new JSONObject(str);
			if (jsonObject.has("errors") && jsonObject.getJSONArray("errors").getJSONObject(0).has("message")) {
				intent.putExtra("error", jsonObject.optJSONArray("errors").optJSONObject(0).optString("message"));
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

}
