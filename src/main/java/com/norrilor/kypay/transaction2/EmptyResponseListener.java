/*
 * A Volley success listener that accepts a JSON object response and ignores it.
 */
package com.norrilor.kypay.transaction2;

import com.android.volley.Response;

import org.json.JSONObject;

final class EmptyResponseListener implements Response.Listener<JSONObject> {
   @Override
   public void onResponse(JSONObject response) {
   }
}
