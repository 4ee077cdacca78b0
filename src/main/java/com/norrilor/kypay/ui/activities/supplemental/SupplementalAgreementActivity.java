/*
 * Shows a supplemental agreement screen that compares old and new account details, and lets the
 * user accept or refuse it. onCreate loads preferences and the shared Volley queue. initViews then
 * reads the Transfer passed as "nameCheck" and creates three parallel lists, and prepareTableRows
 * fills those lists and renders one table row per entry. Accepting sends a supplemental agreement
 * request built from that Transfer. Three local broadcast receivers, registered while the screen
 * is resumed, hide the loading indicator and react to the result. The back key, the back icon and
 * refuse all reset the login flag and return to LoginActivity.
 */
package com.norrilor.kypay.ui.activities.supplemental;

import com.android.volley.RequestQueue;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transfers.Transfer;
import com.norrilor.kypay.request.SupplementalAgreementRequestFactory;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 更改公司或者个人信息
 */
public class SupplementalAgreementActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    //更改信息
    private TableLayout tableLayout;
    //请求队列
    private RequestQueue requestQueue;

    /**
     * Parallel lists indexed by table row: entry i of labels, oldValues and newValues describe the
     * same row, so each row must add to all three.
     */
    private List oldValues, newValues, labels;

    /**
     * These are null until registerReceivers runs and are set back to null in onStop; onResume
     * uses a null successReceiver to decide whether to register again.
     */
    private BroadcastReceiver successReceiver, failReceiver, serverAccountReceiver;

    private Button nextButton;

    private CheckBox agreeCheckBox;

    //用户偏好设置
    private SharedPreferences userPrefs, appPrefs;

    /**
     * Transfer from the "nameCheck" extra. Its remark, time and reference fields carry the account
     * values shown in the table, and several fields are overwritten just before submission.
     */
    private Transfer accountInfo;


    /**
     * 设置信息
     */

    private void prepareTableRows() {

        // The stored type is compared case-insensitively, and a missing type defaults to "", which
        // selects the personal branch. For a company with both values present, row 1 shows the
        // business reference and row 2 shows the company name.
        if ("COMPANY".equalsIgnoreCase(userPrefs.getString("type", ""))) {
            // "".equals(...) is false for null, so a null remark or time still produces a row.
            if (!"".equals(accountInfo.getRemark())) {
                newValues.add(accountInfo.getReference());
                oldValues.add(accountInfo.getRemark());
                labels.add(getResources().getString(R.string.register_text_business));
            }
            if (!"".equals(accountInfo.getTime())) {
                oldValues.add(accountInfo.getTime());
                newValues.add(userPrefs.getString("serverAccount_mFullName", ""));
                labels.add(getResources().getString(R.string.textview_companyName));
            }
        } else {
            // In the personal branch the name row comes before the ID row, which is the reverse of
            // the company order. Old values come from the Transfer and new values come from the
            // cached server account preferences.
            if (!"".equals(accountInfo.getTime())) {
                newValues.add(userPrefs.getString("serverAccount_mFullName", ""));
                oldValues.add(accountInfo.getTime());
                labels.add(getResources().getString(R.string.personal_name));
            }

            if (!"".equals(accountInfo.getRemark())) {
                oldValues.add(accountInfo.getRemark());
                newValues.add(userPrefs.getString("serverAccount_mIdCardCode", ""));
                labels.add(getResources().getString(R.string.authern_text_id));
            }

        }

        // This runs after initViews, because initViews creates the lists and finds tableLayout
        // that this call uses.
        addTableRows();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key logs the user out: it commits isLogin=false synchronously, clears the
        // stored preferences, opens LoginActivity and finishes. Returning true stops the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            KYApplication.getInstance().getSettingsPrefs().edit().putBoolean("isLogin", false).commit();
            CommonUtils.clearSharedPrefs(getApplicationContext());
            startActivity(new Intent(SupplementalAgreementActivity.this, LoginActivity.class));
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 插入更改信息row
     */

    private void addTableRows() {
        // The loop is bounded by labels, so oldValues and newValues must have at least as many
        // entries. Rows are only appended, so a second call would duplicate them.
        for (int i = 0; i < labels.size(); i++) {

            View child = getLayoutInflater().from(this).inflate(R.layout.supplementttarty_table_row, null);

            TextView tvSerialNumber = (TextView) child.findViewById(R.id.serial_number);
            TextView tvProjectName = (TextView) child.findViewById(R.id.project_name);
            TextView tvOldMessage = (TextView) child.findViewById(R.id.old_message);
            TextView tvConfirmMessage = (TextView) child.findViewById(R.id.confirm_message);


            // Serial numbers are 1-based: for i = 0 the text is "1".
            tvSerialNumber.setText(i + 1 + "");
            tvProjectName.setText((CharSequence) labels.get(i));
            tvOldMessage.setText((CharSequence) oldValues.get(i));
            tvConfirmMessage.setText((CharSequence) newValues.get(i));

            tableLayout.addView(child);
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerReceivers() {

        // All three receivers are registered on the application-context LocalBroadcastManager.
        // onStop unregisters them from the same instance.
        IntentFilter filter = new IntentFilter("com.kypay.serveraccount.success");
        serverAccountReceiver = new ServerAccountReceiver(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(serverAccountReceiver, filter);

        IntentFilter successFilter = new IntentFilter("com.kypay.supplementalagreement.success");
        successReceiver = new SupplementalSuccessReceiver(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(successReceiver, successFilter);


        IntentFilter failFilter = new IntentFilter("com.kypay.supplementalagreement.fail");
        failReceiver = new SupplementalFailReceiver(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(failReceiver, failFilter);
    }

    /**
     * 初始组件
     */


    public void initViews() {
        // When the extra is absent, accountInfo is null, and prepareTableRows and the next button
        // both read it.
        accountInfo = (Transfer) getIntent().getSerializableExtra("nameCheck");
        oldValues = new ArrayList();
        newValues = new ArrayList();
        labels = new ArrayList();

        agreeCheckBox = (CheckBox) findViewById(R.id.cb_checked);
        TextView tvCode = (TextView) findViewById(R.id.spmtt_code_tv);
        // The contract number from preferences is underlined between two string resources through
        // HTML; a missing number leaves an empty underline.
        tvCode.setText(Html.fromHtml(getResources().getString(R.string.smtty_body) + "<u>" + userPrefs.getString("contractNumber", "") + "</u>" + getResources().getString(R.string.smtty_body_tow)));

        TextView authenticationProtocol = (TextView) findViewById(R.id.agreements_login);
        authenticationProtocol.setOnClickListener(this);

        agreeCheckBox.setOnCheckedChangeListener(this);
        CommonUtils.postViewAction(agreeCheckBox, 30);

        tableLayout = (TableLayout) findViewById(R.id.smtty_table_layout);
        nextButton = (Button) findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);
        ((Button) findViewById(R.id.btn_refuse)).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_center_title);
        title.setText(getResources().getString(R.string.supplemental_agreement));

        ImageView back = (ImageView) findViewById(R.id.iv_left_back);
        back.setOnClickListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The next button's clickability and text color follow the checkbox. Unchecked makes it
        // non-clickable with the disabled color; checked makes it clickable with white text.
        if (!agreeCheckBox.isChecked()) {
            nextButton.setClickable(false);
            nextButton.setTextColor(getResources().getColor(R.color.btn_no_click_bg));
        } else {
            nextButton.setClickable(true);
            nextButton.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //协议
            case R.id.agreements_login:
                startActivity(IntentFactory.protocolIntent(getApplicationContext(), "supplemental"));
                break;
            case R.id.bt_next:
                // Without a network connection a toast is shown and no request is made, so the
                // loading indicator is never shown.
                if (!CommonUtils.checkNetworkAndPrompt(this)) {
                    ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
                    break;
                }
                SupplementalAgreementRequestFactory factory = new SupplementalAgreementRequestFactory();
                // The loading indicator is shown before the request is queued and stays visible
                // until one of the registered receivers hides it.
                showLoading();
                // The currency field is set to the string "false" before submission.
                accountInfo.setCurrency("false");
                accountInfo.setAmount(accountInfo.getAmount());

                Calendar calendar = Calendar.getInstance();
                calendar.getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The sender field is set to the current local time, formatted with the pattern
                // yyyy-MM-dd HH:mm:ss.
                accountInfo.setSender(simpleDateFormat.format(calendar.getTime()) + "");
                accountInfo.setReference(accountInfo.getReference());
                accountInfo.setReceiver(accountInfo.getReceiver());
                accountInfo.setRemark(accountInfo.getRemark());
                requestQueue.add(factory.createSupplementalAgreementRequest(getApplicationContext(), accountInfo));
                break;
            case R.id.iv_left_back:
                // The back icon does the same logout sequence as the back key.
                KYApplication.getInstance().getSettingsPrefs().edit().putBoolean("isLogin", false).commit();
                CommonUtils.clearSharedPrefs(getApplicationContext());
                startActivity(new Intent(SupplementalAgreementActivity.this, LoginActivity.class));
                finish();
                break;
            // Refuse resets "isLogin" and returns to login but does not call clearSharedPrefs.
            case R.id.btn_refuse:
                KYApplication.getInstance().getSettingsPrefs().edit().putBoolean("isLogin", false).commit();
                startActivity(new Intent(SupplementalAgreementActivity.this, LoginActivity.class));
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_supplemental_agreement);
        // The preferences and the queue must be set before initViews, which reads userPrefs, and
        // before any click sends a request.
        userPrefs = KYApplication.getInstance().getPrefs();
        appPrefs = KYApplication.getInstance().getSettingsPrefs();
        requestQueue = KYApplication.getInstance().getRequestQueue();
        initViews();
        prepareTableRows();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Results are handled only while the receivers are registered; they are registered here
        // when not already registered.
        if (successReceiver == null) {
            // Registration happens on the first resume and again after each onStop, which sets
            // successReceiver back to null.
            registerReceivers();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // All three receivers are unregistered and set to null, so broadcasts sent while the
        // screen is stopped do not reach it.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(successReceiver);
        successReceiver = null;
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(failReceiver);
        failReceiver = null;
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(serverAccountReceiver);
        serverAccountReceiver = null;
    }
}
