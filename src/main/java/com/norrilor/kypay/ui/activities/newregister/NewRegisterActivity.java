/*
 * Runs the phone-and-code step of registration: the user types a phone number, asks for a code by
 * SMS or through the voice hint dialog, then submits the code. Each action queues a request on the
 * application's request queue. Four local broadcast receivers, live from onStart to onStop, react
 * to code sent, code failed, verified and verification failed. A 60-second GainCodeCountDownTimer
 * keeps the code button and voice icon unclickable while it runs. When verification succeeds, the
 * content area is replaced with RegisterFinishFragment.
 */
package com.norrilor.kypay.ui.activities.newregister;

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
import com.norrilor.kypay.contacts.Token;
import com.norrilor.kypay.request.AccountRequestFactory;
import com.norrilor.kypay.request.UserRequests;
import com.norrilor.kypay.transaction2.TransactionRequestFactory;
import com.norrilor.kypay.ui.activities.BaseWithPhoneSpeechActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.DialogHelper;
import com.norrilor.kypay.util.ToastUtils;

public class NewRegisterActivity extends BaseWithPhoneSpeechActivity implements View.OnClickListener {
    EditText phoneInput;
    TextView gainCodeButton;
    /**
     * Null until the first tap on tv_gain_code. Each tap makes a new timer, and
     * VoiceHintConfirmListener restarts whichever timer is stored here.
     */
    GainCodeCountDownTimer gainCodeTimer;
    private EditText codeInput;

    private BroadcastReceiver gainCodeSuccessReceiver;
    private BroadcastReceiver gainCodeFailReceiver;
    /**
     * Kept as a field so that the dialog's confirm and cancel listeners can dismiss it.
     */
    Dialog voiceHintDialog;
    ImageView voiceHintIcon;

    private BroadcastReceiver verificationSuccessReceiver;
    private BroadcastReceiver verificationFailReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register);
        initViews();
    }

    /**
     * Each onStart creates fresh receivers, mapping the gaincode and verificationcode success and
     * fail actions to the four receiver classes.
     */
    private void registerSpeechReceivers() {
        IntentFilter gainCodeSuccessFilter = new IntentFilter("com.kypay.gaincode.success");
        gainCodeSuccessReceiver = new GainCodeSuccessReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(gainCodeSuccessReceiver, gainCodeSuccessFilter);
        IntentFilter gainCodeFailFilter = new IntentFilter("com.kypay.gaincode.fail");
        gainCodeFailReceiver = new GainCodeFailReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(gainCodeFailReceiver, gainCodeFailFilter);
        IntentFilter verificationCodeSuccessFilter = new IntentFilter();
        verificationCodeSuccessFilter.addAction("com.kypay.verificationcode.success");
        verificationSuccessReceiver = new VerificationSuccessReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(verificationSuccessReceiver, verificationCodeSuccessFilter);
        IntentFilter verificationCodeFailFilter = new IntentFilter();
        verificationCodeFailFilter.addAction("com.kypay.verificationcode.fail");
        verificationFailReceiver = new VerificationFailReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(verificationFailReceiver, verificationCodeFailFilter);
    }

    private void unregisterSpeechReceivers() {
        // LocalBroadcastManager is a singleton bound to the application context, so this is the
        // same instance the activity registered with.
        LocalBroadcastManager.getInstance(getApplicationContext()).
                unregisterReceiver(gainCodeSuccessReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).
                unregisterReceiver(gainCodeFailReceiver);
        // Cleared because the next onStart registers new instances.
        gainCodeSuccessReceiver = null;
        gainCodeFailReceiver = null;
        LocalBroadcastManager.getInstance(getApplicationContext()).
                unregisterReceiver(verificationSuccessReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).
                unregisterReceiver(verificationFailReceiver);
        verificationSuccessReceiver = null;
        verificationFailReceiver = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerSpeechReceivers();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Receivers are live only while the activity is started; a broadcast that arrives after
        // onStop is never seen, even after the screen returns.
        unregisterSpeechReceivers();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that tick and finish callbacks stop updating this activity's views after it
        // is destroyed; the field is null if no code was ever requested.
        if (gainCodeTimer != null) {
            gainCodeTimer.cancel();
        }
        super.onDestroy();
    }

    public void initViews() {
        findViewById(R.id.iv_left_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center_title)).setText(getResources().getString(R.string.register_text_btn));
        phoneInput = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.affirm_payment).setOnClickListener(this);
        gainCodeButton = (TextView) findViewById(R.id.tv_gain_code);
        voiceHintIcon = (ImageView) findViewById(R.id.iv_voice_hint);
        voiceHintIcon.setOnClickListener(this);
        gainCodeButton.setOnClickListener(this);
        codeInput = (EditText) findViewById(R.id.et_code);
    }

    /**
     * Called by VoiceHintConfirmListener. It sends whatever the phone field holds, because this
     * path has no empty check of its own.
     */
    final void requestVoiceCode() {
        showLoading();
        KYApplication.getInstance().getRequestQueue().add(TransactionRequestFactory.createPhoneRequest(this, phoneInput.getText().toString()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.tv_gain_code:
                // The network is checked first, so an offline tap neither sends a request nor
                // starts the countdown.
                if (!CommonUtils.checkNetworkAndPrompt(NewRegisterActivity.this)) {
                    ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
                    return;
                }
                // Whitespace-only input counts as empty. The prompt dialog is stored in
                // progressDialog before postDelayedTask runs.
                if (phoneInput.getText().toString().trim().isEmpty()) {
                    progressDialog = CommonUtils.showPromptDialog(this, KYApplication.getInstance().getResources().getString(R.string.phone_number_is_empty), false);
                    postDelayedTask();
                    return;
                }
                // The Token carries the key "sms" and uses the phone number as its secret.
                Token token = new Token();
                token.setKey("sms");
                token.setSecret(phoneInput.getText().toString());
                KYApplication.getInstance().getRequestQueue().add(UserRequests.createMessageRequest(this, token, true));
                // Runs for 60,000 ms with a 500 ms tick. It starts right after queueing, without
                // waiting for the result, so a failed send still locks the button for the whole
                // minute.
                gainCodeTimer = new GainCodeCountDownTimer(this, 60000, 500);
                gainCodeTimer.start();
                break;
            case R.id.iv_voice_hint:
                // A new dialog is built on each tap; its listeners reach it through
                // voiceHintDialog.
                voiceHintDialog = DialogHelper.createVoiceHintDialog(this,
                        new VoiceHintConfirmListener(NewRegisterActivity.this),
                        new VoiceHintCancelListener(NewRegisterActivity.this));
                voiceHintDialog.show();
                break;
            case R.id.affirm_payment:
                if (!CommonUtils.checkNetworkAndPrompt(NewRegisterActivity.this)) {
                    ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
                    return;
                }
                if (phoneInput.getText().toString().trim().isEmpty()) {
                    progressDialog = CommonUtils.showPromptDialog(this, KYApplication.getInstance().getResources().getString(R.string.phone_number_is_empty), false);
                    postDelayedTask();
                    return;
                }
                // Only the phone number is checked for emptiness; the code is sent as typed, even
                // when it is empty.
                KYApplication.getInstance().getRequestQueue().add(AccountRequestFactory.createVerifyCodeRequest(this, phoneInput.getText().toString(), codeInput.getText().toString()));
                break;
        }
    }
}
