/*
 * Acts on the duplicate-check result for RegisterActivity. The flags arrive as strings in an
 * Address extra and are tested in order. A taken phone shows a dialog. A free phone starts an SMS
 * request and a countdown. An id card, store name or license clash shows a toast. Otherwise the
 * typed code is sent for verification. The loading indicator is hidden first on every path.
 */
package com.norrilor.kypay.ui.activities.register;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.contacts.Token;
import com.norrilor.kypay.orders.Address;
import com.norrilor.kypay.request.AccountRequestFactory;
import com.norrilor.kypay.request.UserRequests;
import com.norrilor.kypay.util.ToastUtils;

class RegisterCheckReceiver extends BroadcastReceiver
{
    final RegisterActivity activity;

    RegisterCheckReceiver(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.hideLoading();
        Bundle bundle = new Bundle();
        // A fresh editor is stored on the activity, and OpenPasswordFragmentReceiver later commits
        // through it.
        activity.preferencesEditor = activity.preferences.edit();
        // Result of the duplicate check: phone, id card, store name and business license
        Address address = (Address)intent.getSerializableExtra("checkOnly");
        // A getLine1 value of "true" means the phone is taken. The dialog's confirm button goes to
        // login and its cancel button just closes the dialog; both find it through
        // activity.dialog.
        if ("true".equals(address.getLine1()))
        {
            activity.dialog = activity.showDialog(activity.getResources().getString(R.string.invalid_value_title), activity.getResources().getString(R.string.phone_already_register), activity.getResources().getString(R.string.button_text_ok), activity.getResources().getString(R.string.generic_cancel), new AlreadyRegisteredLoginListener(this), new DismissDialogListener(this));
        } else
        if ("false".equals(address.getLine1()) && !activity.isSubmitting)
        {
            // The phone is free and no submit is running, so an SMS token keyed sms, with the
            // phone as its secret, is queued. A new 60000 ms timer ticking every 500 ms replaces
            // speechHelper.
            activity.showLoading();
            Token token = new Token();
            token.setKey("sms");
            token.setSecret(activity.phoneEdit.getText().toString());
            JsonObjectRequest netrequestwithparams = UserRequests.createMessageRequest(activity.getApplicationContext(), token, true);
            activity.requestQueue.add(netrequestwithparams);
            activity.speechHelper = new VerifyCodeCountDownTimer(activity, 60000L, 500L);
            activity.speechHelper.start();
        } else
        if ("true".equals(address.getLine2()))
        {
            // This is reached when line1 is "true" neither here nor "false" outside submitting, so
            // a submit goes through these clash checks.
            ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.idCard_already_exist));
        } else
        if ("true".equals(address.getState()))
        {
            ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.store_name_already_exist));
        } else
        if ("true".equals(address.getCountry()))
        {
            ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.business_license_already_exist));
        } else
        {
            // No clash was found, so the phone and code are sent for verification. The name and id
            // are saved under person_ or enterprise_ keys, depending on registerType.
            activity.showLoading();
            JsonObjectRequest netrequestwithparams1 = AccountRequestFactory.createVerifyCodeRequest(activity, activity.phoneEdit.getText().toString(), activity.codeEdit.getText().toString());
            activity.requestQueue.add(netrequestwithparams1);
            if ("person".equals(activity.registerType))
            {
                bundle.putString("title", activity.getResources().getString(R.string.person_register));
                activity.preferencesEditor.putString("person_name", activity.nameEdit.getText().toString());
                activity.preferencesEditor.putString("person_idcard", activity.cardEdit.getText().toString());
                activity.preferencesEditor.commit();
            } else
            {
                bundle.putString("title", activity.getResources().getString(R.string.enterprise_register));
                activity.preferencesEditor.putString("enterprise_companyName", activity.nameEdit.getText().toString());
                activity.preferencesEditor.putString("enterprise_companyId", activity.cardEdit.getText().toString());
                activity.preferencesEditor.commit();
            }
        }
    }
}
