/*
 * Error listener for the upload-location request; any Volley failure becomes a local broadcast of
 * the getimageid fail action, the counterpart of the success action sent by
 * ImageUploadResponseListener.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class ImageUploadErrorListener implements Response.ErrorListener {
    final AuthRequests api;
    final Context context;

    ImageUploadErrorListener(AuthRequests api, Context context) {
        this.api = api;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError aaError) {
        Intent intent = new Intent("com.kypay.getimageid.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
