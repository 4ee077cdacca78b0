/*
 * Empty Volley error callback; StoreSearchRequest broadcasts search errors while it parses the
 * failure.
 */
package com.norrilor.kypay.request.store;

import com.android.volley.Response;
import com.android.volley.VolleyError;


final class StoreSearchErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError netErrorMessage) {}
}
