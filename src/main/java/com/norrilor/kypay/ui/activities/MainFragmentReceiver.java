package com.norrilor.kypay.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

/**
 * Home data failed ("com.kypay.home.data.fail"): shows the message the request put under
 * "home_data_error_400".
 */
class MainFragmentReceiver extends BroadcastReceiver {
    final MainFragment fragment;

    MainFragmentReceiver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("home_data_error_400");
        if (message != null) {
            ToastUtils.showShortToast(message);
        }
    }
}
