/*
 * Requests one page of transactions as a JSON array, using an entities Range header to select the
 * page. Before Volley delivers a response, parseNetworkResponse copies the total count and the
 * CurrentDate header into one-element arrays that the success listener reads later. Errors and 204
 * replies are announced with a list-failure local broadcast, and a 401 error also triggers
 * BaseRequest's restart broadcast.
 */
package com.norrilor.kypay.transaction2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.norrilor.kypay.request.BaseRequest;
import com.norrilor.kypay.util.AppConstants;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

class TransactionListRequest extends JsonArrayRequest {
   final Context context;
   /**
    * currentDates and totals are one-element holders shared with TransactionListSuccessListener:
    * index 0 is written here and read when the listener builds its broadcast.
    */
   final String[] currentDates;
   /**
    * The zero-based page number from which the Range header is computed.
    */
   final int page;
   final TransactionDetailRequests repository;
   final int[] totals;

   TransactionListRequest(TransactionDetailRequests repository, String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener, int page, Context context, int[] totals, String[] currentDates) {
      super(url, listener, errorListener);
      this.repository = repository;
      this.page = page;
      this.context = context;
      this.totals = totals;
      this.currentDates = currentDates;
   }

   @Override
   protected VolleyError parseNetworkError(VolleyError error) {
      String body;
      if(error.networkResponse != null) {
         try {
            // The error body is decoded as UTF-8 and sent as the error-code extra; with no network
            // response the extra is an empty string.
            body = new String(error.networkResponse.data, "utf-8");
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            body = "";
         }
      } else {
         body = "";
      }

      Intent intent = new Intent("com.auto.heavenpie.list.fail");
      intent.putExtra("response_error_code", body);
      LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
      if(error.networkResponse != null && 401 == error.networkResponse.statusCode) {
         BaseRequest.sendRestartBroadcast();
      }

      // Returning the superclass result keeps Volley's normal delivery to the error listener after
      // the broadcast.
      return super.parseNetworkError(error);
   }

   @Override
   protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
      // A 204 No Content reply counts as a list failure, but the response is still handed to the
      // superclass parser below.
      if(204 == response.statusCode) {
         Intent intent = new Intent("com.auto.heavenpie.list.fail");
         LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
         if(response != null && 401 == response.statusCode) {
            BaseRequest.sendRestartBroadcast();
         }
      } else {
         // the total count follows the "/" in the Content-Range header
         String contentRange = (String)response.headers.get("Content-Range");
         if(contentRange != null && contentRange.contains("/")) {
            // For example, a Content-Range of items 0-19/137 sets totals[0] to 137; a header with
            // no slash leaves both holders unchanged.
            this.totals[0] = Integer.parseInt(contentRange.substring(1 + contentRange.indexOf("/")));
            this.currentDates[0] = (String)response.headers.get("CurrentDate");
         }
      }

      return super.parseNetworkResponse(response);
   }

   @Override
   public Map<String, String> getHeaders() {
      HashMap<String, String> headers = new HashMap<String, String>();
      // 1-based range of the entities on the requested page
      int first = 1 + this.page * AppConstants.PAGE_SIZE;
      // For example, with a PAGE_SIZE of 20, page 0 requests entities=1-20 and page 2 requests
      // entities=41-60.
      int last = AppConstants.PAGE_SIZE * (1 + this.page);
      headers.put("Authorization", TransactionDetailRequests.bearerToken());
      headers.put("Content-Type", "application/json");
      headers.put("Range", "entities=" + first + "-" + last);
      return headers;
   }
}
