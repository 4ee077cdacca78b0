package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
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
        // The last step takes the upload's place: it says the submission is under review, and its
        // button leaves for home.
        fragment.getFragmentManager().beginTransaction().replace(R.id.fl_content, fragment.finishFragment).commit();
    }
}
