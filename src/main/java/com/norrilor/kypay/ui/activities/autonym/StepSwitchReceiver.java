/*
 * Hides loading, then branches on EnterpriseAuthenticationActivity.restoreDone, the static flag
 * set by AuthCheckReceiver and UploadStepReceiver. When the flag is set, it swaps the upload
 * fragment into fl_content and hands over the current form values; otherwise it fills the form
 * fields from saved preferences.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norrilor.kypay.R;

/**
 * 步骤切换广播接收器
 */
class StepSwitchReceiver extends BroadcastReceiver {
	final EnterpriseAuthenticationActivity activity;

	StepSwitchReceiver(EnterpriseAuthenticationActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		if (EnterpriseAuthenticationActivity.restoreDone) {
			// The argument keys must match those UploadImageFragment.initViews reads, and the
			// phone comes from businessLicenseEdit. The back stack entry lets Back pop the upload
			// fragment and show the form again.
			FragmentManager fragm = activity.getSupportFragmentManager(); 
			FragmentTransaction ft = fragm.beginTransaction();
			ft.replace(R.id.fl_content, activity.uploadFragment);
			Bundle bundle = new Bundle();
			bundle.putString("phone", activity.businessLicenseEdit.getText().toString());
			bundle.putString("store_name", activity.companyNameEdit.getText().toString());
			bundle.putString("store_id", activity.companyIdEdit.getText().toString());
			bundle.putString("classification", EnterpriseAuthenticationActivity.flag);
			bundle.putString("legalName", activity.inviteCodeEdit.getText().toString());
			bundle.putString("idCardCode", activity.cardEdit.getText().toString());
			activity.uploadFragment.setArguments(bundle);
			ft.addToBackStack("uploadImageFragment");
			ft.commit();
		} else {
			// Missing preference keys give empty strings, so fields with no saved value are
			// cleared.
			activity.companyNameEdit.setText(activity.preferences.getString("storeName", ""));
			activity.companyIdEdit.setText(activity.preferences.getString("busineseeLienceNo", ""));
			activity.businessLicenseEdit.setText(activity.preferences.getString("enterprise_authentication_phone", ""));
			activity.inviteCodeEdit.setText(activity.preferences.getString("company_legalName", ""));
			activity.cardEdit.setText(activity.preferences.getString("company_idCardCode", ""));
		}
	}
}
