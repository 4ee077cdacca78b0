/*
 * Shows the gesture grid used to unlock the app; with the "changePassword" state extra, it instead
 * confirms the old pattern before a change. LockPatternListener handles each draw, using this
 * activity's package-private fields as shared state. After a wrong pattern it posts to handler2,
 * which clears the grid half a second later. Forgot-password first asks for confirmation in a
 * dialog whose OK goes through LogoutClickListener, while change-account logs out at once. Leaving
 * with Back needs a second press within two seconds, which exits the whole app or, in change mode,
 * only closes this screen.
 */
package com.norrilor.kypay.ui.activities.lockgesture;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.IntentFactory;

/**
 * 用于输入密码界面
 * 手势密码输入界面，有输入密码，忘记密码，更换用户等功能
 * */
@SuppressLint("HandlerLeak")
public class LockPatternActivity extends BaseActivity implements View.OnClickListener{

	LockPatternView lockPatternView;
 	TextView titleView;
 	/**
 	 * Created together with the activity, so it is bound to the looper of the thread that
 	 * constructs the activity; LockPatternHandler reacts only to message 1.
 	 */
 	Handler handler2 = new LockPatternHandler(this);
 	LockPatternStorage storage;
 	private SharedPreferences preferences;
 	String state;
	/** 已允许的尝试数目 */
	int remainingAttempts = 4;
	/** 是否第一次 */
	boolean firstTime = true;
	/** 第二次返回按钮的时间 */
	private long lastBackPressTime = 0;

	
	/** 手势控件的初始化 */
 	public void initViews() {
 		storage = new LockPatternStorage(this);
		lockPatternView = (LockPatternView) findViewById(R.id.lpv_lock);
		titleView = (TextView) findViewById(R.id.title_text);
		
		TextView tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
		TextView tv_change_good_account = (TextView) findViewById(R.id.tv_change_account);
		tv_forget_password.setOnClickListener(this);
		tv_change_good_account.setOnClickListener(this);
		if(LockFlagPreferences.isLockEnabled(this)){
			titleView.setText(getResources().getString(R.string.please_input_password));
		} else {
			titleView.setText(getResources().getString(R.string.setting_gestures_password));
		}
		//重新登录界面隐藏跟换用户和忘记密码按钮
		String login = KYApplication.getInstance().getPrefs().getString("loginUpdate", "");
		// A "loginUpdate" value of "true" hides both links, the same as change mode does below.
		if("true".equals(login)){
			tv_change_good_account.setVisibility(View.GONE);
			tv_forget_password.setVisibility(View.GONE);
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
			// Forgot password asks first; OK goes through LogoutClickListener, cancel only closes
			// the dialog.
			progressDialog = CommonUtils.showCommDialog(LockPatternActivity.this, 
					KYApplication.getInstance().
					getResources().getString(R.string.invalid_value_title), 
					KYApplication.getInstance().
			getResources().getString(R.string.forger_lock_password) ,
			getResources().getString(R.string.button_text_ok), 
			getResources().getString(R.string.generic_cancel), 
			new LogoutClickListener(this), new CancelClickListener(this));
			
			break;
		case R.id.tv_change_account://更换用户
			startActivity(IntentFactory.loginIntent(LockPatternActivity.this));
			LockFlagPreferences.setLockFlag(LockPatternActivity.this, false);
			//登录状态清空
			KYApplication.getInstance().getSettingsPrefs().edit().putBoolean("isLogin", false).commit();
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
		preferences = KYApplication.getInstance().getPrefs();
		// state must be set before initViews, which hides the links and changes the title based on
		// it.
		state = this.getIntent().getStringExtra("state");
		initViews();
		lockPatternView.setOnPatternListener(new LockPatternListener(this));
	
	}

	/** 返回键监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Outside change mode the first press shows an exit hint. For example, presses at 0 ms
			// and 1800 ms exit, while presses at 0 ms and 2100 ms only show the hint twice.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				if(!"changePassword".equals(state))
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.exit_application), Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				if("changePassword".equals(state)){
					finish();
				}else{
					// finish follows exitApp so that this activity ends as well.
					KYApplication.getInstance().exitApp();
					finish();
				}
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
