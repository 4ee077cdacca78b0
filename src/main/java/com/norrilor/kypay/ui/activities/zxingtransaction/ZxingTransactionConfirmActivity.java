/*
 * Confirms a payment started by scanning a code: the user enters a six-digit one-time code for the
 * transaction passed in by intent and submits it for approval. Each time the screen becomes
 * visible, onStart registers local broadcast receivers, requests a code for the transaction and
 * starts a 60-second ResendCodeTimer with the get-code link disabled. onStop unregisters receivers
 * and cancels the timer, so the two must stay paired. Results are handled by the receiver objects
 * rather than by callbacks in this class.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transaction.TransactionRequests;
import com.norrilor.kypay.ui.activities.BaseWithPhoneSpeechActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.DialogHelper;
import com.norrilor.kypay.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 扫码进来付款确认的界面
 */
public class ZxingTransactionConfirmActivity extends BaseWithPhoneSpeechActivity implements View.OnClickListener {
    private EditText codeEditText;
    ImageView voiceHintView;
    TextView getCodeView;
    String transactionId;

    /**
     * Kept as a field so the dialog built in onClick stays reachable after it is shown.
     */
    Dialog voiceDialog;
    /**
     * Created in registerReceivers and set back to null in unregisterReceivers;
     * LocalBroadcastManager delivers only broadcasts sent within this app process.
     */
    private BroadcastReceiver approveFailReceiver;
    private BroadcastReceiver approveSuccessReceiver;
    private BroadcastReceiver otpFailReceiver;
    private BroadcastReceiver otpSuccessReceiver;

    /**
     * Registers six receivers, each under one action string; the two speech receivers go into
     * fields inherited from the base class, not the four declared here. Called from onStart, so
     * each start builds fresh receiver objects.
     */
    private void registerReceivers() {
        IntentFilter otpSuccess = new IntentFilter(
                "sound_sppech_request_otp_success");
        speechSuccessReceiver = new ConfirmEnableReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                speechSuccessReceiver, otpSuccess);

        IntentFilter otpFail = new IntentFilter(
                "sound_sppech_request_otp_faile");
        speechFailReceiver = new ConfirmResetReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                speechFailReceiver, otpFail);

        IntentFilter h5OtpSuccess = new IntentFilter(
                "com.auto.heavenpie.otp_success");
        otpSuccessReceiver = new OtpSuccessReceiver(this);

        LocalBroadcastManager.getInstance(this).registerReceiver(
                otpSuccessReceiver, h5OtpSuccess);

        IntentFilter h5OtpFail = new IntentFilter(
                "com.auto.heavenpie.otp_fail");
        otpFailReceiver = new OtpErrorReceiver(this);

        LocalBroadcastManager.getInstance(this).registerReceiver(
                otpFailReceiver, h5OtpFail);

        IntentFilter approveSuccess = new IntentFilter(
                "com.approve.success");
        approveSuccessReceiver = new TransactionSuccessReceiver(this);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(approveSuccessReceiver, approveSuccess);

        IntentFilter approveFail = new IntentFilter(
                "com.approve.fail");
        approveFailReceiver = new VerifyFailedReceiver(this);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(approveFailReceiver, approveFail);
    }


    /**
     * Undoes onStart; the timer is nulled after cancel so the next onStart begins a new 60-second
     * countdown rather than touching a stopped one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceivers();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }



    /**
     * LocalBroadcastManager is a per-process singleton, so the application context reaches the
     * same instance the receivers were registered on.
     */
    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(otpFailReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(otpSuccessReceiver);

        otpFailReceiver = null;
        otpSuccessReceiver = null;

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(approveSuccessReceiver);

        approveSuccessReceiver = null;
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(approveFailReceiver);
        approveFailReceiver = null;
    }


    public void initViews() {
        voiceHintView = (ImageView) findViewById(R.id.iv_voice_hint);
        voiceHintView.setOnClickListener(this);

        getCodeView = (TextView) findViewById(R.id.tv_gain_code);
        getCodeView.setOnClickListener(this);

        // The launching intent must carry a transaction_id string extra: the toString call below
        // throws NullPointerException when it is absent, before the title and buttons are wired.
        codeEditText = (EditText) findViewById(R.id.et_code);
        //交易ID
        transactionId = getIntent().getStringExtra("transaction_id").toString();

        ((TextView) findViewById(R.id.tv_center_title)).setText("确认付款");
        findViewById(R.id.affirm_payment_btn).setOnClickListener(this);
        findViewById(R.id.iv_left_back).setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing_transaction_confirm);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceivers();
        // 请求验证码
        JsonObjectRequest request = com.norrilor.kypay.transaction2.TransactionRequests
                .createStatusRequest(
                        ZxingTransactionConfirmActivity.this,
                        transactionId);
        // 20 s Volley timeout with one retry; the 1.0 backoff multiplier adds the current timeout
        // on retry, so the second attempt waits 40 s.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        KYApplication.getInstance().getRequestQueue().add(request);

        // The link is disabled here and not re-enabled in this class; the timer gets a 60000 ms
        // span and a 500 ms tick and is kept in countDownTimer so onStop can cancel it.
        getCodeView.setClickable(false);
        countDownTimer = new ResendCodeTimer(this, 60000L, 500L);
        countDownTimer.start();
    }




    /**
     * Non-null only from a countdown start until the next onStop.
     */
    ResendCodeTimer countDownTimer;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.iv_voice_hint:
                voiceDialog = DialogHelper.createVoiceHintDialog(
                        ZxingTransactionConfirmActivity.this,
                        new ConfirmClickListener(this), new DismissClickListener(this));
                voiceDialog.show();
                break;
            case R.id.tv_gain_code:
                // When offline, the prompt dialog is stored in the inherited progressDialog field
                // and postDelayedTask is called; no request is sent and the timer is left as it
                // is.
                if (!CommonUtils.checkNetworkAndPrompt(this)) {
                    progressDialog = CommonUtils.showPromptDialog(this,
                            getResources().getString(R.string.please_check_network), false);
                    postDelayedTask();
                } else {
                    // Same request, retry policy and 60-second countdown as onStart, with a
                    // loading indicator shown first.
                    showLoading();
                    // 请求验证码
                    JsonObjectRequest request = com.norrilor.kypay.transaction2.TransactionRequests
                            .createStatusRequest(
                                    ZxingTransactionConfirmActivity.this,
                                    transactionId);
                    request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
                    KYApplication.getInstance().getRequestQueue().add(request);

                    getCodeView.setClickable(false);
                    countDownTimer = new ResendCodeTimer(this, 60000L, 500L);
                    countDownTimer.start();
                }
                break;
            //确认支付(付款)
            case R.id.affirm_payment_btn:
                // Only exactly six characters pass, e.g. 12345 shows the recheck toast while
                // 123456 is submitted; the characters are not checked to be digits.
                if (codeEditText.getText().toString().length() == 6) {
                    showLoading();
                    JSONObject requestJsonObject = new JSONObject();
                    try {

                        requestJsonObject.put("otp", codeEditText.getText()
                                .toString());
                        requestJsonObject.put("transactionId", transactionId);
                        requestJsonObject.put("channel", CommonUtils.getPlatform());
                    } catch (JSONException e) {
                        // A JSONException is only logged; the request is still queued with
                        // whatever fields were put before it.
                        e.printStackTrace();
                    }
                    // Approval uses com.norrilor.kypay.transaction.TransactionRequests, while the
                    // code request uses the same-named class in transaction2.
                    KYApplication
                            .getInstance()
                            .getRequestQueue()
                            .add(TransactionRequests.approveTransaction(
                                    ZxingTransactionConfirmActivity.this,
                                    requestJsonObject));
                } else {

                    ToastUtils.showShortToast(getResources().getString(
                            R.string.login_recheck_hint));
                }
                break;
            default:
                break;
        }
    }


}
