/*
 * Error listener for the POST that creates a store check; it turns any Volley failure into a local
 * broadcast of the create-fail action, with no details of the error attached.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class CreateAuthenticationErrorListener implements Response.ErrorListener {
    final AuthRequests api;
    final Context context;

    CreateAuthenticationErrorListener(AuthRequests api, Context context) {
        this.api = api;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError aaError) {
        Intent intent = new Intent("com.kypay.createauthentication.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
