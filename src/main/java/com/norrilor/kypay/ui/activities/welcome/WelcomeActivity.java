/*
 * Splash screen that starts a version check and, once a result arrives through registered
 * broadcasts, moves on after a delay. onCreate registers three receivers, sets up the update
 * library and queues the request. The success, failure and dialog-cancel receivers then call
 * delayedNavigate or hand off to the update flow. delayedNavigate posts a message to
 * WelcomeHandler, which opens the guide on first run and otherwise the main or login screen;
 * onDestroy unregisters the receivers.
 */
package com.norrilor.kypay.ui.activities.welcome;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.CheckVersionFactory;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.util.ChannelUtil;
import com.norrilor.kypay.util.CommonUtils;

import java.util.HashMap;

public class WelcomeActivity extends BaseActivity {

	/**
	 * 请求队列
	 */
	private RequestQueue requestQueue;
	/**
	 * 版本检查
	 */
	private CheckVersionFactory versionChecker;

	// 接收器列表
	private final HashMap receivers = new HashMap();

	// 用于跳转的handler
	private Handler handler3 = new WelcomeHandler(this);

	// 版本更新相关
	// 下载地址
	String location;
	// 文件大小
	int size;
	// 更新信息
	String description;

	final com.umeng.b.g umengListener = new VersionResponseListener(this);

	// 跳转
	final void goToMainOrLogin() {
		// A stored isLogin of true opens the main screen with type_flag 0; otherwise, including
		// when the key is missing, the login screen opens.
		if (KYApplication.getInstance().getSettingsPrefs()
				.getBoolean("isLogin", false)) {
			Intent totalityIntent = new Intent(getApplicationContext(),
					TotalityActivity.class);
			totalityIntent.putExtra("type_flag", 0);
			startActivity(totalityIntent);
			finish();
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	final void goToGuide() {
		startActivity(new Intent(this, GuideActivity.class));
		finish();
	}

	private void registerReceivers() {
		receivers.put("com.auto.heavenpie.check_version_success",
				new VersionCheckReceiver(this));
		receivers.put("com.auto.heavenpie.check_version_fail",
				new VersionFailReceiver(this));
		receivers.put("NET_WORK_DIALOG_CANCEL", new NetDialogCancelReceiver(
				this));

		// The same map is passed with "UNREGIST" in onDestroy, so the receiver instances created
		// here are the ones later removed.
		CommonUtils.updateReceivers(receivers, "REGIST");
	}

	// 延迟跳转
	public void delayedNavigate() {
		boolean isSplashToggle = KYApplication.getInstance()
				.getSettingsPrefs().getBoolean("isSplashToggle", false);
		// After 1.5 s, 1000 leads to goToMainOrLogin and 1001 leads to goToGuide; isSplashToggle
		// is set true when the guide is left.
		if (isSplashToggle) {
			// 向 handler 发送跳转消息
			handler3.sendEmptyMessageDelayed(1000, 1500);
		} else {
			handler3.sendEmptyMessageDelayed(1001, 1500);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		setContentView(R.layout.activity_welcome);

		registerReceivers();

		// 启动版本检查
		requestQueue = KYApplication.getInstance().getRequestQueue();
		versionChecker = new CheckVersionFactory();
		com.umeng.a.a_2.a(true);
		com.umeng.a.a_2.a(ChannelUtil.getChannel(WelcomeActivity.this));
		com.umeng.b.a_2.a().a(WelcomeActivity.this.getApplicationContext());
		com.umeng.b.a_2.a().a(umengListener);

		JsonObjectRequest request = versionChecker.createRequest(this);
		requestQueue.add(request);
	}

	@Override
	protected void onDestroy() {
		CommonUtils.updateReceivers(receivers, "UNREGIST");
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;

		// Back ends the whole process at once instead of finishing the activity, so no pending
		// navigation message runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 执行完整性退出
			android.os.Process.killProcess(android.os.Process.myPid()); // 结束进程之前可以把你程序的注销或退出代码放在这段代码之前
			System.exit(0);
			isKeyDown = true;
		} else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
