/*
 * Runs the withdrawal screen: it shows the balance passed in the launching intent, collects an
 * amount and an SMS code, and queues Volley requests for the code and for the withdrawal on the
 * application's shared queue. Outcomes are picked up by local-broadcast receivers registered in
 * onStart and removed in onStop, so they only react while the screen is started. Each edit to
 * either input re-evaluates whether the submit button is clickable. Requesting a code also starts
 * a countdown timer, which is only cancelled in onDestroy.
 */
package com.norrilor.kypay.ui.activities.account;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.contacts.Token;
import com.norrilor.kypay.request.ExtractMoneyFactory;
import com.norrilor.kypay.request.UserRequests;
import com.norrilor.kypay.ui.activities.BaseWithPhoneSpeechActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.DialogHelper;

public class ExtractMoneyActivity extends BaseWithPhoneSpeechActivity implements TextWatcher, View.OnClickListener {
    private TextView rightTitle;
    private Button submitButton; // 提交按钮
    private EditText codeEdit; // 验证码输入布局
    EditText moneyEdit; // 提现金额输入布局

    private TextView centerTitle;
    TextView gainCodeText; // 获取验证码
    private TextView withdrawAmountText; //提现金额显示
    private TextView phoneNumberText;
    RequestQueue requestQueue;
    private ExtractMoneyFactory withdrawParams; //参数工厂类

    private String phone; //手机号
    private String moneyText;
    private String codeText;
    private String extractMoney;
    /**
     * Balance read from the "mMoney" intent extra; it defaults to 0 when the extra is missing,
     * which triggers the under-100 prompt in initViews.
     */
    private double amount;
    VerificationCountDownTimer codeTimer; // 验证码倒计时
    Dialog voiceHintDialog;
    ImageView voiceHintIcon;

    private BroadcastReceiver extractFailReceiver; //广播接收注册
    private BroadcastReceiver extractSuccessReceiver; //广播接收注册
    private BroadcastReceiver gainCodeFailReceiver; //广播接收注册
    private BroadcastReceiver gainCodeSuccessReceiver; //广播接收注册


    /**
     * Static, so it is shared by every instance of this screen; onCreate resets it to false each
     * time the screen is created.
     */
    public static boolean extractFinished = false;

    /**
     * 输入金额时格式化
     */
    private void watchMoneyInput(EditText editText) {
        // moneyEdit also has this activity as a watcher, so each edit runs both AmountTextWatcher
        // and updateSubmitButtonState.
        editText.addTextChangedListener(new AmountTextWatcher(this, editText));
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        ImageView iv_left_back = (ImageView) findViewById(R.id.iv_left_back);
        iv_left_back.setOnClickListener(this);

        rightTitle = (TextView) findViewById(R.id.tv_right_title);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(getResources().getString(R.string.withdrawals_record));
        rightTitle.setOnClickListener(this);

        centerTitle = (TextView) findViewById(R.id.tv_center_title);
        centerTitle.setText(getResources().getString(R.string.type_withdraw_text));
    }

    /**
     * 注册提现相关广播
     */
    private void registerExtractReceivers() {
        // 提现成功后广播接收
        IntentFilter extractSuccessFilter = new IntentFilter();
        extractSuccessFilter.addAction("com.kypay.extract_money_success");
        extractSuccessReceiver = new WithdrawResultReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(extractSuccessReceiver, extractSuccessFilter);

        // 提现失败后广播接受
        IntentFilter extractFailFilter = new IntentFilter();
        extractFailFilter.addAction("com.kypay.extract_money_fail");
        extractFailReceiver = new ExtractMoneyErrorReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(extractFailReceiver, extractFailFilter);
    }

    /**
     * 检查网络和手机号后请求短信验证码
     */
    private void requestSmsCode() {
        // Both checks return before showLoading, so a failed check never leaves a loading
        // indicator on screen.
        if (!CommonUtils.checkNetworkAndPrompt(this)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a phone string of exactly 11 characters passes; any other length stops the request
        // with a prompt.
        if (phone.length() != 11) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_input_phone_number), Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();

        // The request carries a Token with key "sms" and the decoded phone as its secret.
        Token t = new Token();
        t.setKey("sms");
        t.setSecret(phone);
        JsonObjectRequest request = UserRequests.createMessageRequest(this, t, true);
        requestQueue.add(request);

        // Counts down 60000 ms in 500 ms steps, which is 120 ticks; it starts as soon as the
        // request is queued, before any reply arrives.
        codeTimer = new VerificationCountDownTimer(this, 60000L, 500L);
        codeTimer.start();
    }

    /**
     * 注册获取验证码相关广播
     */
    private void registerGainCodeReceivers() {
        // 发送短信成功后广播接收
        IntentFilter smsSentFilter = new IntentFilter("com.kypay.gaincode.success");
        gainCodeSuccessReceiver = new SmsSentReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(gainCodeSuccessReceiver, smsSentFilter);

        //注册获取验证码失败广播
        IntentFilter smsSentFailFilter = new IntentFilter("com.kypay.gaincode.fail");
        gainCodeFailReceiver = new SmsSendFailReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(gainCodeFailReceiver, smsSentFailFilter);
    }

    public void initViews() {
        amount = getIntent().getDoubleExtra("mMoney", 0);
        extractMoney = getIntent().getStringExtra("extractMoney");
        // A balance below 100, e.g. 99.5, shows a prompt and schedules postDelayedTask, but the
        // rest of the view setup still runs below.
        if (amount < 100) {
            progressDialog = CommonUtils.showPromptDialog(this, KYApplication.getInstance().getResources()
                    .getString(R.string.less_than_one_hundred), false);
            postDelayedTask();
        }
        gainCodeText = (TextView) findViewById(R.id.tv_gain_code);
        gainCodeText.setOnClickListener(this);
        withdrawAmountText = (TextView) findViewById(R.id.withdraw_amount);
        withdrawAmountText.setText("" + CommonUtils.formatAmount(amount));
        voiceHintIcon = (ImageView) findViewById(R.id.iv_voice_hint);
        voiceHintIcon.setOnClickListener(this);
        moneyEdit = (EditText) findViewById(R.id.withdraw_money);
        // Prefills the amount from the "extractMoney" extra and places the cursor after its last
        // character.
        if (!TextUtils.isEmpty(extractMoney)) {
            moneyEdit.setText("" + extractMoney);
            moneyEdit.setSelection(extractMoney.length());
        }
        // The watcher is added after the prefill because onTextChanged calls
        // updateSubmitButtonState, which reads codeEdit and submitButton, and those are only
        // looked up further down.
        moneyEdit.addTextChangedListener(this);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeEdit.addTextChangedListener(this);
        submitButton = (Button) findViewById(R.id.btn_ok);
        submitButton.setOnClickListener(this);
        watchMoneyInput(moneyEdit); // 监听输入金额

        //初始化手机号
        phone = CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPrefs().getString("primary_phone", ""));
        String phoneNumber = CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPrefs().getString("primary_phone", ""));

        phoneNumberText = (TextView) findViewById(R.id.tlephone_number_money);
        // Keeps the first three characters and everything from index 7, e.g. 12345678901 becomes
        // 123****8901, so the value must have at least 7 characters.
        if (phoneNumber != null && !"".equals(phoneNumber)) {
            // 隐藏手机号中间四位
            String newPhone = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
            phoneNumberText.setText(newPhone);
        }
    }

    /**
     * 重置提现按钮状态
     */
    private void updateSubmitButtonState() {
        // Clickable only when the trimmed amount is non-empty and the trimmed code has at least 6
        // characters; for example "12345" keeps it disabled and "123456" enables it.
        if (moneyEdit.getText().toString().trim().isEmpty() || moneyEdit.getText().toString().trim().length() <= 0 || codeEdit.getText().toString().trim().isEmpty() || codeEdit.getText().toString().trim().length() <= 5) {
            submitButton.setClickable(false);
            submitButton.setTextColor(getResources().getColor(R.color.btn_no_click_bg));
        } else {
            submitButton.setClickable(true);
            submitButton.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back: {
                this.finish();
                break;
            }

            // Opens the transaction list with the "Extract" extra and closes this screen.
            case R.id.tv_right_title: {
                Intent intent = new Intent(getApplicationContext(), TransactionListActivity.class);
                intent.putExtra("Extract", "Extract");
                startActivity(intent);
                this.finish();
                break;
            }

            case R.id.tv_gain_code: {
                requestSmsCode();
                break;
            }

            case R.id.iv_voice_hint: {
                voiceHintDialog = DialogHelper.createVoiceHintDialog(this, new SendCodeClickListener(this), new DismissDialogClickListener(this));
                voiceHintDialog.show();
                break;
            }

            case R.id.btn_ok: {
                CommonUtils.addTextWatcher(moneyEdit);
                moneyText = moneyEdit.getText().toString().trim();
                codeText = codeEdit.getText().toString().trim();
                // Amounts under 100 are refused with a prompt, and the method returns before the
                // loading indicator or any request.
                if (Double.valueOf(moneyText) < 100) {
                    progressDialog = CommonUtils.showPromptDialog(this, KYApplication.getInstance().getResources()
                            .getString(R.string.insufficient_fund), false);
                    postDelayedTask();
                    return;
                }
                showLoading();
                // The outcome of this request is handled by the receivers for the extract success
                // and fail actions registered in registerExtractReceivers.
                JsonObjectRequest ExtractMoneyRequest = withdrawParams.createRequest(this, moneyText, codeText);
                requestQueue.add(ExtractMoneyRequest);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_money_layout);
        // Uses the request queue held by the application rather than creating a new one.
        requestQueue = KYApplication.getInstance().getRequestQueue();
        withdrawParams = new ExtractMoneyFactory();

        initTitleBar();
        initViews();
        extractFinished = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // New receiver objects are created on every start because onStop unregisters them and
        // nulls the fields. The button state is refreshed in case the text changed while the
        // screen was stopped.
        registerGainCodeReceivers();
        registerExtractReceivers();
        updateSubmitButtonState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each unregister matches a registration made in onStart, so the start and stop calls stay
        // paired.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(extractSuccessReceiver); // 解注册提现成功广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(extractFailReceiver); // 解注册提现失败广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gainCodeSuccessReceiver); // 解注册短信获取成功广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gainCodeFailReceiver); // 解注册短信获取失败广播
        extractFailReceiver = null;
        extractSuccessReceiver = null;
        gainCodeSuccessReceiver = null;
        gainCodeFailReceiver = null;
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so the countdown stops ticking once the screen is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires for edits in both moneyEdit and codeEdit, since the activity is attached to each.
        updateSubmitButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
