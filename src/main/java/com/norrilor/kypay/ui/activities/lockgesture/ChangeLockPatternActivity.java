/*
 * Shows the gesture grid for setting a new pattern and hands every drawn pattern to
 * ChangePatternListener. That listener reads and updates this activity's package-private fields
 * (storage, titleView, lockPatternView, remainingAttempts, firstTime), so these fields are the
 * shared state of one change session. The forgot-password and change-account links both open
 * login, clear the lock flag and close the screen. Leaving with Back needs two presses within two
 * seconds.
 */
package com.norrilor.kypay.ui.activities.lockgesture;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.IntentFactory;

/**
 * 修改密码，修改用户功能
 * */
public class ChangeLockPatternActivity extends Activity implements View.OnClickListener{
	LockPatternView lockPatternView;
 	TextView titleView;
 	LockPatternStorage storage;
 	
	/** 已允许的尝试数目 */
	int remainingAttempts = 4;
	
	/** 是否第一次 */
	boolean firstTime = true;
	
	/** 第二次返回按钮的时间 */
	private long lastBackPressTime = 0;
	/**
	 * Copied from the "state" intent extra in onCreate; the value "changePassword" hides both
	 * links and asks for the old pattern.
	 */
	private String state;

	/** 手势控件的初始化 */
 	public void initViews() {
 		storage = new LockPatternStorage(this);
		lockPatternView = (LockPatternView) findViewById(R.id.lpv_lock);
		titleView = (TextView) findViewById(R.id.title_text);
		
		TextView tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
		TextView tv_change_good_account = (TextView) findViewById(R.id.tv_change_account);
		tv_forget_password.setOnClickListener(this);
		tv_change_good_account.setOnClickListener(this);
		// The title follows whether a lock is currently stored; the changePassword check below
		// overrides it.
		if(LockFlagPreferences.isLockEnabled(this)){
			titleView.setText(getResources().getString(R.string.please_input_password));
		} else {
			titleView.setText(getResources().getString(R.string.setting_gestures_password));
		}
		
		if("changePassword".equals(state)){
			tv_change_good_account.setVisibility(View.GONE);
			tv_forget_password.setVisibility(View.GONE);
			titleView.setText(getResources().getString(R.string.please_input_old_password));
		}
 	}

 	/** 忘记密码，点击更换用户 启动登录界面，关闭手势密码界面 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_password://忘记密码
			
			startActivity(IntentFactory.loginIntent(ChangeLockPatternActivity.this));
			LockFlagPreferences.setLockFlag(ChangeLockPatternActivity.this, false);
			finish();
			break;
		case R.id.tv_change_account://更换用户
			
			startActivity(IntentFactory.loginIntent(ChangeLockPatternActivity.this));
			LockFlagPreferences.setLockFlag(ChangeLockPatternActivity.this, false);
			finish();
			break;
		default:
			break;
		}
	}
	
	/** onCreate
     * Call by the Android system, do not call this method directly
     * @param savedInstanceState
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		setContentView(R.layout.activity_lockpattern);
		// state must be read before initViews, which checks it, and the listener can only be
		// attached after initViews has found lockPatternView.
		state = this.getIntent().getStringExtra("state");
		initViews();
		lockPatternView.setOnPatternListener(new ChangePatternListener(this));
	
	}

	/** 返回键监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 0 ms records the time; a second press at 1500 ms finishes, while
			// one at 2500 ms only records the time again. Every Back key-down is consumed here, so
			// the default Back handling never runs.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
}
