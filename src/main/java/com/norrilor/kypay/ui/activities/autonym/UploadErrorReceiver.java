/*
 * Maps an upload request error broadcast to a toast, after hiding the fragment's loading
 * indicator.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

// 请求出错的处理
class UploadErrorReceiver extends BroadcastReceiver {

    final UploadImageFragment fragment;

    UploadErrorReceiver(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        // The response_error_code extra selects the text: 400 and 404 each get their own message.
        // Every other value, including a missing extra read as 0, falls to the 500 message; for
        // example, 401 shows the 500 text.
        int code = intent.getIntExtra("response_error_code", 0);
        if (code == 400) {
            ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.error_msg_400));
        } else if (code == 404) {
            ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.error_msg_404));
        } else {
            ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(
                    R.string.error_msg_500));
        }
    }
}
