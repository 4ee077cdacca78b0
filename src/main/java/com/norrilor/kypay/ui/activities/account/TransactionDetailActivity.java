/*
 * Shows one transaction to the current user and lets them act on it: confirm with a six-digit
 * code, ask for an SMS or voice code, cancel, or agree to the other side's request. initViews
 * reads the intent extras and queues a detail request. Server results come back as local
 * broadcasts to the receivers registered here. showTransactionDetail fills the views and sets
 * payerRole, approvalAction, needsApproval, approveRequest, canCancel and transactionNo, which
 * onClick and onActivityResult read later. The detail and cancel receivers live from onCreate to
 * onDestroy. The OTP, voice and approve receivers live from onResume to onPause, and the refund
 * pair is registered only after a cancel request is submitted.
 */
package com.norrilor.kypay.ui.activities.account;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.model.ErrorInfo;
import com.norrilor.kypay.transactions.Direction;
import com.norrilor.kypay.transactions.Receipt;
import com.norrilor.kypay.transactions.Record;
import com.norrilor.kypay.transactions.Status;
import com.norrilor.kypay.transactions.Summary;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.request.ErrorCode;
import com.norrilor.kypay.transaction2.OtpRequests;
import com.norrilor.kypay.transaction2.TransactionRequestFactory;
import com.norrilor.kypay.transaction2.TransactionDetailRequests;
import com.norrilor.kypay.transaction2.TransactionRequests;
import com.norrilor.kypay.ui.activities.BaseWithPhoneSpeechActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.DialogHelper;
import com.norrilor.kypay.util.IntentFactory;

import java.util.Locale;

public class TransactionDetailActivity extends BaseWithPhoneSpeechActivity implements View.OnClickListener {

	/**
	 * Compared with Direction codes to pick payment or receipt labels. It starts from the
	 * "transaction_flag_tag" extra and is overwritten by showTransactionDetail when both user ids
	 * are known.
	 */
	private String transactionFlag;
	private TextView transactionIdText;
	private TextView paymentAmountText;
	private TextView paymentAmountLabel;
	private TextView transactionStateText;
	private TextView receivingSideText;
	private TextView startingTimeText;
	private TextView feeAmountText;
	private TextView remarkText;
	private EditText codeEditText;
	TextView getCodeText;
	private Button affirmPaymentButton;
	private TextView titleText;
	private TextView rightTitleText;
	private TextView transactionTypeText;
	private RequestQueue requestQueue;
	private String transactionId;
	Dialog dialog;
	ImageView voiceHintIcon;
	private Summary cancelRequest;
	private Summary approveRequest;
	private Record transactionData;
	private String partyName;
	private String partyPhone;
	private String payerRole;
	/**
	 * Not read by any method in this class; the running countdown uses its own 60000 ms value.
	 */
	protected int countdownSeconds = 60; // 倒数时间
	/**
	 * Sign text from the comm_reduyce or comm_add string, chosen by updateAmountDisplay from
	 * transactionFlag.
	 */
	private String amountOperation = "";
	/**
	 * Cleared only for a REFUNDING transaction viewed by a user who is not the fee-currency id.
	 * The right title then submits an AGREE request at once instead of asking for a reason.
	 */
	private boolean canCancel = true;
	/**
	 * Passed to CancelTransactionReceiver. It is 1 for a cancel on an outgoing transaction, 2 for
	 * an immediate agree during refunding, and 3 for a cancel on an incoming one.
	 */
	private int pendingActionType = 1;
	private RelativeLayout dynamicPasswordLayout;
	VerificationCodeTimer countDownTimer;
	private BroadcastReceiver refundSuccessReceiver;
	private BroadcastReceiver refundFailReceiver;
	String amountSign = "";
	private BroadcastReceiver otpSuccessReceiver;
	private BroadcastReceiver otpFailReceiver;
	private BroadcastReceiver cancelSuccessReceiver;
	private BroadcastReceiver cancelFailReceiver;
	private BroadcastReceiver getSuccessReceiver;
	private BroadcastReceiver getFailReceiver;
	private BroadcastReceiver soundOtpSuccessReceiver;
	private BroadcastReceiver soundOtpFailReceiver;
	/**
	 * Number sent with the SMS, voice and verify requests. It comes from the "constant_trans_id"
	 * extra and is then replaced by the loaded item's fee value.
	 */
	private String transactionNo; // 交易号
	private BroadcastReceiver approveSuccessReceiver;
	private BroadcastReceiver approveFailReceiver;
	View lineNoneView;
	View dynamicPasswordTopLine;
	/**
	 * When true, the right title asks for a reason and submits approveRequest (request code 4500)
	 * instead of a plain cancel. approveRequest is created wherever this is set to true.
	 */
	private boolean needsApproval = false;
	private String approvalAction;

	/**
	 * Must run before bindTitleBar only in the sense that neither depends on the other, but it
	 * must run after setContentView, since every lookup uses the inflated layout.
	 */
	public void initViews() {
		requestQueue = KYApplication.getInstance().getRequestQueue();
		transactionFlag = getIntent().getStringExtra("transaction_flag_tag");
		transactionIdText = (TextView) findViewById(R.id.transaction_id_text);
		paymentAmountLabel = (TextView) findViewById(R.id.payment_amount);
		paymentAmountText = (TextView) findViewById(R.id.payment_amount_text);
		transactionStateText = (TextView) findViewById(R.id.transaction_state_text);
		receivingSideText = (TextView) findViewById(R.id.receiving_side_text);
		startingTimeText = (TextView) findViewById(R.id.starting_time_text);
		remarkText = (TextView) findViewById(R.id.remark_text);
		transactionTypeText = (TextView) findViewById(R.id.transaction_type_content);
		lineNoneView = findViewById(R.id.line_none);
		dynamicPasswordTopLine = findViewById(R.id.dynamic_password_top_line);

		voiceHintIcon = (ImageView) findViewById(R.id.iv_voice_hint);
		feeAmountText = (TextView) findViewById(R.id.fee_amount_text);
		voiceHintIcon.setOnClickListener(this);
		codeEditText = (EditText) findViewById(R.id.et_code);
		getCodeText = (TextView) findViewById(R.id.tv_gain_code);
		getCodeText.setOnClickListener(this);
		affirmPaymentButton = (Button) findViewById(R.id.affirm_payment_btn);
		rightTitleText = (TextView) findViewById(R.id.tv_right_title);
		rightTitleText.setOnClickListener(this);
		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setText(getResources().getString(R.string.cancel_transaction));

		TextView view = (TextView) findViewById(R.id.tv_opposite_phone);
		// The phone shown comes from the "oppositeTransactionPhone" preference and falls back to
		// "transaction_phone" when that is empty.
		if (!"".equals(KYApplication.getInstance().getPrefs().getString("oppositeTransactionPhone", ""))) {
			view.setText(KYApplication.getInstance().getPrefs().getString("oppositeTransactionPhone", ""));
		} else {
			view.setText(KYApplication.getInstance().getPrefs().getString("transaction_phone", ""));
		}
		affirmPaymentButton.setOnClickListener(this);
		dynamicPasswordLayout = (RelativeLayout) findViewById(R.id.relative_dynamic_password);

		if (getIntent() != null) {
			if (null != getIntent().getSerializableExtra("constant_trans_create")) {
				transactionData = (Record) getIntent().getSerializableExtra("constant_trans_create");
			}
			// The extra is tested with getSerializableExtra but read with getStringExtra, so it
			// must be stored as a String. The right title is hidden until showTransactionDetail
			// decides whether to show it again.
			if (getIntent().getSerializableExtra("constant_trans_id") != null) {
				transactionId = getIntent().getStringExtra("constant_trans_id");
				transactionNo = getIntent().getStringExtra("constant_trans_id");

				rightTitleText.setVisibility(View.GONE);
				queryTransactionDetail(transactionNo);
			}
		}
		// If both extras are present, two detail requests are queued, and transactionId ends up as
		// the record's description.
		if (transactionData != null) {
			transactionId = transactionData.getDescription();
			queryTransactionDetail(transactionId);
			transactionStateText.setText(getResources().getString(R.string.transaction_ongoing));
		}
	}

	private void bindTitleBar() {
		((ImageView) findViewById(R.id.iv_left_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_center_title)).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_center_title);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 4000 and 4100 build the same request: the reason from "calcel_tranas_tag", the id,
		// approvalAction and the upper-cased role. They differ only in pendingActionType. Both
		// need payerRole from a loaded detail and do nothing without it.
		if (requestCode == 4000) {
			// payerRole is null until a detail response has passed through showTransactionDetail,
			// so an early result is dropped without a request.
			if (resultCode == Activity.RESULT_OK && payerRole != null) {
				cancelRequest = new Summary();
				cancelRequest.setPeak(data.getStringExtra("calcel_tranas_tag"));
				cancelRequest.setTotal(transactionId);
				cancelRequest.setAverage(approvalAction);
				cancelRequest.setCount(payerRole.toUpperCase(Locale.ENGLISH));

				submitCancelRequest(cancelRequest);
				pendingActionType = 1;
				registerRefundReceivers(pendingActionType);
			}
		} else if (requestCode == 4500) {
			// approveRequest already carries the count and average set in showTransactionDetail.
			// Only the id and the entered reason are added, and no refund receivers are registered
			// for this path.
			if (resultCode == Activity.RESULT_OK) {
				approveRequest.setTotal(transactionId);
				approveRequest.setPeak(data.getStringExtra("calcel_tranas_tag"));
				submitCancelRequest(approveRequest);
			}
		} else if (requestCode == 4100) {
			if (resultCode == Activity.RESULT_OK && payerRole != null) {
				cancelRequest = new Summary();
				cancelRequest.setPeak(data.getStringExtra("calcel_tranas_tag"));
				cancelRequest.setTotal(transactionId);
				cancelRequest.setAverage(approvalAction);
				cancelRequest.setCount(payerRole.toUpperCase(Locale.ENGLISH));

				submitCancelRequest(cancelRequest);
				pendingActionType = 3;
				registerRefundReceivers(pendingActionType);
			}
		}
	}

	/**
	 * 提交取消交易
	 */
	private void submitCancelRequest(Summary request) {
		// The dialog stays up until a result broadcast arrives. The request itself is built by
		// TransactionRequests.createRefundRequest and queued on the shared Volley queue.
		progressDialog = CommonUtils.showProgressDialog(TransactionDetailActivity.this, true);
		TransactionRequests requests = new TransactionRequests();
		requestQueue.add(requests.createRefundRequest(TransactionDetailActivity.this, request));
	}

	/**
	 * 查询交易详情
	 */
	private void queryTransactionDetail(String transactionNo) {
		// The reply is not handled here; it arrives as a "get_success" or "get_fail" local
		// broadcast to the receivers from registerGetReceivers.
		JsonObjectRequest request = TransactionDetailRequests.createDetailRequest(this, transactionNo);
		requestQueue.add(request);
	}

	/**
	 * 设置接收方手机号
	 * 
	 * @param partyPhone
	 */
	private void setMaskedPhone(String partyPhone) {
		// Replaces the first character with an asterisk. For example, "13800001234" becomes
		// "*3800001234", a one-character "5" becomes "*", and null stays null.
		String phoneWithAsterisk = partyPhone != null ? "*" + (partyPhone.length() > 1 ? partyPhone.substring(1) : "") : partyPhone;
		receivingSideText.setText(phoneWithAsterisk);
	}

	/**
	 * 显示请求失败的错误提示
	 */
	final void handleErrorResponse(String response) {
		// Only the first parsed error is shown. If its code is empty, nothing is shown at all. An
		// unknown code, or one whose resource id is 0 or less, falls back to reg_data_error.
		if (!TextUtils.isEmpty(response) && !parseErrors(response).isEmpty()) {
			ErrorInfo errorInfo = (ErrorInfo) parseErrors(response).get(0);
			if (errorInfo.getCode().length() > 0) {
				int messageResId = ErrorCode.fromCode(errorInfo.getCode()).getMessageResId();
				if (messageResId <= 0) {
					messageResId = R.string.reg_data_error;
				}
				progressDialog = CommonUtils.showPromptDialog(this, getResources().getString(messageResId), false);
				postDelayedTask();
			}
		} else {
			progressDialog = CommonUtils.showPromptDialog(this, getResources().getString(R.string.reg_data_error),
					false);
			postDelayedTask();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确认调用语音服务
		case R.id.iv_voice_hint:
			// The dialog's confirm and dismiss actions are handled by
			// TransactionDetailConfirmListener and TransactionDetailDismissListener, which both
			// get this activity.
			dialog = DialogHelper.createVoiceHintDialog(TransactionDetailActivity.this, new TransactionDetailConfirmListener(this), new TransactionDetailDismissListener(this));
			dialog.show();
			break;
		// 获取动态密码
		case R.id.tv_gain_code:
			// Without a network, a prompt is shown and no code is requested or counted down.
			if (!CommonUtils.checkNetworkAndPrompt(TransactionDetailActivity.this)) {
				progressDialog = CommonUtils.showPromptDialog(TransactionDetailActivity.this,
						TransactionDetailActivity.this.getResources().getString(R.string.please_check_network),
						false);

				postDelayedTask();
				break;
			}
			progressDialog = CommonUtils.showProgressDialog(TransactionDetailActivity.this, true);
			// The voice icon is disabled while the timer runs, which counts 60000 ms in 500 ms
			// ticks through VerificationCodeTimer.
			requestSmsCode(transactionNo);
			voiceHintIcon.setClickable(false);
			countDownTimer = new VerificationCodeTimer(TransactionDetailActivity.this, 60000L, 500L);
			countDownTimer.start();
			break;
		// 确认支付
		case R.id.affirm_payment_btn:
			// Input that is not six digits after trimming is ignored silently; no request and no
			// prompt.
			if (CommonUtils.isSixDigits(codeEditText.getText().toString().trim())) {
				submitVerifyCode();
			}
			break;
		// 取消交易
		case R.id.tv_right_title:
			// The checks run in order. needsApproval wins. With canCancel set, the direction picks
			// request code 4000 for outgoing and 4100 for any other flag. Both open the same
			// reason screen.
			if (needsApproval) {
				startActivityForResult(IntentFactory.cancelTransactionIntent(TransactionDetailActivity.this), 4500);
				break;
			}
			if (canCancel) {
				if (transactionFlag.equalsIgnoreCase(Direction.OUT.getCode())) {
					startActivityForResult(IntentFactory.cancelTransactionIntent(TransactionDetailActivity.this), 4000);
				} else {
					startActivityForResult(IntentFactory.cancelTransactionIntent(TransactionDetailActivity.this), 4100);
				}
			}

			// In the refunding case the request goes out at once, with an empty reason, "AGREE"
			// and "RECEIVER", and no reason screen.
			if (!canCancel) {
				cancelRequest = new Summary();
				cancelRequest.setPeak("");
				cancelRequest.setTotal(transactionId);
				cancelRequest.setAverage("AGREE");
				cancelRequest.setCount("RECEIVER");

				submitCancelRequest(cancelRequest);
				pendingActionType = 2;
				registerRefundReceivers(pendingActionType);
			}

			break;
		// 点击左上角返回键
		case R.id.iv_left_back:
			// Back always goes to the transaction list and finishes, rather than returning to
			// whatever started this screen.
			startActivity(IntentFactory.transactionListIntent(getApplicationContext()));
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_transaction_detalis);
		initViews();
		bindTitleBar();
		// The detail receivers are registered after initViews has already queued the detail
		// request. They are in place before the main thread can deliver its broadcast.
		registerCancelReceivers();
		registerGetReceivers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its ticks no longer touch this destroyed activity's views.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		dismissProgressDialog();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelSuccessReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelFailReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(getSuccessReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(getFailReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event returns false, so other keys keep their default handling. Back opens the
		// list and finishes on its down event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			startActivity(IntentFactory.transactionListIntent(getApplicationContext()));
			finish();
		}

		return false;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Unregisters the per-resume receivers and also the refund receivers. The detail
		// receivers stay registered until onDestroy.
		unregisterSoundOtpReceivers();
		unregisterOtpReceivers();
		unregisterApproveReceivers();
		// 取消注册
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refundSuccessReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refundFailReceiver);

		// Nulled so the next registerRefundReceivers call starts from an empty pair.
		refundSuccessReceiver = null;
		refundFailReceiver = null;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only the id is restored; the detail views and role fields are filled again only by a new
		// detail response.
		transactionId = savedInstanceState.getString("transaction_id");
	}

	@Override
	public void onResume() {
		super.onResume();
		registerSoundOtpReceivers();
		registerOtpReceivers();
		registerApproveReceivers();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("transaction_id", transactionId);
	}

	/**
	 * 提交验证码
	 */
	private void submitVerifyCode() {
		Receipt request = new Receipt();
		request.setIssuer(codeEditText.getText().toString());
		// The code goes in setIssuer and the transaction number in setFooter. The reply comes back
		// through the "otp_success" and "otp_fail" broadcasts.
		request.setFooter(transactionNo);

		progressDialog = CommonUtils.showProgressDialog(TransactionDetailActivity.this, true);

		JsonObjectRequest requestBean = OtpRequests.createOtpRequest(TransactionDetailActivity.this, request);

		// Volley's DefaultRetryPolicy with a 20000 ms timeout, one retry and multiplier 1.0. The
		// retry waits up to 40000 ms because the timeout grows by itself once.
		requestBean.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));

		requestQueue.add(requestBean);
	}

	/**
	 * 请求动态密码
	 */
	private void requestSmsCode(String transactionNo) {
		// The SMS code is requested through TransactionRequests.createStatusRequest with the
		// current transactionNo, which is only the loaded value once a detail response has
		// arrived.
		JsonObjectRequest request = TransactionRequests.createStatusRequest(TransactionDetailActivity.this, transactionNo);
		requestQueue.add(request);
	}

	/**
	 * 请求语音动态密码
	 */
	final void requestSpeechOtp() {
		// Package-visible so code outside this class can start the voice code. The progress dialog
		// is shown after the request is queued.
		JsonObjectRequest request = TransactionRequestFactory.createTransactionRequest(this, transactionNo);
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		requestQueue.add(request);
		progressDialog = CommonUtils.showProgressDialog(this, true);
	}

	/**
	 * 注册验证码提交结果广播
	 */
	private void registerOtpReceivers() {
		// New receiver instances are made on each onResume and dropped in onPause, so only one
		// pair is registered at a time.
		IntentFilter intentFilter = new IntentFilter("com.auto.heavenpie.otp_success");
		otpSuccessReceiver = new TransactionDetailOtpReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(otpSuccessReceiver, intentFilter);

		// 失败广播
		IntentFilter intentFilter2 = new IntentFilter("com.auto.heavenpie.otp_fail");
		otpFailReceiver = new TransactionDetailFailureReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(otpFailReceiver, intentFilter2);
	}

	/**
	 * 注销验证码提交结果广播
	 */
	private void unregisterOtpReceivers() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(otpSuccessReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(otpFailReceiver);
		otpSuccessReceiver = null;
		otpFailReceiver = null;
	}

	/**
	 * 注册语音服务
	 */
	private void registerSoundOtpReceivers() {
		// The voice code success and failure broadcasts go to TransactionDetailEnableReceiver and
		// TransactionDetailRefreshReceiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sound_sppech_request_otp_success");
		soundOtpSuccessReceiver = new TransactionDetailEnableReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(soundOtpSuccessReceiver, intentFilter);

		IntentFilter intentFilter2 = new IntentFilter("sound_sppech_request_otp_faile");

		soundOtpFailReceiver = new TransactionDetailRefreshReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(soundOtpFailReceiver, intentFilter2);
	}

	/**
	 * 注销语音服务
	 */
	private void unregisterSoundOtpReceivers() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(soundOtpSuccessReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(soundOtpFailReceiver);
		soundOtpSuccessReceiver = null;
		soundOtpFailReceiver = null;

	}

	/**
	 * 查询详情广播事件
	 */
	private void registerGetReceivers() {

		// 成功广播
		IntentFilter intentFilter = new IntentFilter();
		// Registered once in onCreate and removed only in onDestroy, so a detail reply is still
		// handled while the activity is paused.
		intentFilter.addAction("com.auto.heavenpie.get_success");
		getSuccessReceiver = new TransactionInfoReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(getSuccessReceiver, intentFilter);

		// 失败广播
		IntentFilter intentFilter2 = new IntentFilter("com.auto.heavenpie.get_fail");
		getFailReceiver = new TransactionDetailCloseReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(getFailReceiver, intentFilter2);
	}

	/**
	 * 展示交易详情
	 */
	void showTransactionDetail(Transaction transactionItem) {
		// A null item leaves every view and field unchanged.
		if (transactionItem != null) {
			if (transactionItem.getPayeeName() != null) {
				transactionIdText.setText(transactionItem.getPayeeName());
			}
			if (transactionItem.getCurrency() != null) {
				startingTimeText.setText(CommonUtils.formatDateTimeSeconds(transactionItem.getCurrency()));
			}

			// Direction comes from comparing the fee-currency id with the stored user "id". Equal
			// means outgoing with "-", otherwise incoming with "+". If either is empty, the
			// previous flag and an empty sign are kept.
			String debitUserId = transactionItem.getFeeCurrency();
			String currentUserId = KYApplication.getInstance().getPrefs().getString("id", "");
			String sign = "";
			if (!TextUtils.isEmpty(debitUserId) && !TextUtils.isEmpty(currentUserId)) {
				if (TextUtils.equals(debitUserId, currentUserId)) {
					transactionFlag = Direction.OUT.getCode();
					sign = "-";
				} else {
					transactionFlag = Direction.IN.getCode();
					sign = "+";
				}
			}

			// Called after the flag is set so the sign text and the code listener follow the
			// loaded direction.
			updateAmountDisplay();

			String userId = KYApplication.getInstance().getPrefs().getString("id", "");
			// The cancel title is shown when the user matches either the rate id or the
			// fee-currency id. The status checks below may hide it again.
			if (transactionItem.getRate().equalsIgnoreCase(userId)) {
				rightTitleText.setVisibility(View.VISIBLE);
			} else if (transactionItem.getFeeCurrency().equalsIgnoreCase(userId)) {
				rightTitleText.setVisibility(View.VISIBLE);
			}

			if (transactionFlag.equalsIgnoreCase(Direction.OUT.getCode())) {
				titleText.setText(R.string.payment_transaction_detalis);
				affirmPaymentButton.setText(R.string.affirm_payment);
				paymentAmountLabel.setText(R.string.money);
			} else {
				titleText.setText(R.string.gathering_transaction_detalis);
				affirmPaymentButton.setText(R.string.affirm_receive);
				paymentAmountLabel.setText(R.string.gathering_amount);

			}

			// This overwrites the amount text that updateAmountDisplay wrote just above.
			paymentAmountText.setText(sign + amountSign);

			// The sender sees the payee account and the other side sees the reference, both masked
			// by setMaskedPhone.
			if (TextUtils.equals(debitUserId, currentUserId)) {
				setMaskedPhone(transactionItem.getPayeeAccount());
			} else {
				setMaskedPhone(transactionItem.getReference());
			}

			if (transactionItem.getTag().equalsIgnoreCase("ORDER")) {
				transactionTypeText.setText(getResources().getString(R.string.one_car_purchase));
			} else if (transactionItem.getTag().equalsIgnoreCase("PURCHASE")) {

			}

			transactionStateText.setText(getString(Status.fromValue(transactionItem.getStatus()).getLabelResId()));
			feeAmountText.setText(transactionItem.getUpdatedAt());

			// COMPLETED, CANCELLED and REFUNDED all hide the code entry, the confirm button, the
			// cancel title and both divider lines.
			if (transactionItem.getStatus().equals(Status.COMPLETED.getValue())) {
				dynamicPasswordLayout.setVisibility(View.GONE);
				affirmPaymentButton.setVisibility(View.GONE);
				rightTitleText.setVisibility(View.GONE);
				lineNoneView.setVisibility(View.GONE);
				dynamicPasswordTopLine.setVisibility(View.GONE);
			} else if (transactionItem.getStatus().equals(Status.CANCELLED.getValue()) || transactionItem.getStatus().equals(Status.REFUNDED.getValue())) {
				dynamicPasswordLayout.setVisibility(View.GONE);
				affirmPaymentButton.setVisibility(View.GONE);
				rightTitleText.setVisibility(View.GONE);
				lineNoneView.setVisibility(View.GONE);
				dynamicPasswordTopLine.setVisibility(View.GONE);
			} else if (transactionItem.getStatus().equals(Status.PENDING.getValue())) {

				// For PENDING, the debit user with role "payer" enters a code. With any other role
				// they must apply (PAYER, APPLICATION) through the reason screen.
				if (TextUtils.equals(debitUserId, currentUserId)) {
					rightTitleText.setVisibility(View.VISIBLE);

					if (TextUtils.equals(transactionItem.getPayerName(), "payer")) {
						dynamicPasswordLayout.setVisibility(View.VISIBLE);
						affirmPaymentButton.setVisibility(View.VISIBLE);
						needsApproval = false;
					} else {
						needsApproval = true;

						approveRequest = new Summary();
						approveRequest.setCount("PAYER");
						approveRequest.setAverage("APPLICATION");
						affirmPaymentButton.setVisibility(View.GONE);
						dynamicPasswordLayout.setVisibility(View.GONE);
						dynamicPasswordTopLine.setVisibility(View.GONE);
					}
				} else {
					// The other side with role "payer" must agree (RECEIVER, AGREE). With any
					// other role they enter a code.
					if (TextUtils.equals(transactionItem.getPayerName(), "payer")) {
						dynamicPasswordLayout.setVisibility(View.GONE);
						affirmPaymentButton.setVisibility(View.GONE);
						approveRequest = new Summary();
						needsApproval = true;
						approveRequest.setCount("RECEIVER");
						approveRequest.setAverage("AGREE");
					} else {
						needsApproval = false;
						dynamicPasswordLayout.setVisibility(View.VISIBLE);
						affirmPaymentButton.setVisibility(View.VISIBLE);
					}
				}
			} else if (transactionItem.getStatus().equals(Status.REFUNDING.getValue())) {
				dynamicPasswordLayout.setVisibility(View.GONE);
				affirmPaymentButton.setVisibility(View.GONE);
				// During REFUNDING the fee-currency user cannot act. The other user sees the agree
				// label, and canCancel is cleared so onClick submits at once.
				if (transactionItem.getFeeCurrency().equalsIgnoreCase(userId)) {
					rightTitleText.setVisibility(View.GONE);
				} else {
					rightTitleText.setVisibility(View.VISIBLE);
					rightTitleText.setText(getResources().getString(R.string.agree_apply_return_back));
					canCancel = false;
				}
			}

			partyName = transactionItem.getMemo();
			partyPhone = transactionItem.getBankNo();
			remarkText.setText(transactionItem.getNote());
			// approvalAction becomes "APPLICATION" for role "payer" (any case) and "AGREE" for
			// anything else. onActivityResult uses it for the 4000 and 4100 requests.
			payerRole = transactionItem.getPayerName();
			if (payerRole.equalsIgnoreCase("payer")) {
				approvalAction = "APPLICATION";
			} else {
				approvalAction = "AGREE";
			}
			transactionNo = transactionItem.getFee();
		}
	}

	private void registerRefundReceivers(int actionType) {
		// The previous pair is removed first so repeated cancels do not leave several receivers
		// reacting to one broadcast. actionType tells the success receiver which case finished.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refundSuccessReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refundFailReceiver);
		IntentFilter intentFilter2 = new IntentFilter("action_refund_transtion_success");
		refundSuccessReceiver = new CancelTransactionReceiver(this, actionType);
		LocalBroadcastManager.getInstance(this).registerReceiver(refundSuccessReceiver, intentFilter2);

		IntentFilter intentFilternew = new IntentFilter("action_refund_transtion_faile");
		refundFailReceiver = new RefundFailReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(refundFailReceiver, intentFilternew);
	}

	/**
	 * 注册取消交易广播事件
	 */
	private void registerCancelReceivers() {
		// 成功广播

		IntentFilter intentFilter = new IntentFilter("com.auto.heavenpie.cancel_success");
		// Registered once in onCreate and removed in onDestroy, unlike the refund pair, which is
		// tied to a submitted request.
		cancelSuccessReceiver = new CancelTransactionSuccessReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(cancelSuccessReceiver, intentFilter);

		// 失败广播
		IntentFilter intentFilter2 = new IntentFilter("com.auto.heavenpie.cancel_fail");
		cancelFailReceiver = new TransactionErrorReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(cancelFailReceiver, intentFilter2);

	}

	/**
	 * 注册同意的交易广播事件
	 */
	private void registerApproveReceivers() {
		// 成功广播

		IntentFilter intentFilter = new IntentFilter("com.auto.heavenpie.approve_success_test");
		// Recreated on every onResume and removed in onPause by unregisterApproveReceivers.
		approveSuccessReceiver = new AccomplishTransactionReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(approveSuccessReceiver, intentFilter);

		// 失败广播
		IntentFilter intentFilter2 = new IntentFilter("com.auto.heavenpie.approve_fail_test");
		approveFailReceiver = new TransactionDetailErrorReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(approveFailReceiver, intentFilter2);

	}

	/**
	 * 取消注册同意的交易广播事件
	 */
	private void unregisterApproveReceivers() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(approveSuccessReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(approveFailReceiver);
		approveSuccessReceiver = null;
		approveFailReceiver = null;

	}

	/**
	 * 显示交易金额的符号和币种单位
	 */
	private void updateAmountDisplay() {

		// The code-request listener is set again only for outgoing transactions; initViews already
		// set it for every direction.
		if (transactionFlag.equalsIgnoreCase(Direction.OUT.getCode())) {
			getCodeText.setOnClickListener(this);
			amountOperation = getString(R.string.comm_reduyce);
		} else {
			amountOperation = getString(R.string.comm_add);
		}

		// With a created record, its note is parsed as a number. For example, "10" shows as the
		// sign, "10.0" and the yen string. A note that is not numeric throws
		// NumberFormatException. Both direction branches build the same text.
		if (transactionData != null) {
			if (transactionFlag.equalsIgnoreCase(Direction.IN.getCode())) {
				paymentAmountText.setText(amountOperation + Double.parseDouble(transactionData.getNote()) + getString(R.string.yen));
			} else {
				paymentAmountText.setText(amountOperation + Double.parseDouble(transactionData.getNote()) + getString(R.string.yen));
			}

			// The remark comes from the record's parsed description; a later detail response
			// replaces it with the item's note.
			remarkText.setText(transactionData.getParsedDescription());
		}

	}
}
