/*
 * Reports a failed transaction-detail request with a local broadcast sent through the given
 * context, and on a 401 also asks BaseRequest to send its restart broadcast.
 */
package com.norrilor.kypay.transaction2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norrilor.kypay.request.BaseRequest;

final class TransactionDetailErrorListener implements Response.ErrorListener {
   final Context context;

   TransactionDetailErrorListener(Context context) {
      this.context = context;
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("com.auto.heavenpie.get_fail"));
      // When no HTTP response arrived, networkResponse is null and only the failure broadcast is
      // sent.
      if(error.networkResponse != null && 401 == error.networkResponse.statusCode) {
         BaseRequest.sendRestartBroadcast();
      }

   }
}
