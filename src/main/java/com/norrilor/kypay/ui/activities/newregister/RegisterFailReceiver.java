package com.norrilor.kypay.ui.activities.newregister;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

/**
 * Registered for com.kypay.register.fail. Ends the loading and reports the failure; the user stays
 * on this step to try again.
 */
class RegisterFailReceiver extends BroadcastReceiver {
    final RegisterFinishFragment fragment;

    RegisterFailReceiver(RegisterFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        ToastUtils.showShortToast(fragment.getResources().getString(R.string.register_quick_fail));
    }
}
