package com.norrilor.kypay.ui.activities.setting;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.UpdatePasswordRequestFactory;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.util.CommonUtils;

public class UpdatePasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener{
	/** 修改密码按钮 */
	private Button changeBtn;
	/** 返回按钮 */
	private ImageView backIv;
	/** 显示标题 */
	private TextView titleTv;
	/** 密码输入框 */
	private EditText oldPassText,newPassText;
	/** 请求队列 */
	private RequestQueue queues;
	/** 图片显示或隐藏 密码*/
	private ImageView showBtn,totalShowBtn,clearBtn,oldclearBtn;
	
	/** 密码是否修改 */
	public static boolean passwordUpdated = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_change_password);
		initViews();
		queues = KYApplication.getInstance().getRequestQueue();
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerReceivers();
	}

	/**
	 *初始化界面
	 */
	public void initViews() {
		
		backIv = (ImageView) findViewById(R.id.iv_left_back);
		backIv.setOnClickListener(this);
		
		titleTv = (TextView) findViewById(R.id.tv_center_title);
		titleTv.setText(R.string.changge_password);
		
		oldPassText = (EditText) findViewById(R.id.input_old_pass_text);
		oldPassText.addTextChangedListener(this);
		oldPassText.setTypeface(Typeface.DEFAULT);
		newPassText = (EditText) findViewById(R.id.change_new_pass_text);
		newPassText.addTextChangedListener(this);
		newPassText.setTypeface(Typeface.DEFAULT);

		showBtn = (ImageView)findViewById(R.id.iv_password_show_hide);
		showBtn.setOnClickListener(this);
		CommonUtils.postViewAction(showBtn, 30);

		totalShowBtn = (ImageView)findViewById(R.id.iv_old_password_show_hide);
		totalShowBtn.setOnClickListener(this);
		CommonUtils.postViewAction(totalShowBtn, 30);

		clearBtn = (ImageView) findViewById(R.id.iv_password_show_clear);
		clearBtn.setOnClickListener(this);
		oldclearBtn = (ImageView) findViewById(R.id.iv_old_password_show_clear);
		oldclearBtn.setOnClickListener(this);
		changeBtn = (Button) findViewById(R.id.btn_next);
		changeBtn.setOnClickListener(this);
		
		passwordUpdated = false;
	}
	
	/** 成功监听 */
	private BroadcastReceiver successReceiver;
	/** 失败广播 */
	private BroadcastReceiver failReceiver;
	
	/**
	 * 注册修改密码广播
	 */
	public void registerReceivers(){
		IntentFilter successFilter = new IntentFilter();
		successFilter.addAction("com.kypay.update_password_success");
		successReceiver = new PasswordSuccessReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(successReceiver, successFilter);
		
		IntentFilter failFilter = new IntentFilter();
		failFilter.addAction("com.kypay.update_password_fail");
		failReceiver = new PasswordFailReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(failReceiver, failFilter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_back:
			this.finish();
			break;
		case R.id.btn_next:
			String oldPass = oldPassText.getText().toString().trim();
			String newPass = newPassText.getText().toString().trim();
			if(!CommonUtils.checkNetworkAndPrompt(this)){
				Toast.makeText(this, this.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
			}else if(!CommonUtils.isValidPasswordLength(newPass)){
				progressDialog = CommonUtils.showPromptDialog(this,KYApplication.getInstance().getResources().getString(R.string.signin_invalid_password, 6),false);
				postDelayedTask();
			}else if(CommonUtils.hasRepeatedChars(newPass)){
				progressDialog = CommonUtils.showPromptDialog(this,KYApplication.getInstance().getResources().getString(R.string.pass_new_repetition),false);
				postDelayedTask();
				
			}else if(!CommonUtils.isMixedCharset(newPass)){
				progressDialog = CommonUtils.showPromptDialog(this,KYApplication.getInstance().getResources().getString(R.string.pass_new_invalidata),false);
				postDelayedTask();
				
			}else if(newPass.equals(oldPass)){
				progressDialog = CommonUtils.showPromptDialog(this,KYApplication.getInstance().getResources().getString(R.string.pass_new_and_old_same),false);
				postDelayedTask();
				
			}else{
				showLoading();
				JsonObjectRequest request = UpdatePasswordRequestFactory.createUpdatePasswordRequest(this, oldPass, newPass);
				queues.add(request);
			}
			break;
		case R.id.iv_password_show_hide:// 显示密码
			if ("hide".equals(showBtn.getTag())) {
				showBtn.setBackgroundResource(R.drawable.password_show);
				newPassText.setTransformationMethod(new SingleLineTransformationMethod());
				showBtn.setTag("show");
			} else {
				showBtn.setBackgroundResource(R.drawable.password_hide);
				newPassText.setTransformationMethod(new PasswordTransformationMethod());
				showBtn.setTag("hide");
			}
			CommonUtils.moveCursorToEnd(newPassText);
			break;
		case R.id.iv_old_password_show_hide:// 显示原始密码
			if ("hide".equals(totalShowBtn.getTag())) {
				totalShowBtn.setBackgroundResource(R.drawable.password_show);
				oldPassText.setTransformationMethod(new SingleLineTransformationMethod());
				totalShowBtn.setTag("show");
			} else {
				totalShowBtn.setBackgroundResource(R.drawable.password_hide);
				oldPassText.setTransformationMethod(new PasswordTransformationMethod());
				totalShowBtn.setTag("hide");
			}
			CommonUtils.moveCursorToEnd(oldPassText);
			break;
		case R.id.iv_password_show_clear:
			newPassText.setText("");
			break;
		case R.id.iv_old_password_show_clear:
			oldPassText.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(!oldPassText.getText().toString().trim().isEmpty()){
			oldclearBtn.setVisibility(View.VISIBLE);
		}else{
			oldclearBtn.setVisibility(View.GONE);
		}
		if(!newPassText.getText().toString().trim().isEmpty()){
			clearBtn.setVisibility(View.VISIBLE);
		}else{
			clearBtn.setVisibility(View.GONE);
		}
		updateSubmitButton();
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(failReceiver);
		failReceiver  = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(successReceiver);
		successReceiver = null;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * 修改提交按钮
	 */
	private void updateSubmitButton() {
		if (oldPassText.getText().toString().trim().length() > 5&& !oldPassText.getText().toString().trim().isEmpty()
				&& newPassText.getText().toString().trim().length() > 5&& !newPassText.getText().toString().trim().isEmpty()) {
			changeBtn.setClickable(true);
			changeBtn.setTextColor(Color.WHITE);
		} else {
			changeBtn.setClickable(false);
			changeBtn.setTextColor(getResources().getColor(R.color.btn_no_click_bg));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateSubmitButton();
	}
}
