/*
 * Error listener that does nothing; createTransaction uses it because CreateTransactionRequest
 * broadcasts failures itself.
 */
package com.norrilor.kypay.transaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SilentErrorListenerCreate implements Response.ErrorListener {
	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
