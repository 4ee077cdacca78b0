/*
 * Builds the photo upload URL from ApiUrls.supportHost and the saved uploadimage_put preference.
 * It then uploads the saved file when the fragment has an image, or else sends message 10 so
 * UploadHandler submits the details without one.
 */
package com.norrilor.kypay.ui.activities.autonym;

import com.norrilor.kypay.request.ApiUrls;

/**
 * 拼接上传地址，有图片则上传图片，否则直接提交信息
 */
class ImageLoadRunnable implements Runnable {

    final UploadImageFragment fragment;

    ImageLoadRunnable(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String photoFileUrl = ApiUrls.supportHost + "/"
                + fragment.prefs.getString("uploadimage_put", "");
        if (fragment.hasImage) {
            fragment.uploadFile(fragment.savedFile, photoFileUrl);
        } else {
            fragment.uploadHandler.sendEmptyMessage(10);
        }
    }
}
