/*
 * When its broadcast arrives, hides RegisterActivity's loading indicator and shows a short toast
 * with the code_verification_fail text.
 */
package com.norrilor.kypay.ui.activities.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class CodeVerifyFailReceiver extends BroadcastReceiver
{
    final RegisterActivity activity;

    CodeVerifyFailReceiver(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.hideLoading();
        // The text is read from the application's resources, not the activity's.
        ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.code_verification_fail));
    }
}
