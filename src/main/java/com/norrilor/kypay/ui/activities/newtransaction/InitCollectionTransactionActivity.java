/*
 * Collects a collection request from the user and sends it as a JSON init-transaction request. The
 * inputs are a three-digit safe code, an amount, a note and a chosen counterpart account. The
 * account list arrives as the serializable intent extra accountList. With two or more entries, a
 * bottom popup lets the user pick one of the first two through checkboxes that exclude each other.
 * The note field has a list of preset reasons whose visibility follows the note text, its focus,
 * the hide icon and outside touches. Results come back through four local broadcast receivers,
 * registered in initViews and unregistered in onDestroy.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.cards.Card;
import com.norrilor.kypay.transaction.TransactionRequests;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.adapter.ReasonAdapter;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.ToastUtils;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class InitCollectionTransactionActivity extends BaseActivity implements  TextWatcher, View.OnClickListener,
               View.OnFocusChangeListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    EditText moneyEdit;
    private EditText noteEdit;
    private TextView rightAccountName;
    private TextView accountPhone;
    private EditText safeCodeEdit;
    private CheckBox checkFirstAccount;
    private CheckBox agreementCheckBox;
    private ListView reasonList;
    private ImageView hideIcon;
    private ImageView arrowIcon;
    private ImageView accountTypeIcon;
    /**
     * Raw list of Card objects taken from the intent; it stays null when the accountList extra is
     * absent. Account selection reads only indices 0 and 1, while onItemClick's default branch
     * indexes it by any position.
     */
    private List accountList;
    private CheckBox checkSecondAccount;
    /**
     * Rebuilt on every showAccountPopup call and null until the first call, which is why onKeyDown
     * checks it for null before asking isShowing.
     */
    private PopupWindow accountPopup;
    /**
     * The receiver instances are kept in fields so unregisterReceivers can pass back the exact
     * objects that were registered.
     */
    private BroadcastReceiver initSuccessReceiver;
    private BroadcastReceiver initFailReceiver;
    private BroadcastReceiver createSuccessReceiver;
    private BroadcastReceiver createFailReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_transaction_collection);
        initViews();
    }
    /**
     * Filled during construction, before onCreate runs, from the application singleton's
     * resources. Its order is the adapter's order, so onItemClick can use the clicked position
     * directly as an index into it.
     */
    private String[] reasonArray={KYApplication.getInstance().getResources().getString(R.string.for_fuel),
            KYApplication.getInstance().getResources().getString(R.string.maintenance_costs),
            KYApplication.getInstance().getResources().getString(R.string.the_freight),
            KYApplication.getInstance().getResources().getString(R.string.shipment_fee),
            KYApplication.getInstance().getResources().getString(R.string.tire_fee),
            KYApplication.getInstance().getResources().getString(R.string.accessories_fee)};
    /**
     * Binds every view and listener, picks the default counterpart account, pre-fills the safe
     * code, attaches the reason adapter and finally registers the broadcast receivers; onCreate
     * calls it once after setContentView.
     */
    public void initViews() {
       arrowIcon = (ImageView) findViewById(R.id.iv_arrows);
        findViewById(R.id.iv_left_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center_title)).setText(getResources().getString(R.string.gathering_amount));
        findViewById(R.id.title_opsite).setOnClickListener(this);
        rightAccountName = (TextView) findViewById(R.id.title_opsite_right);
        accountPhone = (TextView) findViewById(R.id.title_opsite_accout);
        safeCodeEdit = (EditText) findViewById(R.id.et_safe_code);
        moneyEdit = (EditText) findViewById(R.id.input_money_edit);
        CommonUtils.addTextWatcher(moneyEdit);
        noteEdit = (EditText) findViewById(R.id.id_edit_note);
        noteEdit.addTextChangedListener(this);
        noteEdit.setOnFocusChangeListener(this);
        noteEdit.addTextChangedListener(this);
        // Default account: with two or more cards, index 0 is shown if its getExpiry value equals
        // the stored transaction_phone_in preference, otherwise index 1. For example, with a
        // stored value matching card 1 and not card 0, card 1's number and getExpiry value fill
        // the title. A single card is always shown.
        if(getIntent().getSerializableExtra("accountList")!=null) {
            accountList = (List) getIntent().getSerializableExtra("accountList");
            if (accountList.size() > 1) {
                if (KYApplication.getInstance().getPrefs().getString("transaction_phone_in", "").equals(((Card) accountList.get(0)).getExpiry())) {
                    rightAccountName.setText(((Card) accountList.get(0)).getCardNo());
                    accountPhone.setText(((Card) accountList.get(0)).getExpiry());
                } else {
                    rightAccountName.setText(((Card) accountList.get(1)).getCardNo());
                    accountPhone.setText(((Card) accountList.get(1)).getExpiry());
                }
            } else {
                rightAccountName.setText(((Card) accountList.get(0)).getCardNo());
                accountPhone.setText(((Card) accountList.get(0)).getExpiry());
            }
        }
        // The arrow appears only when there are at least two accounts, which matches the only case
        // where tapping title_opsite opens the account popup.
        if(accountList==null||accountList.size()<2){
            arrowIcon.setVisibility(View.GONE);
        }else{
            arrowIcon.setVisibility(View.VISIBLE);
        }
        reasonList = (ListView) findViewById(R.id.lv_reason);
        reasonList.setOnItemClickListener(this);
        hideIcon = (ImageView) findViewById(R.id.iv_hide);
        hideIcon.setOnClickListener(this);
        // The safe code passed in the intent is pre-filled; tv_confirm later reuses the same extra
        // when the matching account is re-selected.
        if(getIntent().getStringExtra("safe_code")!=null){
           safeCodeEdit.setText(getIntent().getStringExtra("safe_code"));
       }
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_checked);
        findViewById(R.id.agreements_deal).setOnClickListener(this);
        CommonUtils.postViewAction(agreementCheckBox, 30);
        accountTypeIcon = (ImageView) findViewById(R.id.iv_account_type);
        ReasonAdapter reasonAdapter=new ReasonAdapter(this,reasonArray);
        reasonList.setAdapter(reasonAdapter);
        registerReceivers();
    }
    /**
     * Inflates the account chooser and shows it anchored to the bottom. The activity window is
     * dimmed to alpha 0.4 before showing, and a PopupDismissListener is attached to handle
     * dismissal. setFocusable lets the popup take key and touch focus while open.
     */
    public void showAccountPopup(){
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_transaction_account, null);
        accountPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        accountPopup.setFocusable(true);
        accountPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.tranparent_greay_bg));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        accountPopup.setOnDismissListener(new PopupDismissListener(this));
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // The two checkbox fields are assigned only in the branch for more than one account.
        // tv_confirm dereferences them, and that is only reachable through this popup, which
        // title_opsite opens only for lists larger than one.
        if(accountList!=null){
            if(accountList.size()>1){
                TextView firstCardTitle= (TextView) view.findViewById(R.id.tv_aftitle);
                TextView secondCardTitle= (TextView) view.findViewById(R.id.tv_cftitle);
                TextView firstCardContent=(TextView) view.findViewById(R.id.tv_afcontent);
                TextView secondCardContent=(TextView) view.findViewById(R.id.tv_cfcontent);
                TextView firstCardType=(TextView) view.findViewById(R.id.tv_aftype);
                TextView secondCardType=(TextView) view.findViewById(R.id.tv_cftype);
                TextView cardTitle= (TextView) view.findViewById(R.id.tv_type_title);
                cardTitle.setText("请选择对方付款账号");
                firstCardTitle.setText(((Card)accountList.get(0)).getExpiry());
                firstCardContent.setText(((Card)accountList.get(0)).getCardNo());
                if(accountList.size()>1) {
                    secondCardTitle.setText(((Card) accountList.get(1)).getExpiry());
                    secondCardContent.setText(((Card) accountList.get(1)).getCardNo());
                }
                // Labels follow the stored transaction_phone_in preference. If card 0's getExpiry
                // value equals it, card 0 gets the current-account label and card 1 the associated
                // label; otherwise the labels are swapped.
                if(KYApplication.getInstance().getPrefs().getString("transaction_phone_in","").equals(((Card)accountList.get(0)).getExpiry())){
                    secondCardType.setText("关联账号");
                    firstCardType.setText("当前账号");
                }else{
                    firstCardType.setText("关联账号");
                    secondCardType.setText("当前账号");
                }
                checkFirstAccount = (CheckBox) view.findViewById(R.id.cb_selected_af);
                checkFirstAccount.setOnCheckedChangeListener(this);
                CommonUtils.postViewAction(checkFirstAccount, 30);
                checkSecondAccount = (CheckBox) view.findViewById(R.id.cb_selected_cf);
                checkSecondAccount.setOnCheckedChangeListener(this);
                CommonUtils.postViewAction(checkSecondAccount, 30);
            }
    }
        accountPopup.setAnimationStyle(R.style.pop_address_anim);
        // Guards against showing the same window twice, although a fresh PopupWindow is created on
        // each call above.
        if (!accountPopup.isShowing()) {
            accountPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with registerReceivers in initViews, so the local broadcasts
        // stop reaching this activity once it is destroyed.
        unregisterReceivers();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // For a focusable note field, this condition holds when the field gains focus, so focusing
        // the note reveals the reason list and switches the icon to its show state.
        if(noteEdit.isFocusable()==hasFocus){
            reasonList.setVisibility(View.VISIBLE);
            hideIcon.setImageDrawable(getResources().getDrawable(R.drawable.show));
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Confirm requires one of the two boxes to be checked. onCheckedChanged keeps them
                // exclusive, so at most one of the two branches below runs before the popup is
                // dismissed.
                if(!checkFirstAccount.isChecked()&&!checkSecondAccount.isChecked()){
                    ToastUtils.showShortToast("必须选择一个收款账号");
                }else{
                    if(checkFirstAccount.isChecked()){
                        accountPhone.setText(((Card)accountList.get(0)).getExpiry());
                        rightAccountName.setText(((Card)accountList.get(0)).getCardNo());
                        accountTypeIcon.setImageResource(R.drawable.primary_account_icon);
                        // The intent's safe_code is restored only when the chosen card's getExpiry
                        // value matches transaction_phone_in. Choosing any other card clears the
                        // field, so the user has to type that account's code.
                        if(KYApplication.getInstance().getPrefs().getString("transaction_phone_in","").equals(((Card)accountList.get(0)).getExpiry())){
                        safeCodeEdit.setText(getIntent().getStringExtra("safe_code"));
                        }else{
                            safeCodeEdit.setText("");
                        }
                    }
                    if(checkSecondAccount.isChecked()){
                        rightAccountName.setText(((Card)accountList.get(1)).getCardNo());
                        accountPhone.setText(((Card)accountList.get(1)).getExpiry());
                        accountTypeIcon.setImageResource(R.drawable.associated_account_icon);
                        if(KYApplication.getInstance().getPrefs().getString("transaction_phone_in","").equals(((Card)accountList.get(1)).getExpiry())){
                            safeCodeEdit.setText(getIntent().getStringExtra("safe_code"));
                        }else{
                            safeCodeEdit.setText("");
                        }
                    }
                    accountPopup.dismiss();
                }
                break;
            case R.id.btn_next:
                // Validation runs in a fixed order, and the first failure shows a toast and stops:
                // empty safe code, safe code not exactly 3 characters, empty amount, amount
                // format, amount not above zero, then the agreement box unchecked.
                if(safeCodeEdit.getText().toString().isEmpty()){
                    ToastUtils.showShortToast(getResources().getString(R.string.scanner_dialog_title_confirm_csc));
                }else if(safeCodeEdit.getText().toString().length()!=3){
                    ToastUtils.showShortToast("请输入正确安全码！");
                }else if(moneyEdit.getText().toString().isEmpty()){
                    ToastUtils.showShortToast(getResources().getString(R.string.please_input_collection));
                } else if (!Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$").matcher(moneyEdit.getText().toString()).matches()) {
                    ToastUtils.showShortToast(getResources().getString(R.string.please_input_correct_money));
                } else if(Double.parseDouble(moneyEdit.getText().toString())<=0){
                    ToastUtils.showShortToast("输入金额应大于0.01");
                }else if(!agreementCheckBox.isChecked()){
                ToastUtils.showShortToast(getResources().getString(R.string.please_check_transaction_agreement));
                } else {
                    // The loading indicator is shown before the request is queued; nothing in this
                    // method hides it, so that is left to the response path.
                    showLoading();
                    JSONObject transactionCollectionParams = new JSONObject();
                    try {
                        // transePhone and sourcePhone both take the account phone currently shown
                        // in the title, whichever account was last confirmed.
                        transactionCollectionParams.put("transePhone", accountPhone.getText().toString());
                        transactionCollectionParams.put("sourcePhone", accountPhone.getText().toString());
                        // The stored primary phone is decoded for the target phone; the source
                        // phone is sent as shown on screen.
                        transactionCollectionParams.put("targetPhone", CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPrefs().getString("primary_phone", "")));
                        transactionCollectionParams.put("sourceCsc", safeCodeEdit.getText().toString());
                        // The direction field is copied unchanged from the transaction_status
                        // preference, defaulting to an empty string.
                        transactionCollectionParams.put("direction",KYApplication.getInstance().getPrefs().getString("transaction_status",""));
                        transactionCollectionParams.put("amount",moneyEdit.getText().toString());
                        transactionCollectionParams.put("description",noteEdit.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The request goes onto the application's shared request queue. Its outcome
                    // reaches this screen through the local broadcasts registered in
                    // registerReceivers, not through a return value.
                    KYApplication.getInstance().getRequestQueue().add(TransactionRequests.initTransaction(this, transactionCollectionParams));
                }

                break;
            case R.id.title_opsite:
                // Opening the account chooser first collapses the reason list and hides the
                // keyboard. The popup itself opens only when more than one account exists.
                reasonList.setVisibility(View.GONE);
                hideIcon.setImageDrawable(getResources().getDrawable(R.drawable.hide));
                if(accountList!=null){
                    if(1<accountList.size()) {
                        showAccountPopup();
                    }
                }
                CommonUtils.hideKeyboard(this);
                break;
            case R.id.tv_cancel:
                accountPopup.dismiss();
                break;
            case R.id.agreements_deal:
                startActivity(IntentFactory.protocolIntent(this , "transaction"));
                break;
            case R.id.iv_hide:
                // Toggles the reason list, keeping the icon in step: show while the list is
                // visible, hide while it is gone.
                if(reasonList.getVisibility()==View.VISIBLE){
                    reasonList.setVisibility(View.GONE);
                    hideIcon.setImageDrawable(getResources().getDrawable(R.drawable.hide));
                }else{
                    reasonList.setVisibility(View.VISIBLE);
                    hideIcon.setImageDrawable(getResources().getDrawable(R.drawable.show));
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are dispatched by the id of the list that was clicked. Picking a reason replaces
        // the whole note and moves the cursor to its end. The default branch maps the position
        // straight into accountList.
        switch (parent.getId()){
            case R.id.lv_reason:
                noteEdit.setText(reasonArray[position]);
                noteEdit.setSelection(noteEdit.getText().length());
                break;
            default:
                if(accountList!=null) {
                    rightAccountName.setText(((Card) accountList.get(position)).getCardNo());
                    accountPhone.setText(((Card) accountList.get(position)).getExpiry());
                }
                break;
        }
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty note shows the reason list and a non-empty note hides it. Choosing a reason
        // therefore hides the list, because the setText in onItemClick triggers this callback.
        if(noteEdit.getText().toString().isEmpty()){
            reasonList.setVisibility(View.VISIBLE);
            hideIcon.setImageDrawable(getResources().getDrawable(R.drawable.show));
        }else{
            reasonList.setVisibility(View.GONE);
            hideIcon.setImageDrawable(getResources().getDrawable(R.drawable.hide));
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void afterTextChanged(Editable s) {
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one box unchecks the other, and unchecking a box leaves the other as it is.
        // When setChecked(false) fires this listener for the other box, that box takes its else
        // branch and sets itself false again, which changes nothing, so no loop follows.
        switch (buttonView.getId()){
            case R.id.cb_selected_af:
                if (checkFirstAccount.isChecked()) {
                    checkSecondAccount.setChecked(false);
                }else{
                    checkFirstAccount.setChecked(false);
                }
                break;
            case R.id.cb_selected_cf:
                if(checkSecondAccount.isChecked()){
                    checkFirstAccount.setChecked(false);
                }else{
                    checkSecondAccount.setChecked(false);
                }
                break;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes collapse the reason list and hide the keyboard.
        // Returning true marks the event as handled.
        reasonList.setVisibility(View.GONE);
        CommonUtils.hideKeyboard(this);
        return true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //  覆盖BACK按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Back first closes an open account popup and only finishes the activity when no popup
            // is showing; either way the event is consumed.
            if (accountPopup != null && accountPopup.isShowing()) {
                accountPopup.dismiss();
            } else {
                finish(); // 退出activity
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    // Broadcast Receiver对象
    private void registerReceivers() {
        // Four actions are registered on the in-process LocalBroadcastManager, each with its own
        // receiver constructed with this activity: init success, init fail, create success and
        // create fail.
        IntentFilter intentFilter1 = new IntentFilter("com.init.success");
        initSuccessReceiver = new RoyaltyParamReceiver(this);
        LocalBroadcastManager.getInstance(InitCollectionTransactionActivity.this).registerReceiver(initSuccessReceiver, intentFilter1);

        IntentFilter intentFilter2 = new IntentFilter("com.init.fail");
        initFailReceiver = new SecurityCodeErrorReceiver(this);
        LocalBroadcastManager.getInstance(InitCollectionTransactionActivity.this).registerReceiver(initFailReceiver, intentFilter2);

        IntentFilter intentFilter3=new IntentFilter("com.create.success");
        createSuccessReceiver=new ReturnToCreateReceiver(this);
        LocalBroadcastManager.getInstance(InitCollectionTransactionActivity.this).registerReceiver(createSuccessReceiver,intentFilter3);

        IntentFilter intentFilter4=new IntentFilter("com.create.fail");
        createFailReceiver=new CollectionCreateErrorReceiver(this);
        LocalBroadcastManager.getInstance(InitCollectionTransactionActivity.this).registerReceiver(createFailReceiver,intentFilter4);
    }

    private void unregisterReceivers() {

        // Each receiver is unregistered with the same instance created in registerReceivers, and
        // the fields are cleared afterwards.
        LocalBroadcastManager.getInstance(InitCollectionTransactionActivity.this).unregisterReceiver(initSuccessReceiver);
        LocalBroadcastManager.getInstance(InitCollectionTransactionActivity.this).unregisterReceiver(initFailReceiver);
        initSuccessReceiver = null;
        initFailReceiver = null;

        LocalBroadcastManager.getInstance(InitCollectionTransactionActivity.this).unregisterReceiver(createSuccessReceiver);
        LocalBroadcastManager.getInstance(InitCollectionTransactionActivity.this).unregisterReceiver(createFailReceiver);
        createSuccessReceiver=null;
        createFailReceiver=null;
    }
}
