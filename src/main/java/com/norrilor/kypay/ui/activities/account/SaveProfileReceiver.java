/*
 * On a successful profile update, copies the form's current on-screen texts into userPrefs, shows
 * a success toast and closes the activity.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norrilor.kypay.util.ToastUtils;

class SaveProfileReceiver extends BroadcastReceiver {

	SaveProfileReceiver(ChangeUserMessageActivity activity) {
		this.activity = activity;
	}
	final ChangeUserMessageActivity activity;
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		//用户信息更新成功以后保存信息
		SharedPreferences.Editor userShare = activity.userPrefs.edit();
		// Stored values are the displayed texts, so the industry is saved as its category label
		// rather than its KPC code, and the address as the text shown in addressContent.
		userShare.putString("shop_name", activity.shopNameEdit.getText().toString());
		userShare.putString("work_industry", activity.industryContent.getText().toString());
		userShare.putString("manage_address", activity.addressContent.getText().toString());
		userShare.putString("detail_address", activity.detailAddressView.getText().toString());
		userShare.putString("message_phone", activity.phoneEdit.getText().toString());
		userShare.putString("business_introduction", activity.introduceEdit.getText().toString());
		// commit writes synchronously, so the values are saved before finish closes the screen.
		userShare.commit();
		ToastUtils.showShortToast("用户信息修改成功");
		activity.finish();
	}
}
