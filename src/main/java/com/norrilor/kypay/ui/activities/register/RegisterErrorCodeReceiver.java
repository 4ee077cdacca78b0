/*
 * Treats its broadcast as a failed request from the password fragment. It clears isLogin in the
 * settings prefs, hides the fragment's loading indicator, and shows a toast chosen by the
 * response_error_code extra.
 */
package com.norrilor.kypay.ui.activities.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.ToastUtils;

class RegisterErrorCodeReceiver extends BroadcastReceiver
{
    final RegisterPasswordAffirmFragment fragment;

    RegisterErrorCodeReceiver(RegisterPasswordAffirmFragment registerpasswordaffirmfragment)
    {
        super();
        fragment = registerpasswordaffirmfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        KYApplication.getInstance().getSettingsPrefs().edit().putBoolean("isLogin", false).commit();
        fragment.hideLoading();
        int i = intent.getIntExtra("response_error_code", 0);
        // Only 400 and 404 have their own text. Any other code, including the default 0 when the
        // extra is absent, shows the 500 message.
        if (i == 400)
        {
            ToastUtils.showShortToast(fragment.getResources().getString(R.string.error_msg_400));
        } else
        if (i == 404)
        {
            ToastUtils.showShortToast(fragment.getResources().getString(R.string.error_msg_404));
        } else
        {
            ToastUtils.showShortToast(fragment.getResources().getString(R.string.error_msg_500));
        }
    }
}
