/*
 * Logs the new account in. It copies register_phone from the fragment's preferences into the
 * settings prefs, then queues a login request with that phone and the password field.
 */
package com.norrilor.kypay.ui.activities.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.request.UserApi;

class RegisterLoginReceiver extends BroadcastReceiver
{
    final RegisterPasswordAffirmFragment fragment;

    RegisterLoginReceiver(RegisterPasswordAffirmFragment registerpasswordaffirmfragment)
    {
        super();
        fragment = registerpasswordaffirmfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        fragment.hideLoading();
        KYApplication.getInstance().getSettingsPrefs().edit().putString("register_phone", fragment.preferences.getString("register_phone", "")).commit();
        // Only the password is trimmed; a missing phone key sends "".
        fragment.requestQueue.add(UserApi.createLoginRequest(fragment.getActivity(), fragment.preferences.getString("register_phone", ""), fragment.passwordEdit.getText().toString().trim()));
    }
}
