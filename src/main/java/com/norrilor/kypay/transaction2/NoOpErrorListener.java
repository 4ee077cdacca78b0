/*
 * A Volley error listener that ignores every error and only keeps the TransactionDetailRequests
 * instance passed to its constructor.
 */
package com.norrilor.kypay.transaction2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoOpErrorListener implements Response.ErrorListener {
   final TransactionDetailRequests repository;

   NoOpErrorListener(TransactionDetailRequests repository) {
      this.repository = repository;
   }

   @Override
   public void onErrorResponse(VolleyError error) {
   }
}
