/*
 * When fetching user info fails after the automatic login, records isLogin false in cachePrefs,
 * hides loading and shows a fixed short toast, with no screen change.
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.ToastUtils;

class UserInfoFailReceiver extends BroadcastReceiver {

	final ChangePasswordFragment fragment;

	UserInfoFailReceiver(ChangePasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		fragment.cachePrefs.edit().putBoolean("isLogin", false).commit();
		fragment.hideLoading();
		ToastUtils.showShortToast("用户信息获取失败");
	}
}
