/*
 * Volley error callback for an image request. Whatever the error, it shows the same fixed
 * image-fetch-failure toast and leaves the fragment's state unchanged.
 */
package com.norrilor.kypay.ui.activities.autonym;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

/**
 * 获取图片失败的处理，显示错误信息 get the image error
 */
class ImageErrorListener implements Response.ErrorListener {

    final UploadImageFragment fragment;

    ImageErrorListener(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.image_gain_fail));
    }
}
