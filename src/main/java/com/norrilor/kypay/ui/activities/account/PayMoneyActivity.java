/*
 * Lets the user repay a store debt either by card or from the cash account balance. onCreate reads
 * the cash balance and freeze status from the application preferences and then calls initViews,
 * which loads the stored debt and sets the submit button state. Every edit of the amount field
 * re-evaluates that button. onStart registers four local broadcast receivers and queues a store
 * request, and onStop unregisters the receivers. Submitting validates the amount and then either
 * posts a card repayment with the amount scaled by 10000 or sends a cash repayment GET. Two bottom
 * popups choose the repayment method or open other screens.
 */
package com.norrilor.kypay.ui.activities.account;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.request.OrderApi;
import com.norrilor.kypay.request.repay.RepayRequestFactory;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.ToastUtils;

//还款页面
public class PayMoneyActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * request queue
     */
    private RequestQueue requestQueue;
    /**
     * Builds the store request queued on each onStart; created in initViews before any onStart
     * runs.
     */
    private OrderApi repayRequestBuilder;

    /**
     * Each of these four receivers is created and registered for its own action in onStart and
     * unregistered and set to null in onStop.
     */
    private BroadcastReceiver repaySuccessReceiver;
    private BroadcastReceiver repayFailReceiver;
    private BroadcastReceiver heavenpieRepaySuccessReceiver;
    private BroadcastReceiver heavenpieRepayFailReceiver;

    /**
     * Amount input; its text drives canSubmit, validation on submit and the scaled card amount.
     */
    EditText repaymentMoney;

    RelativeLayout selectMethodLayout;

    Button okButton;
    LinearLayout billDebtLayout;
    LinearLayout noBillDebtLayout;
    LinearLayout lastTimeLayout;
    LinearLayout nextTimeLayout;
    /**
     * 账单标题
     */
    TextView billTitleText;
    /**
     * 账单欠款
     */
    TextView billDebtText;
    /**
     * 减免
     */
    TextView reduceText;
    /**
     * 还款日
     */
    TextView lastTimeText;
    /**
     * 无账单欠款
     */
    TextView noBillDebtText;
    /**
     * 下次还款日
     */
    TextView nextTimeText;
    /**
     * 选择还款方式
     */
    private TextView selectMethodText;

    /**
     * 店铺的应收欠款
     */
    private Double debtAmount;
    /**
     * 是否现金还款
     */
    private boolean isCashRepay = false;

    /**
     * 更多选项
     */
    private ImageView rightTitleImage;
    /**
     * 更多选项弹窗
     */
    private PopupWindow moreOptionPopup;
    /**
     * 电子账簿
     */
    private TextView electronicBillText;
    /**
     * 提现记录
     */
    private TextView withdrawRecordText;
    /**
     * 更多选项取消
     */
    private TextView moreCancelText;
    /**
     * 选择还款方式
     */
    private PopupWindow selectMethodPopup;

    /**
     * 现金账户金额
     */
    private TextView cashMoneyText;

    private RelativeLayout cashLayout;
    /**
     * 选择弹窗取消
     */
    private TextView selectCancelText;
    /**
     * 选择弹窗中还款
     */
    private TextView repayText;

    /**
     * Upper limits for a cash repayment, checked in onSubmitClicked; as fields they start at 0.0,
     * and a limit of 0 or less is skipped by that check.
     */
    double cashDebtLimit;
    double cardDebtLimit;
    /**
     * 现金账户余额
     */
    private String cashFounds;
    /**
     * 冻结状态
     */
    private String frostStatus;

    /**
     * @param cashFounds 还款金额
     */
    private void submitCardRepayment(String cashFounds) {
        showLoading();
        // Reads the amount from the input field, multiplies it by 10000 and rounds it to the
        // nearest long, so "12.345" becomes 123450; it is sent as a decimal string together with
        // version "4".
        long cashFound =
                Math.round(Double.parseDouble(repaymentMoney.getText().toString()
                        .trim()) * 10000);
        // The user id comes from preferences under "id"; if there is no entry, the id is an empty
        // string.
        String userId = KYApplication.getInstance().getPrefs()
                .getString("id", "");
        String version = "4";
        JsonObjectRequest request =
                new RepayRequestFactory().createPostRequest(this, userId,
                        version, cashFound + "");
        // Volley sends queued requests asynchronously, so this method returns at once while the
        // loading indicator stays shown.
        requestQueue.add(request);
    }

    private void submitCashRepayment(String moneyNum) {
        showLoading();
        String userId = KYApplication.getInstance().getPrefs()
                .getString("id", "");
        // Here the amount is appended to the query exactly as typed, without the 10000 scaling
        // that the card path applies.
        String url =
                ApiUrls.cashFundsRepayUrl + "userId=" + userId
                        + "&amount=" + moneyNum;
        JsonObjectRequest request =
                new RepayRequestFactory().createGetRequest(this, url);
        requestQueue.add(request);
    }

    /**
     * 验证用户输入的还款金额
     *
     * @param moneyNum 还款金额
     * @return true or false
     */
    private boolean validateAmount(String moneyNum) {
        // Non-numeric text fails this check, and a numeric value below 0.01 fails the next one;
        // either failure puts a prompt into the inherited progressDialog and calls
        // postDelayedTask. For example, "abc" fails here and "0.005" fails below.
        if (CommonUtils.isNumeric(moneyNum)) {

            // The negated >= rejects any value that is not at least 0.01, including 0 and
            // negatives; 0.01 itself passes.
            if (!(Double.parseDouble(moneyNum) >= 0.01)) {
                progressDialog = CommonUtils.showPromptDialog(this, getResources().getString(
                        R.string.invalid_data_settle), false);
                postDelayedTask();
                return false;
            } else {
                return true;
            }
        } else {
            progressDialog = CommonUtils.showPromptDialog(this, getResources().getString(
                    R.string.data_not_true), false);
            postDelayedTask();
            return false;
        }
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        ImageView leftBack = (ImageView) findViewById(R.id.iv_left_back);
        leftBack.setOnClickListener(this);

        // The right title icon becomes a visible more-options button whose click opens
        // showMoreOptionPopup through onClick.
        rightTitleImage = (ImageView) findViewById(R.id.iv_right_title);
        rightTitleImage.setImageDrawable(getResources().getDrawable(
                R.drawable.more_option));
        rightTitleImage.setVisibility(View.VISIBLE);
        rightTitleImage.setOnClickListener(this);

        TextView titleContent = (TextView) findViewById(R.id.tv_center_title);
        titleContent.setText(getResources()
                .getString(R.string.repayment_btn_text));

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Each change to the amount text re-evaluates the button, so it enables once the text is
        // numeric and a positive debt is known.
        updateSubmitButton();
    }

    /**
     * 更新完成按钮状态
     */
    private void updateSubmitButton() {
        //钱包冻结
        if ("FROZEN_OUT".equalsIgnoreCase(frostStatus)) {
            // A frozen wallet takes precedence over canSubmit, so the button is disabled and
            // relabelled whatever amount is entered. Calling equalsIgnoreCase on the literal means
            // a null status does not throw.
            okButton.setText(getResources().getString(R.string.frozen_out));
            okButton.setClickable(false);
            okButton.setEnabled(false);
            okButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.selector_refuse_button_bg));
            okButton.setTextColor(getResources().getColor(R.color.white));
        } else if (canSubmit()) {
            // Enabled style, used when canSubmit holds; every branch sets clickable and enabled
            // together.
            okButton.setClickable(true);
            okButton.setEnabled(true);
            okButton.setTextColor(Color.WHITE);
            okButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.selector_add_bank_bg));
        } else {
            // Disabled style for input that is empty or non-numeric, or for a debt that is missing
            // or not above zero.
            okButton.setClickable(false);
            okButton.setEnabled(false);
            okButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.selector_refuse_button_bg));
            okButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 注册接受本地广播器 接收还款成功失败广播
     */
    private void registerRepaymentReceivers() {
        // expect repay success
        IntentFilter success = new IntentFilter();
        success.addAction("com.kypay.repayment_amount_success");
        // A new receiver instance is built with this activity on every onStart and replaces the
        // field, and unregisterReceivers releases it in onStop, so each registration has a
        // matching unregistration.
        repaySuccessReceiver = new RepayInfoReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                repaySuccessReceiver, success);

        // expect repay error
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.kypay.repayment_amount_fail");
        repayFailReceiver = new ClearAmountReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                repayFailReceiver, filter);

    }

    /**
     * 注册接受Heavenpie本地广播器
     */
    private void registerHeavenpieReceivers() {
        // expect repay success
        IntentFilter success =
                new IntentFilter("com.auto.heavenpie.for.repay.success");
        // Heavenpie success and failure arrive on two separate actions, and each has its own
        // receiver instance.
        heavenpieRepaySuccessReceiver = new RepaySuccessReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                heavenpieRepaySuccessReceiver, success);

        // expect repay error
        IntentFilter filter =
                new IntentFilter("com.auto.heavenpie.for.repay.fail");
        heavenpieRepayFailReceiver = new RepayErrorReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                heavenpieRepayFailReceiver, filter);
    }

    /**
     * 反注册广播接收器
     */
    private void unregisterReceivers() {
        // Matches the two register calls in onStart. Setting the fields to null drops the old
        // receivers, and the next onStart creates fresh ones.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                heavenpieRepayFailReceiver);
        heavenpieRepayFailReceiver = null;

        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                heavenpieRepaySuccessReceiver);
        heavenpieRepaySuccessReceiver = null;

        // unregister expect repay success receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                repaySuccessReceiver);
        repaySuccessReceiver = null;
        // unregister expect repay error receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                repayFailReceiver);
        repayFailReceiver = null;
    }

    /**
     * True only for non-empty numeric text when the known debt is above zero. For example, if
     * debtAmount is null (nothing stored) or 0.0, the result is false whatever is typed. The
     * amount is not compared with the debt here.
     */
    private boolean canSubmit() {
        String amount = repaymentMoney.getText().toString().trim();
        return !TextUtils.isEmpty(amount) && CommonUtils.isNumeric(amount)
                && debtAmount != null && !(0.0d >= debtAmount);
    }


    /**
     * 完成按钮点击事件
     */
    private void onSubmitClicked() {

        String cashfounds = repaymentMoney.getText().toString().trim();
        // Empty input gets a short toast instead of the validation prompt.
        if (TextUtils.isEmpty(cashfounds)) {
            ToastUtils.showShortToast(getResources().getString(
                    R.string.billing_return_not_empty));
            return;
        }

        // validateAmount shows its own prompt when it fails, so the false case needs no handling
        // here.
        if (validateAmount(cashfounds)) {
            // 执行还款操作
            if (isCashRepay) {
                //现金还款
                double repayFounds = Double.valueOf(cashfounds);
                // A cash repayment goes ahead when the amount is within a positive cash limit or
                // within a positive card limit. For example, with cash 0 and card 50, 30 passes
                // through the card limit and 60 gets the toast; with both limits at 0, every cash
                // attempt gets the toast.
                if ((cashDebtLimit > 0 && repayFounds <= cashDebtLimit) || (cardDebtLimit > 0 && repayFounds <= cardDebtLimit)) {
                    submitCashRepayment(cashfounds);
                } else {
                    ToastUtils.showShortToast("您输入的金额多于您的欠款金额");
                }

            } else {
                //默认刷卡还款
                submitCardRepayment(cashfounds);
            }

        }
    }

    /**
     * 选择还款方式
     */
    private void showRepayMethodPopup() {
        // A popup is built only when none exists or the previous one is not showing. The dismiss
        // listener sets the field to null, so each later open inflates a fresh view.
        if (selectMethodPopup == null || !selectMethodPopup.isShowing()) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View selectMethodView = mLayoutInflater.inflate(
                    R.layout.layout_select_repay_method, null);

            selectMethodPopup =
                    new PopupWindow(selectMethodView,
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
            selectMethodPopup.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.tranparent_greay_bg));
            selectMethodPopup.setFocusable(true);

            // Dims the activity window to 0.4 opacity while the popup is up; onDismiss restores it
            // to 1.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.4f;
            getWindow().setAttributes(params);

            repayText = (TextView) selectMethodView.findViewById(R.id.tv_repay);
            repayText.setOnClickListener(this);

            cashLayout =
                    (RelativeLayout) selectMethodView
                            .findViewById(R.id.rl_cash);
            cashLayout.setOnClickListener(this);

            cashMoneyText =
                    (TextView) selectMethodView.findViewById(R.id.tv_cash_money);
            // Shows the cash balance read from preferences in onCreate; if the stored value is
            // empty, only the two surrounding strings appear.
            cashMoneyText.setText(getResources().getString(R.string.have_money)
                    + cashFounds + getResources().getString(R.string.yuan));

            selectCancelText =
                    (TextView) selectMethodView.findViewById(R.id.tv_cancel);
            selectCancelText.setOnClickListener(this);

            selectMethodPopup
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams params =
                                    getWindow().getAttributes();
                            params.alpha = 1f;
                            getWindow().setAttributes(params);
                            // Clearing the field here means the next showRepayMethodPopup call
                            // builds a new popup.
                            selectMethodPopup = null;
                        }
                    });
            // 设置SelectMethodPopupWindow弹出窗体动画效果
            selectMethodPopup.setAnimationStyle(R.style.pop_address_anim);
            selectMethodPopup.showAtLocation(selectMethodView, Gravity.BOTTOM,
                    0, 0);

        }
    }

    /**
     * 更多选项
     */
    private void showMoreOptionPopup() {
        // Follows the same build-on-demand pattern as the method popup; here the four-argument
        // constructor also makes the popup focusable from creation.
        if (moreOptionPopup == null || !moreOptionPopup.isShowing()) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View moreOptionView = mLayoutInflater.inflate(
                    R.layout.layout_more_option, null);

            moreOptionPopup =
                    new PopupWindow(moreOptionView,
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT, true);
            moreOptionPopup.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.tranparent_greay_bg));
            moreOptionPopup.setFocusable(true);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.4f;
            getWindow().setAttributes(params);

            electronicBillText =
                    (TextView) moreOptionView
                            .findViewById(R.id.electronic_bill);
            electronicBillText.setOnClickListener(this);

            withdrawRecordText =
                    (TextView) moreOptionView
                            .findViewById(R.id.withdraw_record);
            withdrawRecordText.setOnClickListener(this);

            moreCancelText =
                    (TextView) moreOptionView.findViewById(R.id.cancel_text);
            moreCancelText.setOnClickListener(this);

            moreOptionPopup
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams params =
                                    getWindow().getAttributes();
                            params.alpha = 1f;
                            getWindow().setAttributes(params);
                            moreOptionPopup = null;
                        }
                    });

            // 设置moreOptionPopupWindow弹出窗体动画效果
            moreOptionPopup.setAnimationStyle(R.style.pop_address_anim);
            moreOptionPopup.showAtLocation(moreOptionView, Gravity.BOTTOM, 0, 0);

        }
    }

    public void initViews() {
        // init request queue
        requestQueue = KYApplication.getInstance().getRequestQueue();
        repayRequestBuilder = new OrderApi();

        repaymentMoney = (EditText) findViewById(R.id.repayment_money);
        //监听用户输入的金额
        repaymentMoney.addTextChangedListener(this);
        // Besides this activity, a second watcher from CommonUtils is attached to the same field.
        CommonUtils.addTextWatcher(repaymentMoney);
        //选择还款方式
        selectMethodLayout =
                (RelativeLayout) findViewById(R.id.rl_select_method);
        selectMethodLayout.setOnClickListener(this);

        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        noBillDebtLayout = (LinearLayout) findViewById(R.id.ll_no_bill_debt);
        lastTimeLayout = (LinearLayout) findViewById(R.id.ll_last_time);
        billDebtLayout = (LinearLayout) findViewById(R.id.ll_bill_debt);
        nextTimeLayout = (LinearLayout) findViewById(R.id.ll_next_time);

        billTitleText = (TextView) findViewById(R.id.tv_bill_title);
        billDebtText = (TextView) findViewById(R.id.tv_bill_debt);
        reduceText = (TextView) findViewById(R.id.tv_reduce);
        lastTimeText = (TextView) findViewById(R.id.tv_last_time);

        noBillDebtText = (TextView) findViewById(R.id.tv_no_bill_debt);
        nextTimeText = (TextView) findViewById(R.id.tv_next_time);
        selectMethodText = (TextView) findViewById(R.id.tv_select_method);

        // The stored debt is parsed only when it is present; an empty string leaves debtAmount
        // null, which keeps canSubmit false. A stored value that is not a number would make
        // parseDouble throw.
        String amount =
                KYApplication.getInstance().getPrefs()
                        .getString("debtAmount", "");
        if (amount.length() > 0) {
            debtAmount = Double.parseDouble(amount);
        }

        // 更新按钮状态
        updateSubmitButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok://确认还款
                onSubmitClicked();
                break;

            case R.id.rl_select_method://选择还款方式
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard, using the focused view's window token, before the
                // bottom popup opens.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                showRepayMethodPopup();
                break;

            case R.id.iv_left_back://返回
                finish();
                break;

            case R.id.iv_right_title://更多选项
                showMoreOptionPopup();
                break;

            case R.id.electronic_bill://账单信息
                // Opens the bill screen and closes the popup; this activity stays on the stack.
                startActivity(new Intent(this, AccountInfomationActivity.class));
                moreOptionPopup.dismiss();
                moreOptionPopup = null;
                break;

            case R.id.withdraw_record://提现记录，跳转到交易记录
                Intent intentRecord = new Intent(this, TransactionListActivity.class);
                // Passes the string "withdraw" under the key "withdraw"; unlike the bill option,
                // this option also finishes this activity.
                intentRecord.putExtra("withdraw", "withdraw");
                startActivity(intentRecord);
                moreOptionPopup.dismiss();
                moreOptionPopup = null;
                finish();
                break;

            case R.id.cancel_text://更多选项取消
                moreOptionPopup.dismiss();
                break;

            case R.id.rl_cash://用户账户现金还款
                // Choosing cash only changes the label and the flag; the choice takes effect at
                // the next submit.
                selectMethodText.setText(R.string.cash_repay);
                isCashRepay = true;
                selectMethodPopup.dismiss();
                break;

            case R.id.tv_cancel://选择还款方式弹窗取消
                selectMethodPopup.dismiss();
                break;

            case R.id.tv_repay://选择还款方式弹窗中还款
                // Card is also the default before any choice is made, because isCashRepay starts
                // false.
                selectMethodText.setText(R.string.card_repay);
                //银行卡支付
                isCashRepay = false;
                selectMethodPopup.dismiss();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_back_layout);
        // Both values are read before initViews, because its updateSubmitButton call checks
        // frostStatus; cashFounds is later shown in the method popup.
        cashFounds = KYApplication.getInstance().getPrefs().getString(" cash_founds", "");
        frostStatus = KYApplication.getInstance().getPrefs().getString("frostStatus", "");
        initViews();
        initTitleBar();
    }

    @Override
    protected void onStart() {
        super.onStart();

        //注册广播接收器
        registerRepaymentReceivers();
        registerHeavenpieReceivers();

        // Store data is requested again on every onStart. The receivers are registered above, so
        // they are in place before the request goes out.
        showLoading();
        JsonObjectRequest request =
                repayRequestBuilder.createStoreRequest(this);
        // add request
        requestQueue.add(request);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceivers();
    }
}
