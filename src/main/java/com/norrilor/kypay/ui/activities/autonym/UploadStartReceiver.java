/*
 * Starts the image upload once a broadcast delivers the upload location. It fills the fragment's
 * shared imageRequest with a timestamped file name, the avatar and small sizes, JPEG content type,
 * upload type 1 and the fragment's imagePath. It then queues an upload request aimed at https plus
 * the Location extra.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.request.ApiUrls;

import java.util.ArrayList;
import java.util.List;

// 拿到上传地址后开始上传图片
class UploadStartReceiver extends BroadcastReceiver {

    final UploadImageFragment fragment;

    UploadStartReceiver(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Hiding the loader is wrapped so that an exception there does not stop the upload from
        // being queued.
        try {
            fragment.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The current milliseconds give the file name, for example 1234567890123.jpg, so each
        // upload gets a new name.
        fragment.imageRequest.setFileName((System.currentTimeMillis()) + ".jpg");
        List list = new ArrayList();
        list.add("avatar");
        list.add("small");
        fragment.imageRequest.setImageSizes(list);
        fragment.imageRequest.setContentType("image/jpeg");
        fragment.imageRequest.setUploadType(1);
        fragment.imageRequest.setFilePath(fragment.imagePath);
        fragment.requestQueue.add(fragment.authRequestFactory.createImageUploadRequest(fragment.getActivity(), fragment.imageRequest,
                ApiUrls.onServer("https://" + intent.getStringExtra("Location"))));
    }
}
