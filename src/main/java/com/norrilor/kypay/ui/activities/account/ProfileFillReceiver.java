/*
 * Fills the profile form once the profile has loaded, reading every value from the app's shared
 * preferences rather than from the intent. The completeProfession code is matched against a fixed
 * list of KPC codes to pick the category string shown in industryContent. The shop name, address,
 * phone, description and coordinates are then copied into the activity's fields.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;

class ProfileFillReceiver extends BroadcastReceiver {

	ProfileFillReceiver(ChangeUserMessageActivity activity) {
		this.activity = activity;
	}
	final ChangeUserMessageActivity activity;
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideLoading();
		// Each branch reads completeProfession from preferences again. Codes are compared exactly,
		// so a missing key (default "") or an unlisted code falls through to category_9.
		if ("KPC0035".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			// KPC0035 maps to category_5, and so does KPC0104 further down.
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_5));
		} else if ("KPC0034".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_10));
		} else if ("KPC0033".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_8));
		} else if ("KPC0032".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_11));
		} else if ("KPC0010".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			// The numbered codes do not map in order; for example, KPC0010 gives category_3 and
			// KPC0009 gives category_12.
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_3));
		} else if ("KPC0009".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_12));
		} else if ("KPC0008".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_2));
		} else if ("KPC0007".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_1));
		} else if ("KPC0006".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_6));
		} else if ("KPC0005".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_4));
		} else if ("KPC0004".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_7));
		} else if ("KPC0100".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			// KPC0100 through KPC0103 map in order to category_13 through category_16.
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_13));
		} else if ("KPC0101".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_14));
		} else if ("KPC0102".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_15));
		} else if ("KPC0103".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_16));
		} else if ("KPC0104".equals(KYApplication.getInstance().getPrefs()
				.getString("completeProfession", ""))) {
			// This is the second code that yields category_5, alongside KPC0035 at the top.
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_5));
		} else {
			// Fallback for an empty, missing or unlisted code.
			activity.industryContent.setText(activity.getResources().getString(
					R.string.category_9));
		}

		// Missing keys give empty strings, so these fields are cleared rather than keeping earlier
		// text.
		activity.shopNameEdit.setText(KYApplication.getInstance().getPrefs().getString("completeShopName", ""));
		activity.detailAddressView.setText(KYApplication.getInstance().getPrefs().getString("details", ""));
		activity.phoneEdit.setText(KYApplication.getInstance().getPrefs().getString("completeshopNumber", ""));
		// Shown as "province,city"; when neither is stored, the field shows only ",".
		activity.addressContent.setText(KYApplication.getInstance().getPrefs().getString("province", "")+","+KYApplication.getInstance().getPrefs().getString("city", ""));
		activity.introduceEdit.setText(KYApplication.getInstance().getPrefs().getString("completeDescription", ""));
		// Coordinates stay as strings on the activity and are empty when not stored.
		activity.longitude = KYApplication.getInstance().getPrefs().getString("longitude", "");
		activity.latitude = KYApplication.getInstance().getPrefs().getString("latitude", "");
	}
}
