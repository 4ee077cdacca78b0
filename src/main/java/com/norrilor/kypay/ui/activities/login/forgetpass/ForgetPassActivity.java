/*
 * First step of password recovery: the user enters a phone, requests an SMS code and submits it
 * for verification. onCreate sets up the views through registerSpeechReceivers. When the launching
 * intent carries a non-empty forget_password extra, it fills the phone field and sends a gain-id
 * request at once. onStart registers six local receivers through unregisterSpeechReceivers and
 * onStop removes them, so request outcomes are handled only while the activity is started. The
 * text watchers and receivers in this package read the package-visible fields phoneEdit, codeEdit,
 * nextButton, authRequestFactory and requestQueue.
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.contacts.Recipient;
import com.norrilor.kypay.contacts.Token;
import com.norrilor.kypay.request.UserRequests;
import com.norrilor.kypay.ui.activities.BaseWithPhoneSpeechActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ForgetPassActivity extends BaseWithPhoneSpeechActivity
    implements View.OnClickListener {

  EditText phoneEdit;
  EditText codeEdit;
  Button nextButton;
  SharedPreferences prefs;
  RequestQueue requestQueue;
  FragmentTransaction fragmentTransaction;
  UserRequests authRequestFactory;
  TextView getCodeView;
  private BroadcastReceiver gainIdSuccessReceiver, gainCodeSuccessReceiver,
      verifySuccessReceiver, gainIdFailReceiver, gainCodeFailReceiver,
      verifyFailReceiver;
  /**
   * Countdown started by each get-code tap, kept so onDestroy can cancel it.
   */
  private ResendCodeCountDownTimer gainCodeTimer;
  /**
   * Trimmed phone from the last next or get-code tap.
   */
  private String phone;
  private TextView titleView;

  /**
   * Wires the title, the back button, both text watchers, get-code and next, then checks the
   * launching intent; next starts unclickable until CodeTextWatcher enables it.
   */
  public void registerSpeechReceivers() {
    this.titleView = ((TextView) findViewById(R.id.tv_center_title));
    ImageView iV = (ImageView) findViewById(R.id.iv_left_back);
    this.titleView
        .setText(getResources().getString(R.string.forget_text_btn));
    iV.setOnClickListener(this);
    this.phoneEdit = ((EditText) findViewById(R.id.password_edit_phone));
    this.phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
    this.codeEdit = ((EditText) findViewById(R.id.et_code));
    this.codeEdit.addTextChangedListener(new CodeTextWatcher(this));
    this.getCodeView = ((TextView) findViewById(R.id.tv_gain_code));
    this.getCodeView.setOnClickListener(this);
    this.nextButton = ((Button) findViewById(R.id.btn_next));
    this.nextButton.setOnClickListener(this);
    this.nextButton.setClickable(false);
    this.authRequestFactory = new UserRequests();
    this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
    Intent regIntent = getIntent();
    // A null extra fails the second test and an empty one fails the first, so only a real value
    // prefills the field. Because PhoneTextWatcher is already attached, setText also runs that
    // watcher.
    if (!"".equals(regIntent.getStringExtra("forget_password"))
        && regIntent.getStringExtra("forget_password") != null) {
      this.phoneEdit.setText(regIntent
          .getStringExtra("forget_password"));
      showLoading();
      JsonObjectRequest getIdRquest = this.authRequestFactory
          .createGainIdRequest(this, this.phoneEdit
              .getText().toString());
      this.requestQueue.add(getIdRquest);
    }
  }

  /**
   * Registers the gain-id, gain-code and verification-code success and failure receivers; called
   * from onStart and paired with the removals in onStop.
   */
  public void unregisterSpeechReceivers() {
    IntentFilter gainIdSFilter = new IntentFilter();
    gainIdSFilter.addAction("com.kypay.gainid.success");
    gainIdSuccessReceiver = new GainIdSuccessReceiver(this);
    LocalBroadcastManager.getInstance(this).registerReceiver(
        gainIdSuccessReceiver, gainIdSFilter);
    IntentFilter gainIdFilter = new IntentFilter();
    gainIdFilter.addAction("com.kypay.gainid.fail");
    gainIdFailReceiver = new GainIdFailReceiver(this);
    LocalBroadcastManager.getInstance(this).registerReceiver(
        gainIdFailReceiver, gainIdFilter);
    IntentFilter gainCodFilter = new IntentFilter();
    gainCodFilter.addAction("com.kypay.gaincode.success");
    gainCodeSuccessReceiver = new GainCodeSuccessReceiver(this);
    LocalBroadcastManager.getInstance(this).registerReceiver(
        gainCodeSuccessReceiver, gainCodFilter);
    IntentFilter gainCodeFilter = new IntentFilter();
    gainCodeFilter.addAction("com.kypay.gaincode.fail");
    gainCodeFailReceiver = new GainCodeFailReceiver(this);
    LocalBroadcastManager.getInstance(this).registerReceiver(
        gainCodeFailReceiver, gainCodeFilter);
    // These two filters take their action in the constructor instead of addAction, with the same
    // effect.
    IntentFilter veriFiedSFilter = new IntentFilter(
        "com.kypay.verificationcode.success");
    verifySuccessReceiver = new CodeVerifiedReceiver(this);
    LocalBroadcastManager.getInstance(this).registerReceiver(
        verifySuccessReceiver, veriFiedSFilter);
    IntentFilter verifiedFFilter = new IntentFilter(
        "com.kypay.verificationcode.fail");
    verifyFailReceiver = new CodeVerifyFailReceiver(this);
    LocalBroadcastManager.getInstance(this).registerReceiver(
        verifyFailReceiver, verifiedFFilter);
  }

  /**
   * Only back, next and get-code have cases; any other view falls to default and does nothing.
   */
  public void onClick(View paramView) {
    JsonObjectRequest localNetRequestWithParams = null;
    switch (paramView.getId()) {
      default:
        break;
      case R.id.iv_left_back:
        finish();
        break;
      case R.id.btn_next:
        // Without network it shows the toast and returns before anything is queued.
        if (!CommonUtils
            .checkNetworkAndPrompt(this)) {
          ToastUtils
              .showShortToast(getResources()
                  .getString(
                      R.string.please_check_network));
          return;
        }
        String code = this.codeEdit.getText().toString()
            .trim();
        this.phone = this.phoneEdit.getText().toString()
            .trim();
        // Recipient of type "PHONE" with the trimmed code and phone, stamped with the local time
        // formatted to the second as yyyy-MM-dd HH:mm:ss.
        Recipient recipient = new Recipient();
        recipient.setType("PHONE");
        recipient.setCode(code);
        recipient.setPhone(this.phone);
        Calendar calendar = Calendar.getInstance();
        calendar.getTime();
        String verifyTime = ""
            + new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss")
                .format(calendar.getTime());
        recipient.setTime(verifyTime);
        showLoading();
        JsonObjectRequest localNetRequestWithParams2 = this.authRequestFactory
            .createVerificationRequest(this, recipient);
        // Timeout of 15000 ms with one retry, which waits 30000 ms under multiplier 1.0.
        localNetRequestWithParams2
            .setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
        this.requestQueue.add(localNetRequestWithParams2);
        break;
      case R.id.tv_gain_code:
        if (!CommonUtils
            .checkNetworkAndPrompt(this)) {
          Toast.makeText(
              this.getApplicationContext(),
              getResources().getString(
                  R.string.please_check_network),
              Toast.LENGTH_SHORT).show();
          return;
        }
        this.phone = this.phoneEdit.getText().toString()
            .trim();
        // Requires exactly 11 characters after trimming and a leading "1". For example,
        // "12345678901" passes, while the 10-character "2345678901" fails the length test. Both
        // failures show the same toast.
        if (this.phoneEdit.getText().toString().trim()
            .length() != 11) {
          ToastUtils
              .showShortToast(getResources()
                  .getString(
                      R.string.please_input_phone_number));
          return;
        } else if (!this.phoneEdit.getText().toString()
            .trim().substring(0, 1).equals("1")) {
          ToastUtils
              .showShortToast(getResources()
                  .getString(
                      R.string.please_input_phone_number));
          return;
        }
        // Token with key "sms" and the phone as secret, passed to createChangePasswordRequest to
        // ask for the code.
        Token token = new Token();
        token.setKey("sms");
        token.setSecret(this.phone);
        showLoading();
        localNetRequestWithParams = this.authRequestFactory
            .createChangePasswordRequest(this, token);
        // Timeout of 20000 ms with one retry, which waits 40000 ms.
        localNetRequestWithParams
            .setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        this.requestQueue.add(localNetRequestWithParams);
        // Countdown of 60000 ms ticking every 500 ms, which is 120 ticks, started as soon as the
        // request is queued and not tied to its outcome broadcast.
        this.gainCodeTimer = new ResendCodeCountDownTimer(
            this, 60000L, 500L);
        this.gainCodeTimer.start();
        break;
    }
  }

  /**
   * Prefs and requestQueue are set before registerSpeechReceivers, which may queue a gain-id
   * request at once.
   */
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_layout_forgetpass);
    this.prefs = KYApplication.getInstance().getPrefs();
    this.requestQueue = KYApplication.getInstance().getRequestQueue();
    registerSpeechReceivers();
  }

  /**
   * New receiver instances are built on each start, since onStop nulls the old ones.
   */
  protected void onStart() {
    super.onStart();
    unregisterSpeechReceivers();
  }

  /**
   * Removes each receiver and nulls its field, pairing with the registrations made in onStart.
   */
  protected void onStop() {
    super.onStop();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(
        this.gainIdSuccessReceiver);
    this.gainIdSuccessReceiver = null;
    LocalBroadcastManager.getInstance(this).unregisterReceiver(
        this.gainCodeSuccessReceiver);
    this.gainCodeSuccessReceiver = null;
    LocalBroadcastManager.getInstance(this).unregisterReceiver(
        this.verifySuccessReceiver);
    this.verifySuccessReceiver = null;
    LocalBroadcastManager.getInstance(this).unregisterReceiver(
        this.gainIdFailReceiver);
    this.gainIdFailReceiver = null;
    LocalBroadcastManager.getInstance(this).unregisterReceiver(
        this.gainCodeFailReceiver);
    this.gainCodeFailReceiver = null;
    LocalBroadcastManager.getInstance(this).unregisterReceiver(
        this.verifyFailReceiver);
    this.verifyFailReceiver = null;
  }

  /**
   * Cancels the countdown started by a get-code tap so it stops with the activity.
   */
  protected void onDestroy() {
    if (this.gainCodeTimer != null) {
      this.gainCodeTimer.cancel();
      this.gainCodeTimer = null;
    }
    super.onDestroy();
  }
}
