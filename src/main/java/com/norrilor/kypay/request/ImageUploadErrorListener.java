package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class ImageUploadErrorListener implements com.a.a.u {
    final AuthRequests api;
    final Context context;

    ImageUploadErrorListener(AuthRequests api, Context context) {
        this.api = api;
        this.context = context;
    }

    /**
     * Any failure of this request ends in the fail broadcast, with no error detail attached.
     */
    @Override
    public void a(com.a.a.aa aaError) {
        Intent intent = new Intent("com.kypay.getimageid.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
