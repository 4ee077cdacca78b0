/*
 * Shows one transaction's details and lets the user confirm it with a six-digit code, request a
 * new code, open a voice-hint dialog or go to the cancel screen. When the intent carries
 * "constant_trans_id", details come from a detail request; otherwise they come from
 * "transaction_*" preference keys. The stored user "id", compared with the source and destination
 * ids, picks the paying or collecting labels. Requests go on the application's shared queue, and
 * the screen reacts to local broadcasts through receivers registered in onStart and released in
 * onStop. A countdown timer is created in initViews, started when a code is requested, and
 * cancelled in onDestroy.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.transaction.TransactionRequests;
import com.norrilor.kypay.transaction2.TransactionDetailRequests;
import com.norrilor.kypay.ui.activities.BaseWithPhoneSpeechActivity;
import com.norrilor.kypay.ui.activities.transaction.CancelTransationActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.DialogHelper;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.util.ToastUtils;

public class CreateTransactionActivity extends BaseWithPhoneSpeechActivity
		implements View.OnClickListener {
	TextView transactionIdText;
	TextView oppositePhoneText;
	TextView receivingSideText;
	TextView startingTimeText;
	TextView paymentAmountText;
	private TextView feeAmountText;
	TextView transactionStateText;
	TextView remarkText;
	Dialog voiceDialog;
	TextView getCodeText;
	ImageView voiceHintView;
	private EditText codeInput;
	private BroadcastReceiver cancelSuccessReceiver;
	private BroadcastReceiver cancelFailReceiver;
	private BroadcastReceiver otpSuccessReceiver;
	private BroadcastReceiver otpFailReceiver;
	private BroadcastReceiver getSuccessReceiver;
	private BroadcastReceiver approveSuccessReceiver;
	private BroadcastReceiver approveFailReceiver;
	private BroadcastReceiver getFailReceiver;
	OtpCountDownTimer countDownTimer;
	private TextView serviceChargeText;
	TextView payerNameText;
	TextView receivingNameText;
	private TextView verificationPromptText;
	/**
	 * Set from the "constant_trans_id" extra only when that extra is present. When it is null or
	 * empty, code verification uses the prefs "transaction_id" instead.
	 */
	private String constantTransId;
	Transaction transaction;
	/**
	 * These three are package-visible and not assigned in this class. The cancel action passes
	 * them on only when srcId is non-null.
	 */
	String srcId;
	String destId;
	String initiatedBy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_detail);
		initViews();
	}

	@Override
	public void onStart() {
		super.onStart();
		registerReceivers();
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterReceivers();
	}

	@Override
	protected void onDestroy() {
		// countDownTimer is never null here, because initViews, called from onCreate, always
		// creates it.
		countDownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * bind the views
	 */
	public void initViews() {
		// The timer is created before any branch, so the field is set even when code_flag is false
		// and no countdown runs.
		countDownTimer = new OtpCountDownTimer(CreateTransactionActivity.this, 60 * 1000, 500);
		if (getIntent().getBooleanExtra("code_flag", false)) {
			countDownTimer.start();
		}
		findViewById(R.id.iv_left_back).setOnClickListener(this);
		Button confirmPaymentBtn = (Button) findViewById(R.id.affirm_payment_btn);
		confirmPaymentBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_center_title)).setText("交易详情");
		verificationPromptText=(TextView) findViewById(R.id.tv_verification_code_prompt);
		// Label choice: the stored user "id" is matched against the source id, then the
		// destination id. A transaction_type of "payer" selects the payment label; anything else
		// selects the collecting label and shows the code prompt. For example, id "A", src "A" and
		// type "payee" give the collecting label. An id matching neither keeps the layout's own
		// text.
		if(KYApplication.getInstance().getPrefs().getString("id", "").equals(getIntent().getStringExtra("transaction_src_id"))&&!"payer".equals(getIntent().getStringExtra("transaction_type"))){
			confirmPaymentBtn.setText(getResources().getString(
						R.string.gathering_transaction_detalis));
			verificationPromptText.setVisibility(View.VISIBLE);
		}else if(KYApplication.getInstance().getPrefs().getString("id", "").equals(getIntent().getStringExtra("transaction_src_id"))&&"payer".equals(getIntent().getStringExtra("transaction_type"))){
			confirmPaymentBtn.setText(getResources().getString(
						R.string.payment_transaction_detalis));
		}else if(KYApplication.getInstance().getPrefs().getString("id", "").equals(getIntent().getStringExtra("transaction_dest_id"))&&!"payer".equals(getIntent().getStringExtra("transaction_type"))){
			confirmPaymentBtn.setText(getResources().getString(
							R.string.gathering_transaction_detalis));
			verificationPromptText.setVisibility(View.VISIBLE);
		}else if(KYApplication.getInstance().getPrefs().getString("id", "").equals(getIntent().getStringExtra("transaction_dest_id"))&&"payer".equals(getIntent().getStringExtra("transaction_type"))){
			confirmPaymentBtn.setText(getResources().getString(
					R.string.payment_transaction_detalis));
		}
		TextView rightText = (TextView) findViewById(R.id.tv_right_title);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(getResources()
				.getString(R.string.title_cancel_trans));
		rightText.setOnClickListener(this);
		transactionIdText = (TextView) findViewById(R.id.transaction_id_text);
		oppositePhoneText = (TextView) findViewById(R.id.tv_opposite_phone);
		receivingSideText = (TextView) findViewById(R.id.receiving_side_text);
		startingTimeText = (TextView) findViewById(R.id.starting_time_text);
		paymentAmountText = (TextView) findViewById(R.id.payment_amount_text);
		feeAmountText = (TextView) findViewById(R.id.fee_amount_text);
		transactionStateText = (TextView) findViewById(R.id.transaction_state_text);
		remarkText = (TextView) findViewById(R.id.remark_text);
		codeInput=(EditText) findViewById(R.id.et_code);
		voiceHintView=(ImageView) findViewById(R.id.iv_voice_hint);
		voiceHintView.setOnClickListener(this);
		getCodeText=(TextView) findViewById(R.id.tv_gain_code);
		getCodeText.setOnClickListener(this);
		payerNameText=(TextView) findViewById(R.id.tv_payer_name);
		receivingNameText=(TextView) findViewById(R.id.receiving_name);
		serviceChargeText=(TextView) findViewById(R.id.tv_service_charge);
		// With a known transaction id, the details are fetched by request instead of read from
		// preferences. The code area and confirm button are hidden when the user is the source of
		// a non-payer transaction or the destination of a payer one.
		if(getIntent().getStringExtra("constant_trans_id")!=null){
			if(KYApplication.getInstance().getPrefs().getString("id", "").equals(getIntent().getStringExtra("transaction_src_id"))&&!"payer".equals(getIntent().getStringExtra("transaction_type"))){
				findViewById(R.id.relative_dynamic_password).setVisibility(View.GONE);
				findViewById(R.id.affirm_payment_btn).setVisibility(View.GONE);
				findViewById(R.id.dynamic_password_top_line).setVisibility(View.GONE);
				verificationPromptText.setVisibility(View.INVISIBLE);
			}
			if(KYApplication.getInstance().getPrefs().getString("id", "").equals(getIntent().getStringExtra("transaction_dest_id"))&&"payer".equals(getIntent().getStringExtra("transaction_type"))){
				findViewById(R.id.relative_dynamic_password).setVisibility(View.GONE);
				findViewById(R.id.affirm_payment_btn).setVisibility(View.GONE);
				findViewById(R.id.dynamic_password_top_line).setVisibility(View.GONE);
				verificationPromptText.setVisibility(View.INVISIBLE);
			}
			 constantTransId=getIntent().getStringExtra("constant_trans_id");
			
			showLoading();
			KYApplication.getInstance().getRequestQueue().add(TransactionDetailRequests
					.createDetailRequest(CreateTransactionActivity.this,constantTransId));
		}else{
			// Without a transaction id, every field comes from values kept in preferences. Only
			// the two cases below fill the party and amount fields, so any other combination
			// leaves them at the layout defaults. The number, time and remark are still set.
			transactionIdText.setText(KYApplication.getInstance().getPrefs()
					.getString("transaction_number", ""));
			// User is the source and the initiator is "payer": this is the paying view, with "-"
			// before the stored amount and the receiver's phone masked.
			if(KYApplication.getInstance().getPrefs().getString("transaction_src", "").equals(KYApplication.getInstance().getPrefs().getString("id", ""))
					&&"payer".equals(KYApplication.getInstance().getPrefs().getString("transaction_initiatedBy", ""))){
						confirmPaymentBtn.setText(getResources().getString(
								R.string.payment_transaction_detalis));
						payerNameText.setText("收款方账号");
						receivingNameText.setText("收款方姓名");
						paymentAmountText.setText("-"
								+ KYApplication.getInstance().getPrefs()
										.getString("transaction_amount", ""));
						receivingSideText.setText(KYApplication.getInstance().getPrefs()
								.getString("transaction_nameOfMainDest", ""));
						// The regex masks the middle four of eleven digits, e.g. "12345678901"
						// becomes "123****8901". A string without an 11-digit run is left as it
						// is.
						oppositePhoneText.setText(KYApplication.getInstance().getPrefs()
								.getString("transaction_phoneOfReceiver", "")
								.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
			}else if(KYApplication.getInstance().getPrefs().getString("transaction_dest", "").equals(KYApplication.getInstance().getPrefs().getString("id", ""))
					&&!"payer".equals(KYApplication.getInstance().getPrefs().getString("transaction_initiatedBy", ""))){
				// User is the destination and the initiator is not "payer": this is the collecting
				// view, with "+" before the amount, the payer's phone masked and the code prompt
				// shown.
				receivingSideText.setText(
							KYApplication.getInstance().getPrefs()
									.getString("transaction_nameOfSrc", ""));
				oppositePhoneText.setText(KYApplication.getInstance().getPrefs()
						.getString("transaction_phoneOfPayer", "")
						.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
				confirmPaymentBtn.setText(getResources().getString(
						R.string.gathering_transaction_detalis));
				payerNameText.setText("付款方账号");
				receivingNameText.setText("付款方姓名");
				verificationPromptText.setVisibility(View.VISIBLE);
				paymentAmountText.setText("+"
						+ KYApplication.getInstance().getPrefs()
								.getString("transaction_amount", ""));
			}
			// An empty create time is not formatted, so the time field keeps its layout text.
			if(!TextUtils.isEmpty(KYApplication.getInstance().getPrefs().getString("transaction_createTime", ""))){
				startingTimeText.setText(
						CommonUtils.formatDateTimeSeconds(KYApplication.getInstance()
								.getPrefs().getString("transaction_createTime", "")));
			}
			remarkText.setText(KYApplication.getInstance().getPrefs()
					.getString("transaction_description", ""));
		}
		
		// With code_flag, the timer started at the top of this method is cancelled and replaced by
		// a new one. The countdown therefore restarts once the details are set up, and the field
		// holds the only running timer.
		if(getIntent().getBooleanExtra("code_flag", false)){
			countDownTimer.cancel();
			countDownTimer = new OtpCountDownTimer(CreateTransactionActivity.this, 60 * 1000, 500);
			countDownTimer.start();
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_back:
			finish();

			break;
		case R.id.affirm_payment_btn:
			// The code must be exactly six characters; e.g. "12345" shows the login_recheck_hint
			// toast and sends nothing.
			if(codeInput.getText().toString().length()==6){
				// For verification, the transaction id comes from the intent when present, else
				// from the prefs "transaction_id".
				if(!TextUtils.isEmpty(constantTransId)){
					showLoading();

					JsonObjectRequest addBankAccountRequest = TransactionRequests
							.verifyOtp(CreateTransactionActivity.this,constantTransId,codeInput.getText().toString());
					// Volley's DefaultRetryPolicy here waits 20000 ms and allows one retry. The
					// 1.0 multiplier doubles the timeout to 40000 ms for that retry.
					addBankAccountRequest.setRetryPolicy(new DefaultRetryPolicy(20000,1,1.0f));
					KYApplication.getInstance().getRequestQueue().add(addBankAccountRequest);
				} else{
					showLoading();

					JsonObjectRequest addBankAccountRequest = TransactionRequests
							.verifyOtp(CreateTransactionActivity.this,KYApplication.getInstance().getPrefs().getString("transaction_id", ""),codeInput.getText().toString());
					addBankAccountRequest.setRetryPolicy(new DefaultRetryPolicy(20000,1,1.0f));
					KYApplication.getInstance().getRequestQueue().add(addBankAccountRequest);
				}
			}else{
				ToastUtils.showShortToast(getResources().getString(R.string.login_recheck_hint));
			}
			break;
		case R.id.tv_gain_code:
			// Without a network, the prompt dialog is shown and postDelayedTask is called. No
			// request is sent and the timer is not started.
			if (!CommonUtils.checkNetworkAndPrompt(this)) {
				progressDialog = CommonUtils.showPromptDialog(this,
						getResources()
								.getString(R.string.please_check_network),
						false);
				postDelayedTask();
			} else {
				// The status request comes from the transaction2 package's TransactionRequests,
				// hence the fully qualified name alongside the imported class of the same name.
				showLoading();

				// The status request uses the id from the intent when given, else the prefs
				// "transaction_id".
				JsonObjectRequest statusRequest = com.norrilor.kypay.transaction2.TransactionRequests
						.createStatusRequest(CreateTransactionActivity.this,
								!TextUtils.isEmpty(constantTransId) ? constantTransId
										: KYApplication.getInstance().getPrefs().getString("transaction_id", ""));
				statusRequest.setRetryPolicy(new DefaultRetryPolicy(20000,1,1.0f));
				KYApplication.getInstance().getRequestQueue().add(statusRequest);
				// Disabling the link blocks further taps until it is made clickable again.
				getCodeText.setClickable(false);
				countDownTimer.start();
				
			}
			break;
		case R.id.iv_voice_hint:
			// A new dialog is built on each tap, and both buttons call back into this activity
			// through the listener wrappers.
			voiceDialog = DialogHelper.createVoiceHintDialog(this,
					new ConfirmPaymentClickListener(this),
					new DialogDismissClickListener(this));
			voiceDialog.show();
			break;
		case R.id.tv_right_title:
			Intent intent = new Intent(CreateTransactionActivity.this,
					CancelTransationActivity.class);
			// Extras are added only when constantTransId is non-empty and srcId is non-null;
			// otherwise CancelTransationActivity starts with no extras. A null destId falls back
			// to the prefs "transaction_dest".
			if(!"".equals(constantTransId)&&constantTransId!=null){
				if(srcId!=null){
					LogUtils.logVerbose("sf", "cancel transaction");
					intent.putExtra("mTranscationId", constantTransId);
					intent.putExtra("src", srcId);
					if(destId!=null){
						intent.putExtra("dest", destId);
					}else{
						intent.putExtra("dest",KYApplication.getInstance().getPrefs()
								.getString("transaction_dest",""));
					}
					intent.putExtra("initiatedBy", initiatedBy);
				}
				
			}
			startActivity(intent);
			break;

		}
	}

	/**
	 * Registers the receivers for cancel, speech, OTP, approve and detail results
	 */
	private void registerReceivers() {
		IntentFilter checkPhoneFilter = new IntentFilter(
				"com.cancel.success");
		cancelSuccessReceiver = new CreateTransactionReceiver(this);
		// The cancel receivers use the application context's manager and the rest use this
		// activity. LocalBroadcastManager keeps one instance per application, so all of them land
		// on the same manager.
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(cancelSuccessReceiver, checkPhoneFilter);

		IntentFilter checkPhoneFailFilter = new IntentFilter(
				"com.cancel.fail");
		cancelFailReceiver = new CreateTransactionFetchReceiver(
				this);
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(cancelFailReceiver, checkPhoneFailFilter);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sound_sppech_request_otp_success");
		// speechSuccessReceiver and speechFailReceiver are inherited fields, not declared in this
		// class.
		speechSuccessReceiver = new OtpResendReceiver(
				this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				speechSuccessReceiver, intentFilter);

		IntentFilter intentFailFilter = new IntentFilter(
				"sound_sppech_request_otp_faile");
		speechFailReceiver = new OtpResendEnabledReceiver(
				this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				speechFailReceiver, intentFailFilter);
		
		IntentFilter intentOtpFilter = new IntentFilter("com.auto.heavenpie.otp_success");
		otpSuccessReceiver = new OtpSentReceiver(
				this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				otpSuccessReceiver, intentOtpFilter);

		IntentFilter intentOtpFailFilter = new IntentFilter("com.auto.heavenpie.otp_fail");
		otpFailReceiver = new OtpFetchErrorReceiver(
				this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				otpFailReceiver, intentOtpFailFilter);
		
		IntentFilter intentApproveSuccessFilter = new IntentFilter("com.approve.success");
		approveSuccessReceiver = new TransactionApprovedReceiver(
				this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				approveSuccessReceiver, intentApproveSuccessFilter);

		IntentFilter intentApproveFailFilter = new IntentFilter("com.approve.fail");
		approveFailReceiver = new OtpVerifyErrorReceiver(
				this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				approveFailReceiver, intentApproveFailFilter);
		
		IntentFilter intentGetSuccessFilter = new IntentFilter("com.auto.heavenpie.get_success");
		getSuccessReceiver = new TransactionDetailReceiver(
				this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				getSuccessReceiver, intentGetSuccessFilter);

		IntentFilter intentGetFailFilter = new IntentFilter("com.auto.heavenpie.get_fail");
		getFailReceiver = new CreateTransactionQueryReceiver(
				this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				getFailReceiver, intentGetFailFilter);

	}

	private void unregisterReceivers() {
		// All eight receivers declared in this class are unregistered and nulled, so the next
		// onStart registers fresh ones.
		LocalBroadcastManager.getInstance(getApplicationContext())
				.unregisterReceiver(cancelSuccessReceiver);
		LocalBroadcastManager.getInstance(getApplicationContext())
				.unregisterReceiver(cancelFailReceiver);
		cancelSuccessReceiver = null;
		cancelFailReceiver = null;

		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(approveSuccessReceiver);
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(approveFailReceiver);
		approveSuccessReceiver=null;
		approveFailReceiver=null;
		
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(getSuccessReceiver);
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(getFailReceiver);
		getSuccessReceiver=null;
		getFailReceiver=null;
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(otpFailReceiver);
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(otpSuccessReceiver);
		otpFailReceiver=null;
		otpSuccessReceiver=null;
	}

}
