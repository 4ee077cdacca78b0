/*
 * When an upload failure is broadcast, hides the loading indicator, shows the image-upload-failed
 * toast and finishes the hosting activity, leaving the whole flow rather than just the fragment.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

// 上传失败的广播接收及处理
class UploadFailReceiver extends BroadcastReceiver {

    final UploadImageFragment fragment;

    UploadFailReceiver(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.upload_image_fail));
        fragment.getActivity().finish();
    }
}
