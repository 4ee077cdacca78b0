/*
 * On a successful code check, stops the loading indicator, saves the typed phone number under
 * change_password_phone, and replaces the content area with ChangePasswordFragment, passing it the
 * typed code under "code".
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrilor.kypay.R;

class CodeVerifiedReceiver extends BroadcastReceiver {

    final ForgetPassActivity activity;

    CodeVerifiedReceiver(ForgetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        // commit() writes synchronously, so the phone number is stored before the fragment
        // transaction starts.
        activity.prefs.edit().putString("change_password_phone", activity.phoneEdit.getText().toString()).commit();
        // 跳转到 修改密码主页
        ChangePasswordFragment changePwFragment = new ChangePasswordFragment();
        // A transaction commits once, so each verification begins its own.
        activity.fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        activity.fragmentTransaction.replace(R.id.fl_content, changePwFragment);
        Bundle bundle = new Bundle();
        bundle.putString("code", activity.codeEdit.getText().toString());
        changePwFragment.setArguments(bundle);
        // Because the transaction is on the back stack, Back returns to the code-entry form.
        activity.fragmentTransaction.addToBackStack("changepassword");
        activity.fragmentTransaction.commit();
    }

}
