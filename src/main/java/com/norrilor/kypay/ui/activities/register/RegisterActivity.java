/*
 * Collects registration details for either a person or a business and asks the server to check the
 * phone number before going on. The intent extra "flag" picks the mode: "person" keeps the
 * personal labels, and any other value, null included, switches the title, labels and hints to the
 * business ones. onClick checks the fields in a fixed order and stops with a toast at the first
 * one that fails. Once all pass, it packs the values into an Address and queues a check-phone
 * request on the shared Volley queue while a loader shows. Replies come back as local broadcasts,
 * which are received only between onStart and onStop.
 */
package com.norrilor.kypay.ui.activities.register;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.orders.Address;
import com.norrilor.kypay.model.orders.RegisterInfo;
import com.norrilor.kypay.request.AccountRequestFactory;
import com.norrilor.kypay.transaction2.TransactionRequestFactory;
import com.norrilor.kypay.ui.activities.BaseWithPhoneSpeechActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.DialogHelper;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.util.ToastUtils;

import java.text.ParseException;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseWithPhoneSpeechActivity implements
		TextWatcher, View.OnClickListener {
	/** 个人名 */
	private TextView nameLabel;
	/** 个人名输入框 */
	EditText nameEdit;
	/** 正式卡输入框 */
	EditText cardEdit;
	/** 手机号输入框 */
	EditText phoneEdit;
	/** 验证码输入框 */
	EditText codeEdit;
	/** 类型:个人、工商 */
	String registerType;
	/** 提交按钮 */
	Button submitButton;
	/** 同意协议 */
	private CheckBox agreementCheckBox;
	/** 获取验证码 */
	TextView gainCodeButton;

	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	/** 请求队列 */
	RequestQueue requestQueue;
	Dialog dialog;
	RegisterPasswordAffirmFragment passwordAffirmFragment;
	RegisterPart registerPart;
	VerifyCodeCountDownTimer speechHelper;
	/** 是否正在提交 */
	boolean isSubmitting;
	private RegisterInfo registerInfo;
	private AccountRequestFactory requestBuilder;
	
	ImageView voiceHintIcon;
	/**语音验证窗口*/
	Dialog voiceHintDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// The queue and prefs come from the application object, the same ones the register
		// fragments fetch.
		requestQueue = KYApplication.getInstance().getRequestQueue();
		preferences = KYApplication.getInstance().getPrefs();
		Intent intent = getIntent();
		// Read before initViews, which branches on it; a missing extra leaves null, which gives
		// the business layout.
		registerType = intent.getStringExtra("flag");
		initViews();
	}

	/**
	 * 界面初始化
	 */
	public void initViews() {
		ImageView backImage = (ImageView) findViewById(R.id.iv_left_back);
		backImage.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.affirm_payment);
		submitButton.setOnClickListener(this);
		agreementCheckBox = (CheckBox) findViewById(R.id.cb_checked);
		CommonUtils.postViewAction(agreementCheckBox, 30);

		TextView agreements = (TextView) findViewById(R.id.agreements_login);
		agreements.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.tv_center_title);
		nameLabel = (TextView) findViewById(R.id.tv_name);
		nameEdit = (EditText) findViewById(R.id.et_name);
		cardLabel = (TextView) findViewById(R.id.tv_card);
		cardEdit = (EditText) findViewById(R.id.et_card);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_code);
		gainCodeButton = (TextView) findViewById(R.id.tv_gain_code);
		gainCodeButton.setOnClickListener(this);
		voiceHintIcon = (ImageView) findViewById(R.id.iv_voice_hint);
		voiceHintIcon.setOnClickListener(this);
		if ("person".equals(registerType)) {
			title.setText(getResources().getString(R.string.person_register));
		} else {
			title.setText(getResources().getString(
					R.string.enterprise_register));
			nameLabel.setText(getResources().getString(
					R.string.fill_info_company));
			nameEdit.setHint(getResources().getString(
					R.string.register_hint_companyname));
			cardLabel.setText(getResources().getString(
					R.string.register_text_business));
			cardEdit.setHint(getResources().getString(
					R.string.register_hint_business));
		}
		// Created fresh on each onCreate; requestBuilder builds both check-phone requests sent
		// from onClick.
		registerInfo = new RegisterInfo();
		requestBuilder = new AccountRequestFactory();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_back: // 返回
			finish();
			break;
		case R.id.affirm_payment: // 提交
			// 判断网络状态是否正常
			if (!CommonUtils.checkNetworkAndPrompt(this)) {
				ToastUtils.showShortToast(getResources().getString(
						R.string.please_check_network));
				return;
			}
			// Submit only checks that the phone is not empty; the 11-digit rule is applied only by
			// the gain-code button.
			if (phoneEdit.getText().toString().trim().isEmpty()) {
				ToastUtils.showShortToast(KYApplication.getInstance()
						.getResources().getString(R.string.phone_number_is_empty));
				return;
			}
			if ("person".equals(registerType)) {
				if (nameEdit.getText().toString().trim().isEmpty()) {
					ToastUtils.showShortToast(KYApplication.getInstance()
							.getResources()
							.getString(R.string.name_not_null));
					return;
				}
				// A true result from isValidName, or any space anywhere in the untrimmed text,
				// rejects the name.
				if (CommonUtils.isValidName(nameEdit.getText().toString()
						.trim())
						|| nameEdit.getText().toString().contains(" ")) {
					ToastUtils.showShortToast(KYApplication.getInstance()
							.getResources()
							.getString(R.string.username_not_contains_character));
					return;
				}
				// Spaces were already rejected, so the raw length equals the trimmed one: "A"
				// fails and "AB" passes.
				if (nameEdit.getText().toString().length()<2) {// 姓名必须大于等于两位
                    ToastUtils.showShortToast(KYApplication.getInstance()
                            .getResources()
                            .getString(R.string.username_not_contains_two));
                    return;
                }
				if (cardEdit.getText().toString().trim().isEmpty()) {
					ToastUtils.showShortToast(KYApplication.getInstance()
							.getResources()
							.getString(R.string.card_not_null));
					return;
				}
			
					// A non-empty string from encodeString means the card number is rejected, and
					// that string is shown as the message. A ParseException is printed, and the
					// submission stops there.
					try {
						String regularNumer =CommonUtils.encodeString(cardEdit.getText().toString());
						if(!"".equals(regularNumer)){
							Toast.makeText(getApplicationContext(),regularNumer, Toast.LENGTH_SHORT).show();
							return;
						}
						} catch (ParseException e) {
					e.printStackTrace();
					return;
				}
				// Six or more characters pass: "12345" is rejected and "123456" accepted. The code
				// itself is not put into the Address built below.
				if (codeEdit.getText().toString().length() < 6) {
					ToastUtils.showShortToast(getResources().getString(
							R.string.please_input_six_phone_code));
					return;
				}
				if (!agreementCheckBox.isChecked()) {
					ToastUtils.showShortToast(getResources().getString(
							R.string.please_check_agreement));
					return;
				}
			} else {
				if (nameEdit.getText().toString().trim().isEmpty()) {
					ToastUtils.showShortToast(KYApplication.getInstance()
							.getResources()
							.getString(R.string.company_name_not_null));
					return;
				}
				// Business names are checked for length before the character rule, the reverse of
				// the personal order.
				if (nameEdit.getText().toString().trim().length() < 2) {
					ToastUtils.showShortToast("请输入2-20位企业名称");
					return;
				}
				if (CommonUtils.isValidName(nameEdit.getText().toString()
						.trim())|| nameEdit.getText().toString().contains(" ")) {
					ToastUtils.showShortToast(getResources().getString(R.string.company_name_not_contains_character));
					return;
				}
				if (cardEdit.getText().toString().trim().isEmpty()) {
					ToastUtils.showShortToast(KYApplication.getInstance()
							.getResources()
							.getString(R.string.company_card_not_null));
					return;
				}
				// After trimming, the registration number must be exactly 15 or 18 characters, so
				// 16 or 17 are rejected.
				if (cardEdit.getText().toString().trim().length()!=15&&cardEdit.getText().toString().trim().length()!=18) {
					ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.company_card_length_not_legal));
					return;
				}
				if (codeEdit.getText().toString().length() < 6) {
					ToastUtils.showShortToast(getResources().getString(
							R.string.please_input_six_phone_code));
					return;
				}
				if (!agreementCheckBox.isChecked()) {
					ToastUtils.showShortToast(getResources().getString(
							R.string.please_check_agreement));
					return;
				}
			}
			// All rules passed, and the trimmed values are mapped onto Address fields whose names
			// do not match their contents; line1 holds the phone in both modes.
			String phone = phoneEdit.getText().toString().trim();
			String card = cardEdit.getText().toString().trim();
			String name = nameEdit.getText().toString().trim();
			Address address = new Address();
			address.setLine1(phone);
			// Business mode stores the name and number in state and country; personal mode puts
			// the ID number in line2 and sends no name.
			if (!"person".equals(registerType)) {
				address.setState(name);//机构名称 
				address.setCountry(card);//机构号 
			} else {
				address.setLine2(card);// 身份证号 
			}
			// Set before queuing, so the flag is already true when a reply arrives; the gain-code
			// branch sends the same request type with the flag false.
			isSubmitting = true;
			showLoading();
			JsonObjectRequest request = requestBuilder.createCheckPhoneRequest(this, address,registerType);
			requestQueue.add(request);
			break;
		case R.id.tv_gain_code: // 获取验证码
			if (!CommonUtils.checkNetworkAndPrompt(this)) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.please_check_network),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Uses the untrimmed length but the trimmed first character: "13800000000" passes,
			// while "23800000000" or a 10-digit entry fails. An empty field stops at the length
			// test, so substring never runs.
			if (phoneEdit.getText().toString().length() != 11
					|| !phoneEdit.getText().toString().trim()
							.substring(0, 1).equals("1")) {
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.phone_radical_not_correct),Toast.LENGTH_SHORT).show();
				return;
			}
			isSubmitting = false;
			String phone1 = phoneEdit.getText().toString().trim();
			Address address1 = new Address();
			address1.setLine1(phone1);
			showLoading();
			// Same check-phone request as submit, but with only the phone set and isSubmitting
			// false, so the two flows differ only in the flag and the filled Address fields.
			JsonObjectRequest request1 = requestBuilder.createCheckPhoneRequest(this, address1, registerType);
			KYApplication.getInstance().getRequestQueue().add(request1);
			break;
		case R.id.agreements_login: // 协议界面
			startActivity(IntentFactory.protocolIntent(
					this.getApplicationContext(), "server_argeement"));
			break;
		case R.id.iv_voice_hint: // 显示语音验证对话框
			LogUtils.logVerbose("sf", "click");
			// A new dialog is built on each tap, and both listeners are given this activity.
			voiceHintDialog = DialogHelper.createVoiceHintDialog(this, new ResendCodeListener(this), new CancelDialogListener(this));
			voiceHintDialog.show();
			break;
		default:
			break;
		}
	}

	private BroadcastReceiver checkPhoneSuccessReceiver;
	private BroadcastReceiver checkPhoneFailReceiver;
	private BroadcastReceiver gainCodeSuccessReceiver;
	private BroadcastReceiver gainCodeFailReceiver;
	private TextView cardLabel;
	private BroadcastReceiver verificationSuccessReceiver;
	private BroadcastReceiver verificationFailReceiver;

	@Override
	protected void onStart() {
		// Receivers are registered before super.onStart and removed in onStop, so replies are
		// handled only while the activity is started; a local broadcast sent while it is stopped
		// reaches none of them.
		registerReceivers();
		super.onStart();
	}

	/**
	 * Wires six local broadcast actions to receiver objects built with this activity: a success
	 * and a fail for each of phone check, code sending and code verification.
	 */
	private void registerReceivers() {
		IntentFilter c = new IntentFilter();
		c.addAction("com.kypay.checkphone.success");
		checkPhoneSuccessReceiver = new RegisterCheckReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				checkPhoneSuccessReceiver, c);
		IntentFilter d = new IntentFilter();
		d.addAction("com.kypay.checkphone.fail");
		checkPhoneFailReceiver = new HideProgressReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				checkPhoneFailReceiver, d);
		IntentFilter e = new IntentFilter();
		e.addAction("com.kypay.gaincode.success");
		gainCodeSuccessReceiver = new OtpSuccessReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				gainCodeSuccessReceiver, e);
		IntentFilter f = new IntentFilter();
		f.addAction("com.kypay.gaincode.fail");
		gainCodeFailReceiver = new OtpFailReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				gainCodeFailReceiver, f);
		// 验证验证码是否正确
		IntentFilter h = new IntentFilter(
				"com.kypay.verificationcode.success");
		verificationSuccessReceiver = new OpenPasswordFragmentReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				verificationSuccessReceiver, h);

		// 验证验证码失败
		IntentFilter i = new IntentFilter(
				"com.kypay.verificationcode.fail");
		verificationFailReceiver = new CodeVerifyFailReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				verificationFailReceiver, i);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Each receiver registered in registerReceivers is unregistered here and its field nulled,
		// so the next onStart builds fresh instances.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				checkPhoneSuccessReceiver);
		checkPhoneSuccessReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				checkPhoneFailReceiver);
		checkPhoneFailReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				gainCodeSuccessReceiver);
		gainCodeSuccessReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				verificationSuccessReceiver);
		verificationSuccessReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				gainCodeFailReceiver);
		gainCodeFailReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				verificationFailReceiver);
		verificationFailReceiver = null;
	}

	@Override
	protected void onDestroy() {
		// speechHelper may be null; when it is set, the countdown is cancelled before the activity
		// is destroyed.
		if (speechHelper != null) {
			speechHelper.cancel();
		}
		super.onDestroy();
	}

	/** 重新发送验证码 */
	final void resendCode() {
		// Sends the untrimmed phone text, unlike the trimmed value onClick uses, and shows the
		// loader only after queuing.
		String phone = phoneEdit.getText().toString();
		JsonObjectRequest request = TransactionRequestFactory
				.createPhoneRequest(this, phone);
		requestQueue.add(request);
		showLoading();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only clickability changes here. Person mode needs an 18-character card number and
		// business mode any non-empty one; both also need an 11-character phone, a non-empty name
		// and the agreement box checked.
		if (registerType.equals("person")) {
			if (phoneEdit.getText().toString().length() == 11
					&& !nameEdit.getText().toString().isEmpty()
					&& cardEdit.getText().toString().length() == 18
					&& agreementCheckBox.isChecked()) {
				submitButton.setClickable(true);
			} else {
				submitButton.setClickable(false);
			}
		} else {
			if (phoneEdit.getText().toString().length() == 11
					&& !nameEdit.getText().toString().isEmpty()
					&& !cardEdit.getText().toString().isEmpty()
					&& agreementCheckBox.isChecked()) {
				submitButton.setClickable(true);
			} else {
				submitButton.setClickable(false);
			}
		}
	}
}
