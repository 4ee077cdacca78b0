package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

// 上传成功信息提交的广播接收及处理
class UploadSubmittedReceiver extends BroadcastReceiver {

    final UploadImageFragment fragment;

    UploadSubmittedReceiver(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        ToastUtils.showShortToast("企业认证信息已提交，请等待审核！");
        // Finishes the hosting activity, not just the fragment, so the user leaves the upload
        // screen after submitting.
        fragment.getActivity().finish();
    }
}
