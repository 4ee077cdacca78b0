/*
 * Central place that builds explicit Intents for the app's screens and its ongoing service, so
 * callers need not know target classes or extra keys. Each method returns a new Intent without
 * starting it, and the receiving activity must read the same key strings written here. Some
 * targets are reachable through two methods, such as the account screen and store details.
 */
package com.norrilor.kypay.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrilor.kypay.framework.service.OngoingService;
import com.norrilor.kypay.transactions.Notice;
import com.norrilor.kypay.transactions.Record;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.ui.HomeTabActivity;
import com.norrilor.kypay.ui.SignInActivity;
import com.norrilor.kypay.ui.SplashActivity;
import com.norrilor.kypay.ui.activities.account.AccountInfomationActivity;
import com.norrilor.kypay.ui.activities.account.ExtractMoneyActivity;
import com.norrilor.kypay.ui.activities.account.FrozenCapitalActivity;
import com.norrilor.kypay.ui.activities.account.TransactionDetailActivity;
import com.norrilor.kypay.ui.activities.account.TransactionListActivity;
import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.ui.activities.login.ProtocoActivity;
import com.norrilor.kypay.ui.activities.login.forgetpass.ForgetPassActivity;
import com.norrilor.kypay.ui.activities.setting.AboutActivity;
import com.norrilor.kypay.ui.activities.setting.SettingActivity;
import com.norrilor.kypay.ui.activities.setting.UpdatePasswordActivity;
import com.norrilor.kypay.ui.activities.transaction.CancelTransationActivity;
import com.norrilor.kypay.ui.activities.transaction.TransationInputMoneyActivity;
import com.norrilor.kypay.ui.lbs.KyBaiduMapActivity;
import com.norrilor.kypay.ui.lbs.StoreDetailActivity;
import com.norrilor.kypay.ui.setting.MapOffDownActivity;

public class IntentFactory {
	
	public static Intent forgetPassIntent(Context context) {
		return new Intent(context, ForgetPassActivity.class);
	}

	/**
	 * 提取交易金额
	 */
	public static Intent extractMoneyIntent(Context context, double money) {
		Intent intent = new Intent(context, ExtractMoneyActivity.class);
		// The amount is stored as a double under "mMoney", so the receiver must read it as a
		// double under that exact key.
		intent.putExtra("mMoney", money);
		return intent;
	}
	
	/**
	 * 交易录入金额
	 */
	public static Intent transationInputMoneyIntent(Context context,
			Transaction constantTrans, Notice constantInitTransRes,String transactionFlag) {
		Intent intent = new Intent(context, TransationInputMoneyActivity.class);
		intent.putExtra("constant_trans", constantTrans);
		intent.putExtra("constant_init_trans_res",
				constantInitTransRes);
		// transaction_flag_tag is the same key transactionDetailIntent uses, so both target
		// screens read the flag the same way.
		intent.putExtra("transaction_flag_tag", transactionFlag);
		return intent;
	}

	/**
	 * 交易详细信息
	 */
	public static Intent transactionDetailIntent(Context context,
			Record transRecord ,String transactionFlag) {
		Intent intent = new Intent(context, TransactionDetailActivity.class);
		intent.putExtra("constant_trans_create", transRecord);
		intent.putExtra("transaction_flag_tag",transactionFlag);
		return intent;
	}

	public static Intent protocolIntent(Context context, String title) {
		Intent intent = new Intent(context, ProtocoActivity.class);
		// The title travels under the key "argeement" as spelled, which the receiving screen must
		// match exactly.
		intent.putExtra("argeement", title);
		return intent;
	}

	/**
	 * Opens the same screen as accountInfoIntent; the two are interchangeable.
	 */
	public static Intent accountInformationIntent(Context context) {
		return new Intent(context, AccountInfomationActivity.class);
	}
	
	

	public static Intent frozenCapitalIntent(Context context, String lockedFunds) {
		Intent intent = new Intent(context, FrozenCapitalActivity.class);
		// The locked amount is passed as a String, not a number, so the receiver must read it as a
		// string.
		intent.putExtra("lockedFunds", lockedFunds);
		return intent;
	}

	/**
	 * 账户信息
	 */
	public static Intent accountInfoIntent(Context context) {
		return new Intent(context, AccountInfomationActivity.class);
	}

	/**
	 * 设置页面
	 */
	public static Intent settingIntent(Context context) {
		return new Intent(context, SettingActivity.class);
	}
	
	/**
	 * 关于我们
	 */
	public static Intent aboutIntent(Context context) {
		return new Intent(context, AboutActivity.class);
	}

	/**
	 * 交易记录列表
	 */
	public static Intent transactionListIntent(Context context) {
		return new Intent(context, TransactionListActivity.class);
	}
	
	/**
	 * 用户登录
	 */
	public static Intent loginIntent(Context context) {
		return new Intent(context, LoginActivity.class);
	}
	
	/**
	 * 取消交易(用户)
	 */
	public static  Intent cancelTransactionIntent(Context context){
		return new Intent(context, CancelTransationActivity.class);
	}
	
	/**
	 * 修改密码
	 */
	public static Intent updatePasswordIntent(Context mContext) {
		return new Intent(mContext, UpdatePasswordActivity.class);
	}

	// The other version's screens and its service.

	public static Intent createServiceIntent(Context context) {
		// Targets a Service class, so it belongs with startService or bindService rather than
		// startActivity.
		return new Intent(context, OngoingService.class);
	}

	public static Intent createLaunchIntent(Context context) {
		return new Intent(context, SplashActivity.class);
	}

	/**
	 * Unlike loginIntent, which opens LoginActivity, this opens SignInActivity.
	 */
	public static Intent createLoginIntent(Context context) {
		return new Intent(context, SignInActivity.class);
	}

	/**
	 * The other version's home. A flow that ends there (backToHome) closes the screens above it.
	 */
	public static Intent createHomeIntent(Context context, boolean backToHome) {
		Intent intent = new Intent(context, HomeTabActivity.class);
		if (backToHome) {
			// CLEAR_TOP finishes the activities above an existing HomeTabActivity in the task and
			// SINGLE_TOP lets that instance receive the intent in onNewIntent instead of being
			// recreated; without backToHome a new instance is stacked as usual.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		return intent;
	}

	/** A store's details; the bundle names it (store_bundle_id). */
	public static Intent createStoreDetailIntent(Context context, Bundle bundle) {
		// putExtras adds every entry of the bundle, so the store id and any other keys arrive as
		// top-level extras of the intent.
		return new Intent(context, StoreDetailActivity.class).putExtras(bundle);
	}

	public static Intent create(Context context, Bundle bundle) {
		// Gives the same result as createStoreDetailIntent, to which it delegates.
		return createStoreDetailIntent(context, bundle);
	}

	/** The offline maps to download. */
	public static Intent createOfflineMapIntent(Context context) {
		return new Intent(context, MapOffDownActivity.class);
	}

	/** Where a declined offline map leads: the online map. */
	public static Intent createCancelIntent(Context context) {
		return new Intent(context, KyBaiduMapActivity.class);
	}
}
