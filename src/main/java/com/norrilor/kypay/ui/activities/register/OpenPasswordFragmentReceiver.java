/*
 * Replaces RegisterActivity's content area with a new RegisterPasswordAffirmFragment. The fragment
 * gets a title argument chosen from registerType. Before the swap, the typed phone is committed
 * under register_phone, the same key RegisterLoginReceiver later reads from the fragment's
 * preferences.
 */
package com.norrilor.kypay.ui.activities.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.norrilor.kypay.R;

class OpenPasswordFragmentReceiver extends BroadcastReceiver
{
    final RegisterActivity activity;

    OpenPasswordFragmentReceiver(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.hideLoading();
        Bundle bundle = new Bundle();
        // Any registerType other than "person", including null, gets the enterprise title.
        if ("person".equals(activity.registerType))
        {
            bundle.putString("title", activity.getResources().getString(R.string.person_register));
        } else
        {
            bundle.putString("title", activity.getResources().getString(R.string.enterprise_register));
        }
        activity.preferencesEditor.putString("register_phone", activity.phoneEdit.getText().toString()).commit();
        FragmentTransaction fragmenttransaction = activity.getSupportFragmentManager().beginTransaction();
        activity.passwordAffirmFragment = new RegisterPasswordAffirmFragment();
        fragmenttransaction.replace(R.id.fl_content, activity.passwordAffirmFragment);
        activity.passwordAffirmFragment.setArguments(bundle);
        // Adding the transaction to the back stack lets the back button return to the code-entry
        // form.
        fragmenttransaction.addToBackStack("registercodefragment");
        fragmenttransaction.commit();
    }
}
