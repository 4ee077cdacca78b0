/*
 * Reacts to the result broadcast for the enterprise form's ID card, store name and license number.
 * If the Address extra marks one of them "true", only a toast is shown; otherwise an
 * EnterpriseAuthRequest is filled from the form and either submitted or replaced by a store query.
 * It works directly on EnterpriseAuthenticationActivity's package-visible views, preferences and
 * request queue. It also sets the static restoreDone flag that StepSwitchReceiver reads to choose
 * its step.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.model.EnterpriseAuthRequest;
import com.norrilor.kypay.orders.Address;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.ToastUtils;

/**
 * 店名/证件号/营业执照号码验证广播接收器
 */
class AuthCheckReceiver extends BroadcastReceiver {
    final EnterpriseAuthenticationActivity activity;

    AuthCheckReceiver(EnterpriseAuthenticationActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Hidden first so that every branch below, including the toast-only ones, ends with the
        // loading indicator cleared.
        activity.hideLoading();
        // The sender must put a Serializable Address under "checkOnly". Its line2, state and
        // country carry the string "true" for an unusable ID card, store name and license, checked
        // in that order, so with two flags set only the first toast shows.
        Address address = (Address) intent.getSerializableExtra("checkOnly");
        if ("true".equals(address.getLine2())) {
            ToastUtils.showShortToast(activity.getResources().getString(R.string.idCard_not_use));
        } else if ("true".equals(address.getState())) {
            ToastUtils.showShortToast(activity.getResources().getString(R.string.store_name_not_use));
        } else if ("true".equals(address.getCountry())) {
            ToastUtils.showShortToast(activity.getResources().getString(R.string.business_license_not_use));
        } else {
                // Store name and license number are trimmed; the legal name and ID card code are
                // sent as typed.
                EnterpriseAuthRequest enterRequest = new EnterpriseAuthRequest();
                enterRequest.setStoreName(activity.companyNameEdit.getText().toString().trim());
                enterRequest.setBusinessLicenseNo(activity.companyIdEdit.getText().toString().trim());
                // Falls back to the text of businessLicenseEdit when "primary_phone" is not saved
                // (that text is plain, only the saved phone is encoded).
                String savedPhone = activity.preferences.getString("primary_phone", "");
                enterRequest.setPhone(savedPhone.isEmpty() ? activity.businessLicenseEdit.getText().toString() : CommonUtils.decodeWithTestKey(savedPhone));
                enterRequest.setUserId(activity.preferences.getString("id", ""));
                enterRequest.setLegalName(activity.inviteCodeEdit.getText().toString());
                enterRequest.setClassification(EnterpriseAuthenticationActivity.flag);
                enterRequest.setIdCardCode(activity.cardEdit.getText().toString());
                enterRequest.setStatus(0);
                enterRequest.setStoreId(KYApplication.getInstance().getPrefs().getString("storeId", ""));
                // Only the exact stored value "false" takes the submit branch, which marks the
                // request "unsubmit"; an empty, missing or other value such as "submit" queues a
                // store query instead.
                if ("false".equals(KYApplication.getInstance().getPrefs().getString("save_status_store", "")) && !"unsubmit".equals(KYApplication.getInstance().getPrefs().getString("save_status_store", ""))) {
                    enterRequest.setSaveStatus("unsubmit");
                    activity.requestQueue.add(activity.requestFactory.createAuthenticationRequest(activity.getApplicationContext(), enterRequest));
                } else {
                    activity.requestQueue.add(activity.requestFactory.createStoreQueryRequest(activity.getApplicationContext()));
                    // Static, so StepSwitchReceiver sees it on its next broadcast and moves to the
                    // upload fragment instead of refilling the form.
                    EnterpriseAuthenticationActivity.restoreDone = true;
                }
        }
    }
}
