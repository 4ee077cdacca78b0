/*
 * Drives the personal-centre screen. onCreate inflates the layout and wires the views. onStart
 * renders the name, masked phone and verification status from shared preferences and registers two
 * broadcast receivers, which onStop unregisters. onResume shows a password-changed prompt and the
 * invite-code state. Taps go through a single onClick switch keyed by view id, which either opens
 * the settings, bank, feedback, invite-code or profile-editing screens, or gates the transaction
 * list and real-name verification on the stored status.
 */
package com.norrilor.kypay.ui.activities.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.autonym.EnterpriseAuthenticationActivity;
import com.norrilor.kypay.ui.activities.autonym.PersonAuthenticationActivity;
import com.norrilor.kypay.ui.activities.bank.MyBankActivity;
import com.norrilor.kypay.ui.activities.setting.FeedbackActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.DialogHelper;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.ToastUtils;

import java.util.HashMap;

/**
 * 个人中心
 *
 */
public class UserProfileActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private ImageView rightTitleIcon;
    private RelativeLayout settingLayout;
    private RelativeLayout bankLayout;
    private RelativeLayout feedbackLayout;
    private TextView userInfoText;
    private TextView authStatusText;
    private TextView phoneText;
    /**
     * The last verification status read from save_status_store in updateUserInfo. The values
     * handled are true, agree, false, unsubmit, reject, submit and claimed.
     */
    private String authStatus;
    /**
     * Captured in onCreate and null until then, so updateUserInfo must not run earlier.
     */
    private SharedPreferences preferences;

    private ImageView arrowIcon;

    private RelativeLayout invitationCodeLayout;
    private TextView companyTypeText;
    private TextView personalTypeText;
    /**
     * Content of the bottom sheet that offers company or individual verification; it is inflated
     * once in initViews and reused by registerTypeDialog.
     */
    View registerTypeView;
    /**
     * Created lazily on the first tap that needs it and reused afterwards. The two register-type
     * cases in onClick can only fire from views inside this dialog, so the dialog already exists
     * when they dismiss it.
     */
    Dialog registerTypeDialog;

    private TextView inviteCodeText;
    private TextView fillInviteCodeText;
    /**
     * Maps each broadcast action name to its receiver. The map is refilled on each start and
     * handed to CommonUtils.updateReceivers both for registering and for unregistering.
     */
    private final HashMap receivers = new HashMap();

    /**
     * Puts a fresh receiver for each action into the map, replacing the previous start's entries,
     * and then registers them all. onStop unregisters this same map, so the two calls must stay
     * paired.
     */
    private void registerReceivers() {
        receivers.put("com.kypay.account_message_unread", new ProfileRefreshReceiver(this));

        receivers.put("com.kypay.account_message_unread_fail", new ProfileUnreadFailRefreshReceiver(this));

        CommonUtils.updateReceivers(receivers, "REGIST");
    }

    /**
     * Looks up and wires the views in the content layout and in the inflated register-type layout,
     * so it must run after setContentView. The invitation row gets no click listener here;
     * onResume decides whether it gets one.
     */
    @SuppressLint("NewApi")
    public void initViews() {
        titleText = (TextView) findViewById(R.id.tv_center_title);
        titleText.setText(getResources().getString(R.string.user_center));
        ImageView backIcon = (ImageView) findViewById(R.id.iv_left_back);
        backIcon.setOnClickListener(this);

        userInfoText = (TextView) findViewById(R.id.user_info);
        authStatusText = (TextView) findViewById(R.id.authentication_status);
        phoneText = (TextView) findViewById(R.id.user_phone);
        authStatusText.setOnClickListener(this);

        rightTitleIcon = (ImageView) findViewById(R.id.iv_right_title);
        rightTitleIcon.setImageDrawable(getResources().getDrawable(R.drawable.transaction_record));
        // Hidden at start, but its click listener is still attached for the transaction-list gate
        // in onClick.
        rightTitleIcon.setVisibility(View.GONE);
        rightTitleIcon.setOnClickListener(this);

        settingLayout = (RelativeLayout) findViewById(R.id.relative_setting);
        settingLayout.setOnClickListener(this);

        arrowIcon = (ImageView) findViewById(R.id.iv_arrows);

        bankLayout = (RelativeLayout) findViewById(R.id.rl_bank);
        bankLayout.setOnClickListener(this);

        feedbackLayout = (RelativeLayout) findViewById(R.id.relative_feedback);
        feedbackLayout.setOnClickListener(this);

        // Inflated with a null parent because it becomes the content of a bottom dialog rather
        // than part of this screen's layout.
        registerTypeView = LayoutInflater.from(this).inflate(R.layout.layout_reg_type, null);

        companyTypeText = (TextView) registerTypeView.findViewById(R.id.register_type_company);
        personalTypeText = (TextView) registerTypeView.findViewById(R.id.register_type_personnal);

        personalTypeText.setText(KYApplication.getInstance().getResources().getString(R.string.individual_auth));
        companyTypeText.setText(KYApplication.getInstance().getResources().getString(R.string.enterprise_authentication));

        companyTypeText.setOnClickListener(this);
        personalTypeText.setOnClickListener(this);

        // Its click listener is attached in onResume, and only when no openStoreName is stored.
        invitationCodeLayout = (RelativeLayout) findViewById(R.id.relative_invitation_code);

        findViewById(R.id.personal_center_icon).setOnClickListener(this);

        inviteCodeText = (TextView) findViewById(R.id.tv_invitecode);

        fillInviteCodeText = (TextView) findViewById(R.id.tv_fill_invitecode);
    }

    /**
     * Renders the stored profile data. The phone number is decoded and then masked by a regex that
     * keeps the first three and last four digits of any run of eleven digits. For example,
     * 13812345678 becomes 138****5678; text with fewer than eleven consecutive digits is left as
     * decoded. The status label then follows save_status_store, with frostStatus refining it for
     * verified accounts. An unrecognised status leaves the label and arrow as they were.
     */
    public void updateUserInfo() {
        userInfoText.setText(preferences.getString("serverAccount_mFullName", ""));
        // 隐藏手机号中间四位
        phoneText.setText(CommonUtils.decodeWithTestKey(preferences.getString("primary_phone", "")).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        authStatus = preferences.getString("save_status_store", "");
        String frostStatus = preferences.getString("frostStatus", "");

        // "true" is matched case-insensitively but "agree" only exactly; both count as verified.
        // For a verified account, frostStatus picks the label: for example, frozen_pay shows the
        // frozen_pay text, and any other value shows the plain verified text.
        if (authStatus.equalsIgnoreCase("true") || authStatus.equals("agree")) {
            //帐户是否已冻结
            if ("FROZEN".equalsIgnoreCase(frostStatus)) {
                authStatusText.setText(getResources().getString(R.string.frozen));
            } else if ("FROZEN_PAY".equalsIgnoreCase(frostStatus)) {
                authStatusText.setText(getResources().getString(R.string.frozen_pay));
            } else if ("FROZEN_RECEIVE".equalsIgnoreCase(frostStatus)) {
                authStatusText.setText(getResources().getString(R.string.frozen_receive));
            } else if ("FROZEN_OUT".equalsIgnoreCase(frostStatus)) {
                authStatusText.setText(getResources().getString(R.string.frozen_out));
            } else {
                authStatusText.setText(getResources().getString(R.string.authentication_real));
            }
        } else if (authStatus.equals("false")) {
            // The false, unsubmit and reject states also make the arrow visible, while submit and
            // claimed show the audit-pending text without it.
            authStatusText.setText(getResources().getString(R.string.go_real_name_authentication));
            arrowIcon.setVisibility(View.VISIBLE);
        } else if (authStatus.equals("unsubmit")) {
            authStatusText.setText(getResources().getString(R.string.go_real_name_authentication));
            arrowIcon.setVisibility(View.VISIBLE);
        } else if (authStatus.equals("reject")) {
            authStatusText.setText(getResources().getString(R.string.reject));
            arrowIcon.setVisibility(View.VISIBLE);
        } else if (authStatus.equals("submit")) {
            authStatusText.setText(getResources().getString(R.string.attestation));
        } else if (authStatus.equalsIgnoreCase("claimed")) {
            authStatusText.setText(getResources().getString(R.string.attestation));
        }
    }

    /**
     * Dispatches every tap by view id. The transaction-list and verification taps are gated on
     * checkSaveStatus, isCompanyUser and isOldUser, which are inherited checks not defined in this
     * class.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_left_back:
                finish();
                break;

            case R.id.relative_setting:
                startActivity(IntentFactory.settingIntent(this));
                break;

            case R.id.iv_right_title:
                // Non-company users who fail the status check get a dialog. Company users go
                // through the same gate only when isOldUser is false, and an old company user's
                // tap does nothing.
                if (!isCompanyUser()) {
                    if (!checkSaveStatus()) {
                        String titleMsg;
                        // Any stored status other than reject, including an empty one, selects the
                        // authentication_com_no message.
                        if (!KYApplication.getInstance().getPrefs().getString("save_status_store", "").equals("reject")) {
                            titleMsg = getResources().getString(R.string.authentication_com_no);
                        } else {
                            titleMsg = getResources().getString(R.string.authentication_real_no);
                        }

                        alertDialog = showDialog(
                                getResources().getString(R.string.invalid_value_title),
                                titleMsg,
                                getResources().getString(R.string.button_text_ok),
                                getResources().getString(R.string.generic_cancel),
                                new ProfileAuthClickListener(this),
                                new ProfileNonCompanyDismissListener(this));
                    } else {
                        startActivity(IntentFactory.transactionListIntent(this));
                    }
                } else if (!isOldUser()) {
                    if (!checkSaveStatus()) {
                        String titleMsg;
                        if (!KYApplication.getInstance().getPrefs().getString("save_status_store", "").equals("reject")) {
                            titleMsg = KYApplication.getInstance().getResources().getString(R.string.authentication_com_no);
                        } else {
                            titleMsg = KYApplication.getInstance().getResources().getString(R.string.authentication_real_no);
                        }

                        alertDialog = showDialog(
                                getResources().getString(R.string.invalid_value_title),
                                titleMsg,
                                getResources().getString(R.string.go_real_name_authentication),
                                getResources().getString(R.string.generic_cancel),
                                new ProfileAuditOrDialogListener(this),
                                new ProfileCompanyDismissListener(this));
                    } else {
                        startActivity(IntentFactory.transactionListIntent(this));
                    }
                }
                break;

            case R.id.personal_center_icon:
                startActivity(new Intent(this, ChangeUserMessageActivity.class));
                break;

            case R.id.authentication_status:
                // The account type decides the path, and only when checkSaveStatus fails. A
                // regular user goes straight to personal verification. A company user gets either
                // the audit prompt or the register-type sheet. Any other type does nothing.
                final String accountType = KYApplication.getInstance().getPrefs().getString("type", "");

                if (!checkSaveStatus()) {
                    if ("regular".equalsIgnoreCase(accountType)) {
                        startActivity(new Intent(this, PersonAuthenticationActivity.class));
                    } else if ("company".equalsIgnoreCase(accountType)) {
                        // A company account already in submit state only sees an audit-pending
                        // prompt, which is paired with postDelayedTask like the other prompts on
                        // this screen.
                        if ("submit".equals(KYApplication.getInstance().getPrefs().getString("save_status_store", ""))) {
                            //弹出对话框
                            progressDialog = CommonUtils.showPromptDialog(this, getResources().getString(R.string.please_wait_audit_result), false);
                            postDelayedTask();
                        } else if ("submit".equals(KYApplication.getInstance().getPrefs().getString("save_status_store", ""))) {
                            ToastUtils.showShortToast(KYApplication.getInstance().getString(R.string.please_wait_audit_result));
                        } else {
                            if (registerTypeDialog == null) {
                                registerTypeDialog = DialogHelper.createBottomDialog(this, registerTypeView);
                                registerTypeDialog.setCanceledOnTouchOutside(true);
                            }
                            registerTypeDialog.show();
                        }
                    }
                }
                break;

            case R.id.rl_bank:
                startActivity(new Intent(this, MyBankActivity.class));
                break;

            // Both register-type cases open EnterpriseAuthenticationActivity and differ only in
            // the flag extra (company or individual). Each also finishes this screen, removing it
            // from the back stack.
            case R.id.register_type_company:
                registerTypeDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), EnterpriseAuthenticationActivity.class);
                intent.putExtra("flag", "company");
                startActivity(intent);
                finish();
                break;

            case R.id.register_type_personnal:
                registerTypeDialog.dismiss();
                Intent in = new Intent(getApplicationContext(), EnterpriseAuthenticationActivity.class);
                in.putExtra("flag", "individual");
                startActivity(in);
                finish();
                break;

            case R.id.relative_invitation_code:
                //邀请码
                startActivity(new Intent(this, InviteCodeActivity.class));
                break;
            case R.id.relative_feedback:
                //反馈中心
                Intent intent2 = new Intent(this, FeedbackActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here: setContentView must come before the lookups in initViews, and
     * preferences must be set before onStart calls updateUserInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_details);
        preferences = KYApplication.getInstance().getPrefs();
        initViews();
    }

    /**
     * Runs on every return to the screen. The password prompt is driven by the updatePassword
     * extra of the launching intent. When openStoreName is non-empty, the stored name replaces the
     * invite text and the row's icon is hidden; otherwise the row becomes clickable and opens
     * InviteCodeActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 密码修改成功弹出框
        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            String display = (String) bundle.get("updatePassword");
            if (display != null && display.equals("success")) {
                progressDialog = CommonUtils.showPromptDialog(this, KYApplication.getInstance().getResources().getString(R.string.setting_cheange_passworld_success), false);
                postDelayedTask();
            }
        }

        if (!"".equals(KYApplication.getInstance().getPrefs().getString("openStoreName", ""))) {
            inviteCodeText.setText(KYApplication.getInstance().getPrefs().getString("openStoreName", ""));
            findViewById(R.id.transaction_record_icon).setVisibility(View.INVISIBLE);
            fillInviteCodeText.setText(getResources().getString(R.string.invitecode_between));
        } else {
            invitationCodeLayout.setOnClickListener(this);
        }

    }

    /**
     * The status is redrawn on each start so that preference changes made elsewhere show up on
     * return. Receivers are registered here to match the unregistration in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateUserInfo();
        registerReceivers();
    }

    /**
     * Unregisters the same receiver map that onStart registered.
     */
    @Override
    protected void onStop() {
        super.onStop();
        CommonUtils.updateReceivers(receivers, "UNREGIST");
    }
}
