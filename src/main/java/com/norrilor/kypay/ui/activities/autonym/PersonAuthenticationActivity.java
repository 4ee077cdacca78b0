/*
 * Lets a user submit a personal real-name check: name and ID card fields are prefilled from saved
 * preferences, checked on submit, and sent as an identity request through the app's shared Volley
 * queue. Results come back as the local broadcasts "com.kypay.authentication.success" and
 * "com.kypay.authentication.fail", whose receivers exist only between onStart and onStop, so
 * results arriving while the screen is stopped are not handled here. onCreate must assign prefs
 * before initViews, which reads it. Both fields share one TextWatcher that greys out and disables
 * the submit button until the input looks complete.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.AuthRequests;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.ToastUtils;

/**
 * 个人实名认证
 */
public class PersonAuthenticationActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	private EditText nameEdit;
	private EditText idCardEdit;
	private Button submitButton;
	private RequestQueue requestQueue;
	private SharedPreferences prefs;
	private BroadcastReceiver authSuccessReceiver;
	private BroadcastReceiver authFailReceiver;

	public void initViews() {
		requestQueue = KYApplication.getInstance().getRequestQueue();
		((ImageView) findViewById(R.id.iv_left_back)).setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.et_real_name);
		nameEdit.setText(prefs.getString("userName", ""));
		idCardEdit = (EditText) findViewById(R.id.et_id_card);
		idCardEdit.setText(prefs.getString("idCardCode", ""));
		// Added after the prefill above, so those setText calls do not run onTextChanged; the
		// button keeps its layout state until the first edit.
		nameEdit.addTextChangedListener(this);
		idCardEdit.addTextChangedListener(this);
		submitButton = (Button) findViewById(R.id.affirm_payment);
		((TextView) findViewById(R.id.tv_center_title)).setText(getResources().getString(R.string.autonym_authentication));
		submitButton.setOnClickListener(this);

	}

	/**
	 * Creates new receiver instances on each call; onStop unregisters and nulls them, so the
	 * onStart/onStop pairing keeps each registered at most once.
	 */
	public void registerReceivers() {
		IntentFilter bankCertSuccessFilter = new IntentFilter("com.kypay.authentication.success");
		authSuccessReceiver = new BankCertSuccessReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(authSuccessReceiver, bankCertSuccessFilter);

		IntentFilter authFilter = new IntentFilter("com.kypay.authentication.fail");
		authFailReceiver = new BankAuthFailReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(authFailReceiver, authFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.affirm_payment:
				// The network check runs before any field check, so an offline tap only shows the
				// network toast.
				if (!CommonUtils.checkNetworkAndPrompt(PersonAuthenticationActivity.this)) {
					ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
				} else {
					// Checks run in order, and the first failure shows its toast and breaks out of
					// the switch, skipping the request: empty name, name shorter than 2
					// characters, isValidName true or any space, blank ID, then ID length.
					// Example: name "李" fails the length check; name "李四" with ID "12345" reaches
					// the last test and gets idCard_not_use.
					if (nameEdit.getText().toString().isEmpty()) {
						ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.name_not_null));
						break;
					} else if (nameEdit.getText().toString().length() < 2) {
						ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.name_length_not_legal));
						break;
					} else if (CommonUtils.isValidName(nameEdit.getText().toString().trim()) || nameEdit.getText().toString().contains(" ")) {
						ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.username_not_contains_character));
						break;
					} else if (TextUtils.isEmpty(idCardEdit.getText().toString().trim())) {
						ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.card_not_null));
						break;
					} else if (18 == idCardEdit.getText().toString().trim().length() || 15 == idCardEdit.getText().toString().trim().length()) {

					} else {
						ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.idCard_not_use));
						break;
					}

					// Values are trimmed again here, so the ID that is sent has the length that
					// was checked.
					showLoading();
					String name = nameEdit.getText().toString().trim();
					String idCardCode = idCardEdit.getText().toString().trim();
					AuthRequests authFactory = new AuthRequests();
					String userId = KYApplication.getInstance().getPrefs().getString("id", "");
					requestQueue.add(authFactory.createIdentityRequest(this, name, idCardCode, userId));
				}

				break;
			case R.id.iv_left_back:
				finish();
				break;
			case R.id.iv_right_title:
				Intent intent = IntentFactory.protocolIntent(getApplicationContext(), "authentication_argeement");
				startActivity(intent);
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_person_authentication);
		prefs = KYApplication.getInstance().getPrefs();
		initViews();

	}

	@Override
	protected void onStart() {
		super.onStart();
		registerReceivers();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// LocalBroadcastManager.getInstance returns one process-wide instance, so unregistering
		// through the application context reaches the receivers registered with this activity.
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(authSuccessReceiver);
		authSuccessReceiver = null;
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(authFailReceiver);
		authFailReceiver = null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Enables the button only when the name is non-empty and the untrimmed ID text is exactly
		// 18 characters. Example: "李四" with an 18-character ID gives white, clickable text; 17
		// characters gives the grey colour and an unclickable button.
		if (nameEdit.getText().toString().isEmpty() || idCardEdit.getText().toString().length() != 18) {
			submitButton.setTextColor(getResources().getColor(R.color.btn_no_click_bg));
			submitButton.setClickable(false);
		} else {
			submitButton.setTextColor(0xffffffff);
			submitButton.setClickable(true);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
