/*
 * Lets the user edit an email address, loading user info each time it resumes and validating the
 * typed address on confirm. The confirm button is clickable only while the trimmed text is
 * non-empty, rechecked on every text change and on resume. Confirm checks network, emptiness and
 * format in that order, showing a prompt followed by postDelayedTask for each invalid case; a
 * valid address ends the click with no further step in this class. Results arrive as local
 * broadcasts to four receivers, each built with this activity.
 */
package com.norrilor.kypay.ui.activities.setting;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.UserInfoRequestFactory;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.util.CommonUtils;

/**
 * Two receiver pairs with different lifetimes: user-info receivers from onResume to onPause,
 * email-update receivers from onCreate or onStart to onStop.
 */
public class UpdateEmailActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {
	// UI references.
	private EditText emailText;
	private TextView titleText;
	private Button affirmButton;
	private RequestQueue requestQueue;
	private BroadcastReceiver emailSuccessReceiver;
	private BroadcastReceiver emailFailReceiver;

	public static boolean showEmailDialog = false;

	public void initViews() {
		findViewById(R.id.iv_left_back).setOnClickListener(this);
		showEmailDialog = false;
	}

	private BroadcastReceiver userFailReceiver;

	private BroadcastReceiver userSuccessReceiver;

	private void bindViews() {
		titleText = (TextView) findViewById(R.id.tv_center_title);
		titleText.setText(getResources().getString(
				R.string.setting_email_update_text));
		emailText = (EditText) findViewById(R.id.et_setting_email_text);
		affirmButton = (Button) findViewById(R.id.affirm_repayment);
		affirmButton.setOnClickListener(this);
		emailText.addTextChangedListener(this);
	}

	/**
	 * <p>
	 * FUNCTION:Register listening method user information
	 * 
	 */
	private void registerUserReceivers() {
		IntentFilter successFilter = new IntentFilter();
		successFilter
				.addAction("com.kypay.user.success");
		// User-info success goes to EmailRefreshReceiver and failure to EmailStatusReceiver.
		userSuccessReceiver = new EmailRefreshReceiver(UpdateEmailActivity.this);
		LocalBroadcastManager.getInstance(UpdateEmailActivity.this)
				.registerReceiver(userSuccessReceiver, successFilter);

		IntentFilter failFilter = new IntentFilter();
		failFilter.addAction("com.kypay.user.fail");
		userFailReceiver = new EmailStatusReceiver(UpdateEmailActivity.this);
		LocalBroadcastManager.getInstance(UpdateEmailActivity.this)
				.registerReceiver(userFailReceiver, failFilter);

		// The request is sent only after both receivers are registered, so a fast reply is not
		// broadcast before anything listens.
		getUserInfo();

	}

	/**
	 * <p>
	 * FUNCTION:Register listener to update information
	 * 
	 */
	private void registerEmailReceivers() {
		IntentFilter successFilter = new IntentFilter();
		successFilter
				.addAction("com.kypay.update_email_success");
		// Email-update results go to EmailSuccessReceiver on success and EmailFailReceiver on
		// failure.
		emailSuccessReceiver = new EmailSuccessReceiver(
				UpdateEmailActivity.this);
		LocalBroadcastManager.getInstance(UpdateEmailActivity.this)
				.registerReceiver(emailSuccessReceiver, successFilter);

		IntentFilter failFilter = new IntentFilter();
		failFilter.addAction("com.kypay.update_email_fail");
		emailFailReceiver = new EmailFailReceiver(UpdateEmailActivity.this);
		LocalBroadcastManager.getInstance(UpdateEmailActivity.this)
				.registerReceiver(emailFailReceiver, failFilter);
	}

	/**
	 * <p>
	 * FUNCTION:Get user information
	 * 
	 *      void
	 */
	private void getUserInfo() {
		showLoading();

		// requestQueue must already be set; onCreate sets it before the first onResume calls this.
		final JsonObjectRequest request = UserInfoRequestFactory
				.newUserInfoRequest(UpdateEmailActivity.this);

		requestQueue.add(request);
		// Volley's start() stops any running dispatchers and creates new ones, so each call
		// restarts the shared queue.
		requestQueue.start();
	}

	private void updateConfirmBtnState() {
		// Whitespace-only text counts as empty: "   " trims to "", so the button becomes
		// unclickable and takes the greyed color.
		if (emailText.getText().toString().trim().length() <= 0
				|| emailText.getText().toString().trim().isEmpty()) {
			affirmButton.setClickable(false);
			affirmButton.setTextColor(getResources().getColor(
					R.color.btn_no_click_bg));

		} else {
			affirmButton.setClickable(true);
			affirmButton.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_back:

			finish();
			break;

		case R.id.affirm_repayment:
			// Trimmed, so leading or trailing spaces never reach the checks below.
			String email = emailText.getText().toString().trim();

			if (!CommonUtils.checkNetworkAndPrompt(UpdateEmailActivity.this)) {
				Toast.makeText(UpdateEmailActivity.this,
						getResources().getString(R.string.please_check_network),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (!CommonUtils.isNotEmpty(email)) {
				progressDialog = CommonUtils.showPromptDialog(
						UpdateEmailActivity.this,
						KYApplication
								.getInstance()
								.getResources()
								.getString(R.string.setting_email_not_null),
						false);
				postDelayedTask();
				return;
			}
			// Format is checked only after emptiness, so an empty entry gets the not-null prompt
			// rather than the format prompt.
			if (!CommonUtils.isEmail(email)) {
				progressDialog = CommonUtils.showPromptDialog(
						UpdateEmailActivity.this,
						KYApplication
								.getInstance()
								.getResources()
								.getString(R.string.setting_email_format_wrong),
						false);
				postDelayedTask();
				return;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_mail_main);
		requestQueue = KYApplication.getInstance().getRequestQueue();
		initViews();
		// bind views
		bindViews();
		// register listener to Broadcast
		registerEmailReceivers();
	}

	@Override
	protected void onPause() {
		// The user-info pair is unregistered and nulled here, so the next onResume builds and
		// registers a fresh pair; the prompt dialog is dismissed before super.onPause.
		LocalBroadcastManager.getInstance(UpdateEmailActivity.this)
				.unregisterReceiver(userSuccessReceiver);
		LocalBroadcastManager.getInstance(UpdateEmailActivity.this)
				.unregisterReceiver(userFailReceiver);
		userSuccessReceiver = null;
		userFailReceiver = null;
		dismissProgressDialog();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Register listening method user information
		super.onResume();
		// Each resume registers a new pair and therefore also sends a new user-info request.
		registerUserReceivers();
		updateConfirmBtnState();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onCreate already registered the email receivers, so this check keeps the first onStart
		// from adding a second pair; after onStop nulls them, a restart registers again.
		if (emailSuccessReceiver == null) {
			registerEmailReceivers();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(UpdateEmailActivity.this)
				.unregisterReceiver(emailSuccessReceiver);
		emailSuccessReceiver = null;
		LocalBroadcastManager.getInstance(UpdateEmailActivity.this)
				.unregisterReceiver(emailFailReceiver);
		emailFailReceiver = null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every text change, so the button state always follows the current text.
		updateConfirmBtnState();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
