/*
 * Shows the user's bank cards and lets them add, edit or unbind one. onCreate sets up the views
 * and the adapter, sends the first list query and registers broadcast receivers keyed by action;
 * those receivers then fill or reload bankList. The add and edit paths share one pending intent
 * field: a caller sets the intent and the two titles, then checkAuthAndProceed checks the
 * authentication state. It then shows a prompt, shows an ownership action sheet, or adds
 * "ownership" and starts CreateBankActivity. The helper classes in this package read and write the
 * package-private fields directly.
 */
package com.norrilor.kypay.ui.activities.bank;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.bankcard.BankCardApi;
import com.norrilor.kypay.model.beans.BankBean;
import com.norrilor.kypay.ui.adapter.BankDetailAdapter;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.autonym.EnterpriseAuthenticationActivity;
import com.norrilor.kypay.ui.activities.bank.addbank.CreateBankActivity;
import com.norrilor.kypay.ui.widgets.ActionSheet;
import com.norrilor.kypay.ui.widgets.ActionSheetListener;
import com.norrilor.kypay.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的银行卡-列表界面.
 */
public class MyBankActivity extends BaseActivity implements
        View.OnClickListener, ActionSheetListener {
    /**
     * Taken from the application in onCreate; it must be set before loadBankList or deleteBank add
     * requests to it.
     */
    private RequestQueue requestQueue;
    // UI银行卡列表.
    ListView bankListView;
    // UI 创建银行卡按钮.
    private Button addBankButton;
    // The empty view.
    View emptyView;
    // UI当前银行卡列表Adapter.
    BankDetailAdapter bankAdapter;
    // UI银行卡列表中银行卡.
    public ArrayList bankList = new ArrayList();

    private final HashMap receiverMap = new HashMap();
    /**
     * Pending CreateBankActivity intent; each caller builds a new one before calling
     * checkAuthAndProceed, which uses it with no null check.
     */
    Intent intent;
    /**
     * Body of the registration-type bottom dialog, inflated in initViews and used by
     * CompanyAuthClickListener.
     */
    View registerTypeView;
    // 注册类型TextView： 实名认证 企业认证.
    private TextView personalTextView, companyTextView;
    // 注册类型Dialog
    Dialog registerTypeDialog;
    /**
     * Labels for the ownership action sheet: item 0 is the personal title and item 1 the company
     * title; each add or edit path resets them.
     */
    String personalBankTitle = "添加对私银行卡";
    String companyBankTitle = "添加对公银行卡";

    /**
     * Shows the loading indicator and queues a delete request with the card id and its version as
     * a string; the two delete receivers reload the list when their broadcasts arrive.
     */
    void deleteBank(BankBean param) {
        showLoading();
        JsonObjectRequest request = new BankCardApi().exportBankCards(this, param.getId(), String.valueOf(param.getVersion()));
        requestQueue.add(request);
    }

    void showUnbindDialog(BankBean bean) {
        // Only cards of type "receive" or "both" get the unbind dialog; for any other type this
        // call does nothing.
        if ("receive".equals(bean.getBankType()) || "both".equals(bean.getBankType())) {
            alertDialog = CommonUtils.showCommDialog(
                    this,
                    getResources().getString(R.string.invalid_value_title),
                    getResources().getString(R.string.delete_bank_show),
                    getResources().getString(R.string.generic_cancel),
                    "解除绑定",
                    new RefreshClickListener(this),
                    new DeleteBankClickListener(this, bean));
        }
    }

    private void registerBroadcastReceivers() {
        // 删除银行卡成功
        receiverMap.put("com.auto.heavenpie.delete_bank_success", new DeleteSuccessReceiver(this));
        // 删除银行卡失败
        receiverMap.put("com.auto.heavenpie.delete_bank_fail", new DeleteFailReceiver(this));
        // 银行卡绑定列表获取成功
        receiverMap.put("action_query_bank_bind_list_success", new BankListReceiver(this));
        // 银行卡绑定列表获取失败
        receiverMap.put("action_query_bank_bind_list_faile", new BankListFailReceiver(this));
        // 日期变化时重新加载银行卡列表
        receiverMap.put("CurrentDate", new DateChangeReceiver(this));
        // This map is all that is passed here and again with "UNREGIST" in onDestroy, so any
        // receiver must be put into it before this call.
        CommonUtils.updateReceivers(receiverMap, "REGIST");
    }

    /**
     * 清空并重新加载当前用户的银行卡列表
     */
    final void loadBankList() {
        // Clearing first lets BankListReceiver append the new result without duplicates; if the
        // query fails, the list stays empty.
        bankList.clear();
        showLoading();
        JsonArrayRequest request = new BankCardApi().queryPendingBankCards(this, "me");
        requestQueue.add(request);
    }

    private void initTitleBar() {
        ImageView leftImageImageView = (ImageView) findViewById(R.id.iv_left_back);
        leftImageImageView.setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.tv_center_title);
        titleTextView.setText(getResources().getString(R.string.myinfo_bank_text));
        TextView textView = (TextView) findViewById(R.id.tv_right_title);
        textView.setVisibility(View.VISIBLE);
    }


    /**
     * Needs intent to be set. A non-company user gets a personal authentication prompt when
     * checkSaveStatus() is false; otherwise the intent starts with "personal". A company user
     * whose isOldUser() is false gets a prompt, an action sheet (classification "individual"), or
     * a direct start with "company" or "personal". When isCompanyUser() and isOldUser() are both
     * true, nothing is shown or started.
     */
    final void checkAuthAndProceed() {

        if (!isCompanyUser()) {
            if (!checkSaveStatus()) {
                String alertStr;

                // getString defaults to an empty string, so a missing status takes the else branch
                // and shows authentication_com_no.
                String status = (KYApplication.getInstance().getPrefs().getString("save_status_store", ""));

                if (status.equals("reject")) {
                    alertStr = getResources().getString(
                            R.string.authentication_real_no);
                } else {
                    alertStr = getResources().getString(
                            R.string.authentication_com_no);
                }
                alertDialog = showDialog(
                        getResources().getString(
                                R.string.invalid_value_title),
                        alertStr,
                        getResources().getString(
                                R.string.button_text_ok),
                        getResources().getString(
                                R.string.generic_cancel),
                        new PersonAuthClickListener(this),
                        new CancelDialogListener(this));
            } else {
                intent.putExtra("ownership", "personal");
                startActivity(intent);
            }
        } else {
            if (!isOldUser()) {
                if (!checkSaveStatus()) {
                    String alertStr;
                    String status = (KYApplication.getInstance().getPrefs().getString("save_status_store", ""));

                    // For example, status "" or "submit" gives authentication_com_no, "claimed"
                    // gives the fixed waiting text, and "reject" gives authentication_real_no.
                    if (!status.equals("reject") && !status.equals("claimed")) {
                        alertStr = KYApplication.getInstance().getResources()
                                .getString(R.string.authentication_com_no);
                    } else if (status.equals("claimed")) {
                        alertStr = "认证审核中，请等待结果";
                    } else {
                        alertStr = KYApplication.getInstance().getResources()
                                .getString(R.string.authentication_real_no);
                    }
                    alertDialog = showDialog(
                            getResources().getString(R.string.invalid_value_title),
                            alertStr,
                            getResources().getString(R.string.go_real_name_authentication),
                            getResources().getString(R.string.generic_cancel),
                            new CompanyAuthClickListener(this),
                            new DismissDialogListener(this));
                } else if ("individual".equals(CommonUtils.getClassification())) {
                    // The chosen item arrives in onItemSelected, which adds the ownership extra
                    // and starts intent.
                    ActionSheet.createBuilder(this, getSupportFragmentManager())
                            .setCancelButtonTitle(R.string.generic_cancel).setListener(this)
                            .setCancelableOnTouchOutside(true).setOtherButtonTitles(personalBankTitle,
                                    companyBankTitle).show();
                } else if ("company".equals(CommonUtils.getClassification())) {

                    intent.putExtra("ownership", "company");
                    startActivity(intent);
                } else {
                    intent.putExtra("ownership", "personal");
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onItemSelected(ActionSheet actionSheet, int item) {
        // Index 0 is personalBankTitle; any other index, including 1 for companyBankTitle, starts
        // with ownership "company".
        switch (item) {
            case 0:
                intent.putExtra("ownership", "personal");
                startActivity(intent);
                break;
            default:
                intent.putExtra("ownership", "company");
                startActivity(intent);
                break;
        }
    }

    /**
     * Cancelling the sheet leaves intent set but not started; the next add or edit replaces it.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    public void initViews() {
        bankListView = (ListView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.emptyview);
        addBankButton = (Button) findViewById(R.id.add_bank_btn);
        addBankButton.setOnClickListener(this);
        LayoutInflater layoutInflater = LayoutInflater.from(MyBankActivity.this);
        // Inflated with no parent; it becomes the body of the bottom dialog that
        // CompanyAuthClickListener builds later.
        registerTypeView = layoutInflater.inflate(R.layout.layout_reg_type, null);
        companyTextView = (TextView) registerTypeView.findViewById(R.id.register_type_company);
        personalTextView = (TextView) registerTypeView.findViewById(R.id.register_type_personnal);
        personalTextView.setText(KYApplication.getInstance()
                .getResources()
                .getString(R.string.individual_auth));
        companyTextView.setText(KYApplication.getInstance()
                .getResources()
                .getString(R.string.enterprise_authentication));
        companyTextView.setOnClickListener(this);
        personalTextView.setOnClickListener(this);
        // bankList is never reassigned; BankListReceiver changes it in place and then calls
        // notifyDataSetChanged on this adapter.
        bankAdapter = new BankDetailAdapter(this, bankList);
        bankListView.setAdapter(bankAdapter);
        // Item actions from the adapter go to BankItemCallback, which calls back into
        // showUnbindDialog and checkAuthAndProceed.
        bankAdapter.setListener(new BankItemCallback(this));
    }

    @Override
    public void onClick(View v) {
        // This local hides the intent field, so the add-button case writes this.intent explicitly
        // while the authentication cases use the local one.
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.add_bank_btn:// 添加银行卡
                this.intent = new Intent(this, CreateBankActivity.class);
                this.intent.putExtra("mBankType", "receive");
                personalBankTitle = "添加对私银行卡";
                companyBankTitle = "添加对公银行卡";
                checkAuthAndProceed();
                break;
            case R.id.register_type_personnal:// 个人实名认证.
                // registerTypeDialog is created only by CompanyAuthClickListener from
                // registerTypeView, which holds these two views, so it exists whenever they are
                // clicked.
                registerTypeDialog.dismiss();
                intent = new Intent(this,
                        EnterpriseAuthenticationActivity.class);
                intent.putExtra("flag", "individual");
                startActivity(intent);
                break;
            case R.id.register_type_company:// 企业认证.
                registerTypeDialog.dismiss();
                intent = new Intent(this,
                        EnterpriseAuthenticationActivity.class);
                intent.putExtra("flag", "company");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: loadBankList needs requestQueue, and initViews creates the views and the
        // adapter that BankListReceiver updates.
        setContentView(R.layout.bank_detail_listview_layout);
        requestQueue = KYApplication.getInstance().getRequestQueue();
        initViews();
        initTitleBar();
        loadBankList();
        registerBroadcastReceivers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.updateReceivers(receiverMap, "UNREGIST");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
