/*
 * Builds Volley JSON-object requests that always send the bearer token from
 * TransactionDetailRequests.bearerToken() and a JSON content type, and parse responses exactly as
 * JsonObjectRequest does.
 */
package com.norrilor.kypay.transaction2;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class AuthorizedJsonRequest extends JsonObjectRequest {
   AuthorizedJsonRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
      super(method, url, body, listener, errorListener);
   }

   @Override
   protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
      return super.parseNetworkResponse(response);
   }

   @Override
   public Map<String, String> getHeaders() {
      HashMap<String, String> headers = new HashMap<String, String>();
      // The token is fetched each time getHeaders runs, so a token that changes after the request
      // is created is still used.
      headers.put("Authorization", TransactionDetailRequests.bearerToken());
      headers.put("Content-Type", "application/json");
      return headers;
   }
}
