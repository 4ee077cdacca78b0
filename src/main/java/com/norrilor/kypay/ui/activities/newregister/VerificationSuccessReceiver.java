/*
 * On a successful verification, stops the loading indicator and replaces the content area with
 * RegisterFinishFragment, passing the typed phone number under "phone".
 */
package com.norrilor.kypay.ui.activities.newregister;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norrilor.kypay.R;

class VerificationSuccessReceiver extends BroadcastReceiver {
    final NewRegisterActivity activity;

    VerificationSuccessReceiver(NewRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        // 跳转下一步
        Bundle bundle = new Bundle();
        // The phone number is read when the broadcast arrives, and RegisterFinishFragment refuses
        // to submit without it.
        bundle.putString("phone", activity.phoneInput.getText().toString());
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        RegisterFinishFragment registerFinishFragment = new RegisterFinishFragment();
        fragmentTransaction.replace(R.id.fl_content, registerFinishFragment);
        // Back from the finish step returns to the phone-and-code form.
        fragmentTransaction.addToBackStack("register");
        // The arguments are set before commit, while the fragment is not yet attached.
        registerFinishFragment.setArguments(bundle);
        fragmentTransaction.commit();
    }
}
