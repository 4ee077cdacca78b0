/*
 * Volley success callback for an image request. It casts the raw response to a Bitmap, shows it in
 * the fragment's imageView and sets hasImage, which ImageLoadRunnable checks to decide whether to
 * upload a file.
 */
package com.norrilor.kypay.ui.activities.autonym;

import com.android.volley.Response;
import android.graphics.Bitmap;

/**
 * 获取图片成功之后的处理
 */
class ImageLoadListener implements Response.Listener {

    final UploadImageFragment fragment;

    ImageLoadListener(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    public void onBitmapLoaded(Bitmap bitmap) {
        fragment.imageView.setImageBitmap(bitmap);
        fragment.hasImage = true;
    }

    @Override
    public void onResponse(Object object) {
        onBitmapLoaded((Bitmap) object);
    }
}
