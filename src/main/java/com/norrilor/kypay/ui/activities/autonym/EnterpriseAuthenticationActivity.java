/*
 * Collects company or individual-business details for authentication and submits them. onCreate
 * loads the preferences and request queue, stores the intent's "flag" extra and then builds the
 * form in initViews, which prefills fields from preferences and may start a store query. The text
 * watcher turns the affirm button on or off. A click runs a chain of checks before sending a
 * check-phone request built from an Address. Replies arrive as local broadcasts, so the six
 * receivers are registered in onStart and removed in onStop.
 */
package com.norrilor.kypay.ui.activities.autonym;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.orders.Address;
import com.norrilor.kypay.request.AccountRequestFactory;
import com.norrilor.kypay.request.AuthRequests;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.ToastUtils;

import java.text.ParseException;

public class EnterpriseAuthenticationActivity extends BaseActivity implements TextWatcher, OnClickListener {

	EditText companyNameEdit;
	EditText companyIdEdit;
	EditText businessLicenseEdit;
	EditText inviteCodeEdit;
	EditText cardEdit;
	private Button affirmButton;
	RequestQueue requestQueue;
	SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	AuthRequests requestFactory;
	AccountRequestFactory authService;
	UploadImageFragment uploadFragment;
	private TextView inviteCodeLabel;
	/**
	 * Static, so it is shared by every instance; initViews sets it to false whenever it sends the
	 * store query.
	 */
	static boolean restoreDone = false;
	/**
	 * Static copy of the launching intent's "flag" extra. "company" selects the legal-person label
	 * and the enterprise title; any other value, including null, selects the individual ones.
	 */
	static String flag;
	
	public void initViews() {
		companyNameEdit = (EditText) findViewById(R.id.et_company_name);
		companyIdEdit = (EditText) findViewById(R.id.et_company_id);
		businessLicenseEdit = (EditText) findViewById(R.id.et_business_license);
		inviteCodeEdit = (EditText) findViewById(R.id.et_invite_code);
		cardEdit = (EditText) findViewById(R.id.password_edit_card);
		findViewById(R.id.iv_left_back).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_center_title);
		companyNameEdit.addTextChangedListener(this);
		companyIdEdit.addTextChangedListener(this);
		inviteCodeEdit.addTextChangedListener(this);
		cardEdit.addTextChangedListener(this);
		
		affirmButton = (Button) findViewById(R.id.affirm_payment);
		affirmButton.setOnClickListener(this);
		companyNameEdit.setText(preferences.getString("storeName", ""));
		companyIdEdit.setText(preferences.getString("businessNum", ""));
		// This field is filled with the decoded primary_phone preference and has no text watcher,
		// so typing in it does not recheck the affirm button.
		businessLicenseEdit.setText(CommonUtils.decodeWithTestKey(preferences.getString("primary_phone", "")));
		authService = new AccountRequestFactory();
		requestFactory = new AuthRequests();
		uploadFragment = new UploadImageFragment();
		// The store query runs unless save_status_store is exactly "false"; a missing key reads as
		// "" and still triggers it.
		if (!"false".equals(KYApplication.getInstance().getPrefs().getString("save_status_store", ""))) {
			showLoading();
			// requestQueue and preferences are set in onCreate before initViews is called;
			// reversing that order would leave them null here.
			requestQueue.add(requestFactory.createStoreQueryRequest(getApplicationContext()));
			restoreDone = false;
		}
		
		inviteCodeLabel = (TextView) findViewById(R.id.invite_code);
		
		if ("company".equals(flag)) {
			inviteCodeLabel.setText(getResources().getString(R.string.legal_name_text));
			tvTitle.setText(getResources().getString(R.string.enterprise_authentication));
		}else {
			inviteCodeLabel.setText(getResources().getString(R.string.operator_name));
			tvTitle.setText(getResources().getString(R.string.individual_auth_title));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication_enterprise);
		preferences = KYApplication.getInstance().getPrefs();
		requestQueue = KYApplication.getInstance().getRequestQueue();
		Intent intent = getIntent();
		if (intent!=null) {
			flag = intent.getStringExtra("flag");
		}
		initViews();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button is enabled only when the trimmed company name and the company id, license and
		// invite fields are non-empty and the card field holds exactly 18 characters; any other
		// state greys it out.
		if (!companyNameEdit.getText().toString().trim().isEmpty()
				&& !companyIdEdit.getText().toString().isEmpty()
				&& !businessLicenseEdit.getText().toString().isEmpty()
				&& !inviteCodeEdit.getText().toString().isEmpty()
				&& cardEdit.getText().toString().length() == 18) {
			affirmButton.setClickable(true);
			affirmButton.setTextColor(Color.WHITE);
		}else {
			affirmButton.setClickable(false);
			affirmButton.setTextColor(getResources().getColor(R.color.btn_no_click_bg));
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_back:
			finish();
			break;
		case R.id.tv_right_title:
			startActivity(IntentFactory.protocolIntent(getApplicationContext(), "authentication_argeement"));
			break;
		case R.id.affirm_payment:
			// Checks run in order, and the first failure shows its message and stops; a request is
			// sent only when all of them pass.
			if (!CommonUtils.checkNetworkAndPrompt(this)) {
				ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
			}else if (companyNameEdit.getText().toString().trim().isEmpty()) {
				progressDialog = CommonUtils.showPromptDialog(
						EnterpriseAuthenticationActivity.this,
						KYApplication
								.getInstance()
								.getResources()
								.getString(R.string.name_not_null), false);
				this.postDelayedTask();
			}else if (CommonUtils.isValidName(companyNameEdit.getText().toString().trim()) || companyNameEdit.getText().toString().contains(" ")) {
				// As used here, a true result from isValidName rejects the name, and so does any
				// space, including inner spaces that trim keeps.
				progressDialog = CommonUtils.showPromptDialog(
						EnterpriseAuthenticationActivity.this,
						KYApplication
								.getInstance()
								.getResources()
								.getString(R.string.username_not_contains_character), false);
				this.postDelayedTask();
			}else if (companyNameEdit.getText().toString().length() < 2) {
				// By this point the name contains no space, so this rejects only a one-character
				// name.
				progressDialog = CommonUtils.showPromptDialog(
						EnterpriseAuthenticationActivity.this,
						KYApplication
								.getInstance()
								.getResources()
								.getString(
										R.string.username_not_contains_two),
						false);
				this.postDelayedTask();
			} else if (!(companyIdEdit.getText().toString().length() == 15 || companyIdEdit.getText().toString().length() == 18)) {
				// This check and the next require the company id and the card number to be 15 or
				// 18 characters long; for example, a 16-character company id stops here with a
				// toast.
				ToastUtils.showShortToast(getResources().getString(R.string.company_card_length_not_legal));
			}else if (!(cardEdit.getText().toString().length() == 15 || cardEdit.getText().toString().length() == 18)) {
				ToastUtils.showShortToast(getResources().getString(R.string.card_not_null));
			}else {
				try {
					// When encodeString returns a non-empty string it is shown and no request is
					// sent. A ParseException is logged, and no request is sent.
					if (!"".equals(CommonUtils.encodeString(cardEdit.getText().toString()))) {
						ToastUtils.showShortToast(CommonUtils.encodeString(cardEdit.getText().toString()));
						break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
					ToastUtils.showShortToast(getResources().getString(R.string.card_not_null));
					break;
				}
				// The Address carries the form to createCheckPhoneRequest: line1 holds the license
				// field, state holds the company name and country holds the company id.
				editor = preferences.edit();
				String card = businessLicenseEdit.getText().toString();
				String name = companyNameEdit.getText().toString();
				String sex = companyIdEdit.getText().toString();
				Address address = new Address();
				address.setLine1(card);
				address.setState(name);
				address.setCountry(sex);

				showLoading();
				// The check-phone receivers listen for com.kypay.checkphone.success and .fail, and
				// they exist only between onStart and onStop.
				JsonObjectRequest checkPhoneRequest = authService.createCheckPhoneRequest(EnterpriseAuthenticationActivity.this, address, "");
				requestQueue.add(checkPhoneRequest);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Registers a success receiver and a failure receiver for each of three broadcast pairs: check
	 * phone, create authentication and gain authentication content.
	 * LocalBroadcastManager.getInstance resolves to one application-wide manager whichever context
	 * is passed, so onStop can use the application context to unregister receivers that were
	 * registered with this.
	 */
	public void registerReceivers() {
		IntentFilter checkPhoneSuccessIntent = new IntentFilter("com.kypay.checkphone.success");
		checkPhoneSuccessReceiver = new AuthCheckReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(checkPhoneSuccessReceiver, checkPhoneSuccessIntent);
		IntentFilter checkPhoneFailIntent = new IntentFilter("com.kypay.checkphone.fail");
		checkPhoneFailReceiver = new RegDataErrorReceiver(EnterpriseAuthenticationActivity.this);
		LocalBroadcastManager.getInstance(this).registerReceiver(checkPhoneFailReceiver, checkPhoneFailIntent);
		
		IntentFilter createAuthInter = new IntentFilter("com.kypay.createauthentication.success");
		createAuthSuccessReceiver = new UploadStepReceiver(EnterpriseAuthenticationActivity.this);
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(createAuthSuccessReceiver, createAuthInter);
		IntentFilter createAuthFailInter = new IntentFilter("com.kypay.createauthentication.fail");
		createAuthFailReceiver = new HideLoadingReceiver(EnterpriseAuthenticationActivity.this);
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(createAuthFailReceiver, createAuthFailInter);
		
		IntentFilter contentSuccessInter = new IntentFilter("com.kypay.gain_authentication_content.success");
		contentSuccessReceiver = new StepSwitchReceiver(EnterpriseAuthenticationActivity.this);
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(contentSuccessReceiver, contentSuccessInter);
		IntentFilter contentFailInter = new IntentFilter("com.kypay.gain_authentication_content.fail");
		contentFailReceiver = new CloseLoadingReceiver(EnterpriseAuthenticationActivity.this);
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(contentFailReceiver, contentFailInter);
	}
	/**
	 * These six references are non-null only between onStart and onStop; onStop nulls each one
	 * after unregistering it.
	 */
	private BroadcastReceiver checkPhoneSuccessReceiver;
	private BroadcastReceiver checkPhoneFailReceiver;
	private BroadcastReceiver createAuthSuccessReceiver;
	private BroadcastReceiver createAuthFailReceiver;
	private BroadcastReceiver contentSuccessReceiver;
	private BroadcastReceiver contentFailReceiver;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and consumes the key, skipping the superclass's
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Receivers are rebuilt on every start to match onStop's removal, so a stopped screen gets
		// no broadcasts.
		registerReceivers();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(checkPhoneSuccessReceiver);
		checkPhoneSuccessReceiver = null;
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(checkPhoneFailReceiver);
		checkPhoneFailReceiver = null;
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(createAuthSuccessReceiver);
		createAuthSuccessReceiver = null;
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(createAuthFailReceiver);
		createAuthFailReceiver = null;
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(contentSuccessReceiver);
		contentSuccessReceiver = null;
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(contentFailReceiver);
		contentFailReceiver = null;
	}
}
