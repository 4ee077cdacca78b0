/*
 * Receives a broadcast and only hides the owning upload fragment's loading indicator; the intent
 * and its extras are never read.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GalleryProgressReceiver extends BroadcastReceiver {

    final UploadImageFragment fragment;

    GalleryProgressReceiver(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
    }
}
