/*
 * Login screen that checks the account, password and agreement checkbox, sends a login request
 * through the shared Volley queue, and reacts to results that arrive as local broadcasts. Four
 * receivers are registered in onResume and unregistered and nulled in onStop, so results are
 * handled only while the screen is in the foreground. A login-success broadcast either completes
 * login or calls refreshLoginStatus, and the user receivers then pick the next screen. Keyboard
 * state flows from the resize listener through uiHandler, and package-private fields are shared
 * with the helper listener, handler and receiver classes.
 */
package com.norrilor.kypay.ui.activities.login;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.UserApi;
import com.norrilor.kypay.request.UserInfoRequestFactory;
import com.norrilor.kypay.util.CaptchaManager;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.util.ToastUtils;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.newregister.NewRegisterActivity;
import com.norrilor.kypay.ui.activities.register.RegisterActivity;
import com.norrilor.kypay.ui.widgets.KeyboardLayout;

import java.util.List;

/**
 * Serves as the listener for its own text fields, clicks, touches, list items and checkbox, so
 * each callback below either switches on the view id or rechecks all inputs.
 */
public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, CheckBox.OnCheckedChangeListener {
    private boolean pendingFlag = false;
    private Button loginButton;
    /**
     * Package-private so that ForgetPassClickListener, LoginSuccessReceiver and the item-click
     * path can read or set the typed account.
     */
    EditText usernameEdit; // 用户账号
    private EditText passwordEdit;
    private TextView forgetPasswordView;
    private CheckBox agreeCheckBox;
    private ImageView clearNameButton, showPasswordButton;
    /**
     * Read by position in onItemClick, with each entry cast to String.
     */
    private List accountHistory;
    /**
     * Hidden on any touch, text change, item pick, back press or keyboard close.
     */
    ListView accountListView; // 显示的账户列表
    /**
     * Each receiver field is non-null only between registration in onResume and onStop; null tells
     * onResume that the pair must be registered again.
     */
    private BroadcastReceiver loginSuccessReceiver;
    private BroadcastReceiver loginFailReceiver;
    private BroadcastReceiver userSuccessReceiver, userFailReceiver;
    private ImageView clearCodeView;
    boolean loginInProgress = false;
    private RequestQueue requestManager; // 网络请求队列
    /**
     * Hidden together with registerBottomLayout by LoginHandler while the keyboard is open.
     */
    View titleView;
    private TextView agreementView;
    /**
     * Parsed as an int when login is pressed; when it is empty, the version comparison is skipped.
     */
    private String dfbVersion; // 当前最新的安装包的版本号
    private ImageView captchaImage;


    // 登录注册(企业注册和个人注册)布局
    private View registerTypeView;
    private TextView companyTypeView;
    private TextView personalTypeView;
    private FragmentTransaction fragmentTransaction;

    private EditText captchaEdit;
    /**
     * Settings preferences where the receivers store the isLogin flag; assigned in onCreate, after
     * initViews has run.
     */
    SharedPreferences preferences;

    /**
     * Created with the activity on the main thread, so KeyboardResizeListener's what=1 messages
     * run there; arg1 is 1 for closed and 2 for open.
     */
    Handler uiHandler = new LoginHandler(this);

    private String defaultLoginType = "1";

    /**
     * Created once per screen and registered with the library in initViews.
     */
    final com.umeng.b.g analyticsCallback = new JsonResultCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initViews runs before preferences and requestManager are set, so nothing it calls may
        // use those two fields.
        initViews();
        preferences = KYApplication.getInstance().getSettingsPrefs();
        // The same queue carries both the login request and the user-info request.
        requestManager = KYApplication.getInstance().getRequestQueue();
    }

    /**
     * Finds and wires every view, installs the keyboard resize listener, and makes the library
     * calls that supply dfbVersion and update results.
     */
    private void initViews() {
        // 企业注册和个人注册布局
        RelativeLayout employingUnits = (RelativeLayout) findViewById(R.id.rl_enterprise);
        RelativeLayout personalVersion = (RelativeLayout) findViewById(R.id.rl_person);
        employingUnits.setOnClickListener(this);
        personalVersion.setOnClickListener(this);


        loginButton = (Button) findViewById(R.id.bt_login); // 登录按钮
        loginButton.setOnClickListener(this);
        // Login stays unclickable until onTextChanged or onCheckedChanged sees a filled account, a
        // password longer than 5 characters and a ticked checkbox.
        loginButton.setClickable(false);
        usernameEdit = (EditText) findViewById(R.id.login_edit_name); // 用户名的输入框
        usernameEdit.setOnFocusChangeListener(this);
        usernameEdit.addTextChangedListener(this);
        usernameEdit.setOnFocusChangeListener(this);
        passwordEdit = (EditText) findViewById(R.id.login_edit_pass); // 密码输入框
        passwordEdit.addTextChangedListener(this);
        passwordEdit.setTypeface(Typeface.DEFAULT);
        forgetPasswordView = (TextView) findViewById(R.id.login_forget); // 忘记密码
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_checked);
        clearNameButton = (ImageView) findViewById(R.id.iv_clear);
        showPasswordButton = (ImageView) findViewById(R.id.iv_password_show_hide);
        showPasswordButton.setOnClickListener(this);
        clearNameButton.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
        agreeCheckBox.setOnCheckedChangeListener(this);
        clearCodeView = (ImageView) findViewById(R.id.iv_code_clear);
        clearCodeView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        // 验证码
        captchaImage = (ImageView) findViewById(R.id.iv_verification_code);
        // Shows the bitmap the captcha manager currently holds.
        captchaImage.setImageBitmap(CaptchaManager.getInstance().getBitmap());
        captchaEdit = (EditText) findViewById(R.id.et_verification_code);
        captchaImage.setOnClickListener(this);

        accountListView = (ListView) findViewById(R.id.auto_listviews);
        accountListView.setOnItemClickListener(this);
        // Touching the list goes to onTouch, just as touching the main layout does.
        accountListView.setOnTouchListener(this);

        agreementView = (TextView) findViewById(R.id.agreements_login);
        agreementView.setOnClickListener(this);

        // 嵌套布局(企业和个人)
        registerTypeView = LayoutInflater.from(this).inflate(R.layout.layout_reg_type, null);
        companyTypeView = (TextView) registerTypeView.findViewById(R.id.register_type_company);
        personalTypeView = (TextView) registerTypeView.findViewById(R.id.register_type_personnal);
        companyTypeView.setOnClickListener(this);
        personalTypeView.setOnClickListener(this);

        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        findViewById(R.id.tv_register_account).setOnClickListener(this);

        titleView = (View) findViewById(R.id.rl_title_content);
        registerBottomLayout = (LinearLayout) findViewById(R.id.ll_buttom_register);

        KeyboardLayout mainLayout = (KeyboardLayout) findViewById(R.id.rl_content);
        mainLayout.setOnTouchListener(this);

        // Resize events become keyboard-state messages posted to uiHandler.
        mainLayout.setOnResizeListener(new KeyboardResizeListener(this));

        CommonUtils.postViewAction(agreeCheckBox, 30);
        CommonUtils.postViewAction(showPasswordButton, 10);
        CommonUtils.postViewAction(clearNameButton, 30);

        com.umeng.b.a_2.a().a(getApplicationContext()); // 添加一个上下文
        com.umeng.b.a_2.a().a(analyticsCallback);
        com.umeng.a.a_2.a(true);
        // dfbVersion is read only here, so a later change is seen only when the screen is created
        // again.
        dfbVersion = com.umeng.b.a_2.a().a(getApplicationContext(), "dfbVersion"); // 服务器提供的 版本号

        // The integer result codes of this call are handled by UpdateResultListener.
        com.umeng.update.c.a(new UpdateResultListener(this));
    }

    /* 触摸时隐藏账户列表和软键盘 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (accountListView.getVisibility() == View.VISIBLE) {
            accountListView.setVisibility(View.GONE);
        }
        // Returning true consumes the touch; the password field is made visible again on every
        // touch.
        passwordEdit.setVisibility(View.VISIBLE);
        CommonUtils.hideKeyboard(LoginActivity.this);
        return true;
    }

    /* checkBox 选择是否同意的时候 判断登录按钮的可点击性 */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Enabled only with a non-empty account, a password of at least 6 characters and the box
        // ticked; for example, a 5-character password keeps the button grey and unclickable.
        if (agreeCheckBox.isChecked() && !usernameEdit.getText().toString().isEmpty()
                && !passwordEdit.getText().toString().isEmpty() && passwordEdit.getText().toString().length() > 5) {
            loginButton.setClickable(true);
            loginButton.setTextColor(Color.WHITE);
        } else {
            loginButton.setClickable(false);
            loginButton.setTextColor(getResources().getColor(R.color.btn_no_click_bg));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                usernameEdit.setText("");
                break;
            case R.id.iv_password_show_hide:
                // Tag "hide" means the password is masked, and a tap flips both the icon and the
                // transformation; if the tag is unset, the first tap masks the text and sets
                // "hide".
                if ("hide".equals(showPasswordButton.getTag())) {
                    showPasswordButton.setBackgroundResource(R.drawable.password_show);
                    passwordEdit.setTransformationMethod(new SingleLineTransformationMethod());
                    // Puts the cursor back at the end after the text is redrawn with the new
                    // transformation.
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                    showPasswordButton.setTag("show");
                } else {
                    showPasswordButton.setBackgroundResource(R.drawable.password_hide);
                    passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                    showPasswordButton.setTag("hide");
                }

                break;
            case R.id.agreements_login:
                startActivity(IntentFactory.protocolIntent(getApplicationContext(),
                        "server_argeement"));
                break;
            case R.id.bt_login:
                // With no network, a toast is shown and no request is sent.
                if (!CommonUtils.checkNetworkAndPrompt(LoginActivity.this)) {
                    ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
                    break;
                }
                // A non-empty dfbVersion is compared with the installed version code; for example,
                // installed 12 and dfbVersion "13" starts the update call instead of logging in.
                if (!TextUtils.isEmpty(dfbVersion)) {
                    if (CommonUtils.getVersionCode(LoginActivity.this) < Integer.parseInt(dfbVersion)) {
                        com.umeng.update.c.a(LoginActivity.this);
                    } else {
                        // The trimmed account must be non-empty and start with '1', and the
                        // trimmed password must be non-empty; otherwise a toast is shown. The
                        // trimmed values are the ones sent.
                        if (usernameEdit.getText().toString().trim().isEmpty()
                                || !usernameEdit.getText().toString().trim().substring(0, 1).equals("1")
                                || passwordEdit.getText().toString().trim().isEmpty()) {
                            ToastUtils.showShortToast(getResources().getString(R.string.username_password_not_null));
                        } else {
                            // The loading indicator stays up until a login or user receiver calls
                            // hideLoading, or until onStop dismisses the dialog.
                            showLoading();
                            JsonObjectRequest loginRequest = UserApi.createLoginRequest(LoginActivity.this,
                                    usernameEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
                            // The outcome comes back as a local broadcast, not from this call; the
                            // receivers registered in onResume handle it.
                            requestManager.add(loginRequest); // 登录请求
                        }
                    }
                } else {
                    // Same checks and request as the branch above, used when no version value is
                    // known.
                    if (usernameEdit.getText().toString().trim().isEmpty()
                            || !usernameEdit.getText().toString().trim().substring(0, 1).equals("1")
                            || passwordEdit.getText().toString().trim().isEmpty()) {
                        ToastUtils.showShortToast(getResources().getString(R.string.username_password_not_null));
                    } else {
                        showLoading();
                        JsonObjectRequest loginRequest = UserApi.createLoginRequest(LoginActivity.this,
                                usernameEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
                        requestManager.add(loginRequest); // 登录请求
                    }
                }
                break;
            case R.id.tv_register_account:
               startActivity(new Intent(getApplicationContext(), NewRegisterActivity.class));
                break;
            case R.id.login_forget:
                startActivity(IntentFactory.forgetPassIntent(getApplicationContext()));
                break;
            // Both registration cases open RegisterActivity and differ only in the "flag" extra
            // value.
            case R.id.rl_enterprise:
                Intent it = new Intent(this, RegisterActivity.class);
                it.putExtra("flag", "business");
                startActivity(it);
                break;
            case R.id.rl_person:
                Intent it1 = new Intent(this, RegisterActivity.class);
                it1.putExtra("flag", "person");
                startActivity(it1);
                break;
        }
    }

    /* 修改text 的状态 */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Runs for both fields because both register this watcher; any edit hides the account
        // list.
        accountListView.setVisibility(View.GONE);
        if (!usernameEdit.getText().toString().isEmpty()) {
            clearNameButton.setVisibility(View.VISIBLE);
        } else {
            clearNameButton.setVisibility(View.GONE);
        }
        // length() > 5 means at least 6 characters; whitespace counts here even though login sends
        // the trimmed text.
        if (!usernameEdit.getText().toString().isEmpty() && !passwordEdit.getText().toString().isEmpty()
                && passwordEdit.getText().toString().length() > 5 && agreeCheckBox.isChecked()) {
            loginButton.setClickable(true);
            loginButton.setTextColor(Color.WHITE);
        } else {
            loginButton.setClickable(false);
            loginButton.setTextColor(getResources().getColor(R.color.btn_no_click_bg));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /* 用户输入框的焦点改变状态 */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /* 当用户的账户列表显示的时候 item 被点击的时候效果 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes accountHistory directly, so the list must show entries in the same
        // order. setText also fires onTextChanged.
        usernameEdit.setText(((String) accountHistory.get(position)).trim());
        LogUtils.logVerbose("sf", ((String) accountHistory.get(position)).trim());
        accountListView.setVisibility(View.GONE);
    }

    /* 点击 back 按钮 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the whole app through the application object and finishes this screen; the
        // event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            accountListView.setVisibility(View.GONE);
            KYApplication.getInstance().exitApp();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and removing in onStop means broadcasts sent while the screen is
        // stopped are not received.
        if (loginSuccessReceiver == null) {
            registerLoginReceivers(); // 注册receiver
        }
        if (userSuccessReceiver == null) {
            registerUserReceivers();
        }
        // A saved register_phone prefills the account, but the "already_register_phone" extra is
        // applied afterwards and wins; for example, saved "13800000000" and extra "13900000000"
        // leaves the second.
        if (!"".equals(KYApplication.getInstance().getSettingsPrefs().getString("register_phone", ""))) {
            usernameEdit.setText(KYApplication.getInstance().getSettingsPrefs().getString("register_phone", ""));
        }
        if (getIntent().getStringExtra("already_register_phone") != null) {
            usernameEdit.setText(getIntent().getStringExtra("already_register_phone"));
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // All four receivers are unregistered and nulled so that the next onResume registers fresh
        // instances.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginSuccessReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginFailReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userSuccessReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userFailReceiver);
        loginSuccessReceiver = null;
        loginFailReceiver = null;
        userSuccessReceiver = null;
        userFailReceiver = null;
        // Also removes any progress dialog, so a request still in flight leaves no spinner behind.
        dismissProgressDialog();
    }

    /**
     * These action strings must match the ones the login result is broadcast with; otherwise
     * neither receiver fires.
     */
    private void registerLoginReceivers() {
        IntentFilter successFilter = new IntentFilter();
        successFilter.addAction("com.kypay.login_success");
        loginSuccessReceiver = new LoginSuccessReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginSuccessReceiver, successFilter);
        IntentFilter failFilter = new IntentFilter();
        failFilter.addAction("com.kypay.login_fail");
        loginFailReceiver = new LoginFailReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginFailReceiver, failFilter);
    }

    /**
     * Same pattern for the user-info result, using the "com.kypay.user.success" and
     * "com.kypay.user.fail" actions.
     */
    private void registerUserReceivers() {
        IntentFilter successFilter = new IntentFilter("com.kypay.user.success");
        userSuccessReceiver = new UserSuccessReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(userSuccessReceiver, successFilter);

        IntentFilter failFilter = new IntentFilter("com.kypay.user.fail");
        userFailReceiver = new UserFailReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(userFailReceiver, failFilter);
    }

    /*
     * 刷新申请 请求就是用 UserInfoRequestFactory去造个request， 这个是刷新用户的详细信息的网络请求
     */
    final void refreshLoginStatus() {
        // Called by LoginSuccessReceiver when the status is not 202 and the screen is not
        // finishing.
        JsonObjectRequest request = UserInfoRequestFactory.newUserInfoRequest(this);
        requestManager.add(request);
    }

    /**
     * Package-private so LoginHandler can hide it while the keyboard is open; assigned in
     * initViews.
     */
    LinearLayout registerBottomLayout;
}
