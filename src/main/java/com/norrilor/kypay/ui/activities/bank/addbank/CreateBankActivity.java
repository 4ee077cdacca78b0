/*
 * Collects the details of a bank account to add or update, checks the user's phone with an SMS or
 * voice code, and sends the account in Volley requests. Every network result comes back as a
 * broadcast to a receiver that registerReceivers maps by action, and onDestroy removes them all.
 * The bank is chosen in BankListActivity through request code 3000, and the address is chosen
 * level by level in regionListView through onItemClick. The intent extra flag picks the mode: -1,
 * the default, adds a card; any other value updates one, and 1 also loads the existing card first.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.model.beans.BankBean;
import com.norrilor.kypay.model.beans.BankCard;
import com.norrilor.kypay.contacts.Token;
import com.norrilor.kypay.orders.Credential;
import com.norrilor.kypay.orders.Session;
import com.norrilor.kypay.request.AccountRequestFactory;
import com.norrilor.kypay.request.StoreRequestFactory;
import com.norrilor.kypay.request.UserRequests;
import com.norrilor.kypay.bankcard.BankCardApi;
import com.norrilor.kypay.transaction2.TransactionRequestFactory;
import com.norrilor.kypay.ui.activities.BaseWithPhoneSpeechActivity;
import com.norrilor.kypay.ui.adapter.IndustryAdapter;
import com.norrilor.kypay.util.AppConstants;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class CreateBankActivity extends BaseWithPhoneSpeechActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
    BankCard bankInfo;
    private RelativeLayout bankInfoRow;
    private RelativeLayout addressRow;
    private ResendCountdownTimer countDownTimer;
    TextView addressView, titleView, getCodeView;
    private ImageView hintImage;
    private Button submitButton;

    private String accountType;
    String accountName;
    private String phoneNumber;
    private String pendingClassification;
    private String classification;
    private TextView titleText;
    private TextView companyNameLabel;
    TextView selectBankView;
    private TextView companyNameEdit;
    EditText cardNumberEdit;
    EditText branchNameEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    ImageView hintIcon;
    private String mBankId;
    private String mBankCity;
    private BankBean selectbank;
    private RequestQueue requestQueue;
    private final HashMap receivers = new HashMap();
    /**
     * regionCode "-1" means the top address level is being picked. onItemClick replaces it with
     * the picked item's password value to request the next level.
     */
    String regionType, regionCode;
    /**
     * Filled by onItemClick from the final address pick and sent by submitBank.
     */
    String branchCode, branchName;
    String ownership, bankType, bankCode;
    /**
     * Starts as "" so the masking length test in initViews still works when no phone is stored.
     */
    private String phoneValue = "";
    ListView regionListView;
    ArrayList branchList;
    LinkedList regionList;
    IndustryAdapter regionAdapter;
    String titleStr;
    /**
     * Read from the intent in onCreate: -1 adds a card, and any other value makes submitBank
     * update one.
     */
    int flag;
    Long id;
    long version;
    /**
     * Holds the position (1 for card number through 7 for code) of the first empty field found by
     * the latest check. It starts at 0 and is not reset when a check passes.
     */
    int errorIndex = 0;

    /**
     * Requests an SMS code for phoneNumber, which must be exactly 11 characters long. It then
     * starts a 60-second resend countdown that ticks every 500 ms. The countdown starts as soon as
     * the request is queued, not when it succeeds.
     */
    private void requestSmsCode() {
        // Without a network only a toast is shown, and nothing is sent.
        if (!CommonUtils.checkNetworkAndPrompt(this)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
        } else if (phoneNumber.length() != 11) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_input_phone_number), Toast.LENGTH_SHORT).show();
        } else {
            showLoading();

            Token token = new Token();
            token.setKey("sms");
            token.setSecret(phoneNumber);
            JsonObjectRequest request = UserRequests.createMessageRequest(this, token, true);
            requestQueue.add(request);

            countDownTimer = new ResendCountdownTimer(this, 60000L, 500L);
            countDownTimer.start();
        }
    }

    /**
     * Maps each of the ten result actions to its receiver. The same map is passed with "UNREGIST"
     * in onDestroy, so all ten are added and removed together.
     */
    private void registerReceivers() {
        receivers.put("com.kypay.industry.success", new IndustryListReceiver(this));
        receivers.put("com.kypay.industry.fail", new HideListReceiver(this));
        receivers.put("com.auto.heavenpie.create_company_bank_success", new SaveSuccessReceiver(this));
        receivers.put("com.auto.heavenpie.create_company_bank_fail", new ErrorMessageReceiver(this));
        receivers.put("com.kypay.gaincode.success", new OtpSuccessReceiver(this));
        receivers.put("com.kypay.gaincode.fail", new ErrorCodeReceiver(this));
        receivers.put("com.kypay.verificationcode.success", new RefreshReceiver(this));
        receivers.put("com.kypay.verificationcode.fail", new VerifyFailReceiver(this));
        receivers.put("com.auto.heavenpie.query.success", new BankCardDetailReceiver(this));
        receivers.put("com.auto.heavenpie.query.fail", new FinishReceiver(this));
        CommonUtils.updateReceivers(receivers, "REGIST");
    }

    /**
     * Caps typing at 19 characters, which is the longest card number the submit check in onClick
     * accepts.
     */
    private void limitCardNumberLength() {
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(19);
        cardNumberEdit.setFilters(new InputFilter[]{lengthFilter});
    }

    /**
     * Builds a BankCard from the form and the stored user id and ID card code, then queues a save
     * request. The mode is -1 when flag is -1 (add) and 1 otherwise (update). Any ownership other
     * than "personal", including null, is saved as company. The results arrive as the
     * create_company_bank broadcasts.
     */
    final void submitBank() {
        bankInfo = new BankCard();
        if ("personal".equals(ownership)) {
            bankInfo.setOwnership("personal");
        } else {
            bankInfo.setOwnership("company");
        }

        bankInfo.setBankType(bankType);

        bankInfo.setStatus("initialized");
        bankInfo.setBankId(mBankId);
        // The account name and the company name both take the same field's trimmed text.
        bankInfo.setAccountName(companyNameEdit.getText().toString().trim());
        bankInfo.setCompanyName(companyNameEdit.getText().toString().trim());
        bankInfo.setBranchName(branchNameEdit.getText().toString().trim());
        bankInfo.setAddress(branchCode);
        bankInfo.setAddressCode(branchName);
        bankInfo.setCardNumber(cardNumberEdit.getText().toString().trim());
        KYApplication application = KYApplication.getInstance();
        SharedPreferences prefs = application.getPrefs();
        String userId = prefs.getString("id", "");
        bankInfo.setUserId(userId);

        String idCardCode = prefs.getString("idCardCode", "");
        bankInfo.setIdCardCode(idCardCode);
        bankInfo.setId(id);
        bankInfo.setVersion(version);
        bankInfo.setBankCode(bankCode);
        if (-1 == flag)//add
            requestQueue.add(BankCardApi.newBankCardSaveRequest(this, bankInfo, -1));
        else//update
            requestQueue.add(BankCardApi.newBankCardSaveRequest(this, bankInfo, 1));

        showLoading();
    }

    /**
     * Hides the right title, sends back clicks to onClick, and binds titleView, which onCreate and
     * the address picker set later.
     */
    private void initTitleBar() {
        TextView rightTile = (TextView) findViewById(R.id.tv_right_title);
        rightTile.setVisibility(View.GONE);
        ImageView back = (ImageView) findViewById(R.id.iv_left_back);
        back.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_center_title);
    }

    /**
     * Turns errorIndex into its message. 0, or any value outside 1 to 7, gives an empty string.
     * Example: errorIndex 3, meaning no bank was selected, gives the bank-name message.
     */
    private String getEmptyFieldMessage() {
        String errorMessage = "";
        switch (errorIndex) {
            case 1:
                errorMessage = getResources().getString(R.string.bind_bank_card_number_not_empty);
                break;
            case 2:
                errorMessage = getResources().getString(R.string.bind_bank_account_name_noempty);
                break;
            case 3:
                errorMessage = getResources().getString(R.string.bind_bank_name_not_empty);
                break;
            case 4:
                errorMessage = getResources().getString(R.string.bind_bank_location_not_empty);
                break;
            case 5:
                errorMessage = getResources().getString(R.string.bind_bank_branch_name_not_empty);
                break;
            case 6:
                errorMessage = getResources().getString(R.string.bind_bank_phone_number_not_empty);
                break;
            case 7:
                errorMessage = getResources().getString(R.string.bind_bank_code_not_empty);
                break;
        }
        return errorMessage;
    }

    /**
     * Queues a voice-call code request for phoneNumber and also calls start on the shared queue.
     * It then starts the same 60 s countdown with 500 ms ticks as requestSmsCode, but without that
     * method's network and 11-character checks.
     */
    final void requestVoiceCode() {
        showLoading();

        requestQueue.add(TransactionRequestFactory.createPhoneRequest(
                getApplicationContext(), phoneNumber));
        requestQueue.start();
        countDownTimer = new ResendCountdownTimer(this,
                60000L, 500L);
        countDownTimer.start();
    }

    /**
     * Sends the phone number and the typed code to be checked. The outcome comes back as the
     * verificationcode success or fail broadcast.
     */
    private void verifyCode() {
        showLoading();
        String verifyCode = codeEdit.getText().toString().trim();

        requestQueue.add(AccountRequestFactory.createVerifyCodeRequest(
                getApplicationContext(),
                phoneNumber,
                verifyCode
        ));
    }

    /**
     * Checks the fields from top to bottom and stops at the first empty one, recording its
     * position 1 to 7 in errorIndex. Returns true only when all seven are filled. The card number
     * and name are tested untrimmed, so text of only spaces passes them, while the other five
     * fields are trimmed first.
     */
    private boolean checkAllFields() {
        boolean flag = false;
        if (!CommonUtils.isNotEmpty(cardNumberEdit.getText().toString())) {
            errorIndex = 1;
        } else if (!CommonUtils.isNotEmpty(companyNameEdit.getText().toString())) {
            errorIndex = 2;
        } else if (!CommonUtils.isNotEmpty(selectBankView.getText().toString().trim())) {
            errorIndex = 3;
        } else if (!CommonUtils.isNotEmpty(addressView.getText().toString().trim())) {
            errorIndex = 4;
        } else if (!CommonUtils.isNotEmpty(branchNameEdit.getText().toString().trim())) {
            errorIndex = 5;
        } else if (!CommonUtils.isNotEmpty(phoneEdit.getText().toString().trim())) {
            errorIndex = 6;
        } else if (!CommonUtils.isNotEmpty(codeEdit.getText().toString().trim())) {
            errorIndex = 7;
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * Uses the same order and positions as checkAllFields but stops after the phone field (6) and
     * leaves out the code field. It guards the get-code button.
     */
    private boolean checkFieldsWithoutPhone() {
        boolean flag = false;
        if (!CommonUtils.isNotEmpty(cardNumberEdit.getText().toString())) {
            errorIndex = 1;
        } else if (!CommonUtils.isNotEmpty(companyNameEdit.getText().toString())) {
            errorIndex = 2;
        } else if (!CommonUtils.isNotEmpty(selectBankView.getText().toString().trim())) {
            errorIndex = 3;
        } else if (!CommonUtils.isNotEmpty(addressView.getText().toString().trim())) {
            errorIndex = 4;
        } else if (!CommonUtils.isNotEmpty(branchNameEdit.getText().toString().trim())) {
            errorIndex = 5;
        } else if (!CommonUtils.isNotEmpty(phoneEdit.getText().toString().trim())) {
            errorIndex = 6;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Shows the empty-number toast if the first helper fails, or the format toast if the length
     * helper fails. Returns true only when both pass.
     */
    private boolean checkPhone() {
        boolean flag = false;
        if (!isValidPhone(phoneEdit)) {
            ToastUtils.showShortToast(getString(R.string.phone_number_is_empty));
        } else if (!isValidPhoneLength(phoneEdit)) {
            ToastUtils.showShortToast(getString(R.string.invalid_value_title) + getString(R.string.phone_number_format));
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * The array must hold at least one element. Example: code "X" gives true with {"X","Y"} and
     * false with {"Y","X"}; a null code gives false.
     */
    public boolean equalsFirst(String code, String[] regionCode) {
        return code != null && code.equals(regionCode[0]);
    }

    public void afterTextChanged(Editable s) {

    }

    public void checkRegionCode(String code) {
        if (equalsFirst(code, AppConstants.REGION_CODES_1)) {
            if (!containsValue(classification, AppConstants.REGION_CODES_1))
                ;
        } else if (equalsFirst(code, AppConstants.REGION_CODES_2)) {
            if (!containsValue(classification, AppConstants.REGION_CODES_2))
                ;
        } else if (equalsFirst(code, AppConstants.REGION_CODES_3)) {
            if (!containsValue(classification, AppConstants.REGION_CODES_3))
                ;
        } else if (equalsFirst(code, AppConstants.REGION_CODES_4))
            if (!containsValue(classification, AppConstants.REGION_CODES_4))
                ;
    }

    /**
     * Scans in order and returns true at the first element equal to classify. A null classify or
     * an empty array gives false.
     */
    public boolean containsValue(String classify, String[] regionCode) {
        boolean flag = false;
        if (classify != null) {
            for (int i = 0; i < regionCode.length; i++) {
                if (classify.equals(regionCode[i])) {
                    flag = true;
                    return flag;
                }
            }
        }
        return flag;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Binds views, listeners and stored profile values. It reads ownership, so onCreate must read
     * the intent extras before calling it.
     */
    public void initViews() {
        requestQueue = KYApplication.getInstance().getRequestQueue();
        selectBankView = (TextView) findViewById(R.id.select_bank);

        hintImage = (ImageView) findViewById(R.id.iv_hint);
        hintImage.setOnClickListener(this);
        CommonUtils.postViewAction(hintImage, 30);
        titleText = (TextView) findViewById(R.id.should_also_amount_text);
        companyNameEdit = (EditText) findViewById(R.id.company_name_text);
        bankInfoRow = (RelativeLayout) findViewById(R.id.Account_bankinfo_rl);
        bankInfoRow.setOnClickListener(this);
        addressView = (TextView) findViewById(R.id.account_bank_address_text);
        companyNameLabel = (TextView) findViewById(R.id.bank_username_text);
        cardNumberEdit = (EditText) findViewById(R.id.user_cardNumber_text);
        addressRow = (RelativeLayout) findViewById(R.id.Account_bankAddress_rl);
        addressRow.setOnClickListener(this);
        branchNameEdit = (EditText) findViewById(R.id.Branch_name_text);
        phoneEdit = (EditText) findViewById(R.id.please_input_phone_number);
        // The phone field cannot be edited; it only shows the stored number, masked.
        phoneEdit.setEnabled(false);
        getCodeView = (TextView) findViewById(R.id.tv_gain_code);
        getCodeView.setOnClickListener(this);
        hintIcon = (ImageView) findViewById(R.id.not_received_sms);
        hintIcon.setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.et_code);
        submitButton = (Button) findViewById(R.id.btn_ok);
        submitButton.setOnClickListener(this);

        KYApplication application = KYApplication.getInstance();
        SharedPreferences prefs = application.getPrefs();
        accountType = prefs.getString("type", "");
        accountName = prefs.getString("userName", "");

        // For an individual classification with personal ownership, the name is taken from the
        // stored serverAccount_mCompanyLegalRepName value, falling back to userName when that
        // value is absent.
        if ("individual".equals(CommonUtils.getClassification())
                && "personal".equals(ownership)) {
            accountName = prefs.getString("serverAccount_mCompanyLegalRepName", accountName);
        }

        if ("personal".equals(ownership)) {
            hintImage.setVisibility(View.VISIBLE);
        }

        pendingClassification = prefs.getString("classification", "");

        LogUtils.logVerbose("sf", "mType=" + accountType + "mClassFication=" + pendingClassification);

        setupLabelsByOwnership();

        // Both the shown value and phoneNumber are decoded from primary_phone. When nothing is
        // stored, phoneNumber stays null.
        if (!TextUtils.isEmpty(prefs.getString("primary_phone", ""))) {
            phoneValue = CommonUtils.decodeWithTestKey(prefs.getString("primary_phone", ""));
            phoneNumber = CommonUtils.decodeWithTestKey(prefs.getString("primary_phone", ""));
        }
        // show the phone number with its middle digits masked
        if (phoneValue.length() >= 11) {
            // Keeps the first 3 characters and everything from index 7 on. Example: an
            // 11-character value abcdefghijk shows as abc****hijk.
            String maskedPhone = phoneValue.substring(0, 3) + "****" + phoneValue.substring(7, phoneValue.length());
            phoneEdit.setText(maskedPhone);
        }
        limitCardNumberLength();

        regionListView = (ListView) this.findViewById(R.id.lv_content);
        regionListView.setOnItemClickListener(this);
    }

    /**
     * For company or personal ownership, sets the type title and the name label, fills the name
     * field with accountName, locks it and the title, and removes the title's drawables. Any other
     * ownership leaves these views as they are.
     */
    public void setupLabelsByOwnership() {
        LogUtils.logVerbose("bobo", "company    " + ownership);
        if ("company".equals(ownership)) {
            titleText.setText(getResources().getString(R.string.Public_accounts));
            companyNameLabel.setText(getResources().getString(R.string.textview_companyName));
            companyNameEdit.setText(accountName);
            companyNameEdit.setEnabled(false);
            titleText.setEnabled(false);
            titleText.setCompoundDrawables(null, null, null, null);
            // A company name that contains any of three fixed substrings stays editable.
            if (accountName.contains("\u4E2D\u56FD\u77F3\u6CB9") || accountName.contains("\u4E2D\u56FD\u77F3\u5316") || accountName.contains("\u5EF6\u957F\u58F3\u724C")) {
                companyNameEdit.setEnabled(true);
            }
        } else if ("personal".equals(ownership)) {
            titleText.setText(getResources().getString(R.string.Personal_type));
            companyNameLabel.setText(getResources().getString(R.string.Account_Name_text));
            companyNameEdit.setText(accountName);
            companyNameEdit.setEnabled(false);
            titleText.setEnabled(false);
            titleText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Handles only request code 3000, the bank picker. A null data intent, as when the picker is
     * left with back, is ignored. The picked bank's id goes into mBankId, its code into mBankCity,
     * and its name is shown.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 3000: {
                    selectbank = (BankBean) data.getSerializableExtra("bank_list_bean_branch");
                    mBankId = selectbank.getBankId();
                    mBankCity = selectbank.getBankCode();
                    selectBankView.setText(selectbank.getBankName());
                    if (mBankCity != null && CommonUtils.isNotEmpty(phoneEdit.getText().toString().trim()) && !accountType.equalsIgnoreCase("company")) {
                        checkRegionCode(mBankCity);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gain_code:
                // Getting a code needs every field except the code to be filled, and then a valid
                // phone, before an SMS is requested.
                if (!checkFieldsWithoutPhone()) {
                    ToastUtils.showShortToast(getEmptyFieldMessage());
                    return;
                }
                if (checkPhone()) {
                    requestSmsCode();
                }
                break;
            case R.id.iv_hint:
                ToastUtils.showLongToast(getString(R.string.bank_hint));
                break;
            case R.id.Account_bankinfo_rl:
                // BankListActivity uses ownership to choose which list to show, and its pick comes
                // back through onActivityResult with code 3000.
                Intent intent = new Intent(this, BankListActivity.class);
                intent.putExtra("mTypeArrow", titleText.getText().toString().trim());
                intent.putExtra("ownership", ownership);
                startActivityForResult(intent, 3000);
                break;

            case R.id.not_received_sms:
                // Asks before placing a voice call. The confirm and cancel listeners each receive
                // this activity.
                alertDialog = CommonUtils.showCommDialog(this, KYApplication.getInstance().getResources().getString(R.string.gain_voice_code), KYApplication.getInstance().getResources().getString(R.string.attention_answer_phone), getResources().getString(R.string.button_text_ok), getResources().getString(
                        R.string.generic_cancel), new DialogConfirmListener(this), new DialogCancelListener(this));
                break;
            case R.id.btn_ok:
                // Submitting needs all seven fields, then a trimmed card number of 16 to 19
                // characters; 15 digits, for example, is refused with a toast. This step only
                // sends the code to be verified; nothing is saved here.
                if (!checkAllFields()) {
                    ToastUtils.showShortToast(getEmptyFieldMessage());
                    return;
                }
                String bankNum = cardNumberEdit.getText().toString().trim();
                if (bankNum.length() < 16 || bankNum.length() > 19) {
                    ToastUtils.showShortToast(getResources().getString(R.string.bank_person_toast_string));
                    return;
                }
                verifyCode();
                break;
            case R.id.Account_bankAddress_rl:
                // Starts address picking at the top level with type Region and code "-1". The
                // results arrive as the industry broadcasts.
                titleView.setText(getResources().getString(R.string.fill_info_top_location));
                showLoading();
                regionType = "Region";
                regionCode = "-1";
                StoreRequestFactory factory = new StoreRequestFactory();
                JsonArrayRequest request = factory.createIndustryRequest(this, regionType, regionCode);
                requestQueue.add(request);
                break;
            case R.id.iv_left_back:
                // While the region list is open, back closes it, restores the title and clears any
                // partly picked address instead of leaving the screen.
                if (regionListView.getVisibility() == View.VISIBLE) {
                    regionListView.setVisibility(View.GONE);
                    titleView.setText(titleStr);
                    addressView.setText("");
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Reads flag, ownership and bank type before initViews, which depends on ownership.
     * initTitleBar binds titleView before the title is set at the end. The card load is queued
     * only after the receivers that handle its answer are registered.
     */
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.bank_create_main);
        flag = getIntent().getIntExtra("flag", -1);

        ownership = getIntent().getStringExtra("ownership");
        bankType = getIntent().getStringExtra("mBankType");

        initViews();
        initTitleBar();
        registerReceivers();

        if (1 == flag) {//update
            showLoading();
            // Loads the card named by the id extra. The answer comes back as the query success or
            // fail broadcast.
            KYApplication.getInstance().getRequestQueue().add(new BankCardApi().loadBankCards(this, getIntent().getStringExtra("id")));

            if ("pay".equals(bankType)) {
                titleStr = getResources().getString(R.string.update_bank_pay);
            } else {
                titleStr = getResources().getString(R.string.update_bank);
            }
        } else {//add
            titleStr = getResources().getString(R.string.add_bank);
        }

        titleView.setText(titleStr);
    }

    /**
     * Removes every mapped receiver and cancels any countdown that a code request started.
     */
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.updateReceivers(receivers, "UNREGIST");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Stops listening for the voice-code results that the base class registered in onStart, as
     * its onStop does.
     */
    void unregisterSpeechReceivers() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(speechSuccessReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(speechFailReceiver);
        speechSuccessReceiver = null;
        speechFailReceiver = null;
    }

    /**
     * Drives the address picker from regionList and, for the last level, from branchList. Nothing
     * happens while regionList is null. text is the picked region's name, or null when branchList
     * is set.
     */
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        if (regionList != null) {
            String text = branchList == null ? ((Credential) regionList.get(pos)).getUsername() : null;
            if (regionType.equals("KPC1001")) {
                addressView.setText(text);
                regionCode = ((Credential) regionList.get(pos)).getPassword();
                regionListView.setVisibility(View.GONE);
                titleView.setText(titleStr);
            } else if (!regionCode.equals("-1")) {
                if (branchList == null) {
                    addressView.setText(text);
                    branchCode = addressView.getText().toString();
                    branchName = text;
                    regionListView.setVisibility(View.GONE);
                    titleView.setText(titleStr);
                } else {
                    branchCode = addressView.getText().toString();
                    addressView.setText(addressView.getText().toString() + "," + ((Session) branchList.get(pos)).getSessionId());
                    branchName = ((Session) branchList.get(pos)).getSessionId();
                    regionListView.setVisibility(View.GONE);
                    titleView.setText(titleStr);
                    branchList = null;
                }
            } else {
                // At the top level, where the code is "-1", the pick's password value becomes the
                // code for the next Region request, and its name is shown while that level loads.
                regionType = "Region";
                regionCode = ((Credential) regionList.get(pos)).getPassword();
                showLoading();
                StoreRequestFactory factory = new StoreRequestFactory();
                JsonArrayRequest request = factory.createIndustryRequest(this, regionType, regionCode);
                KYApplication.getInstance().getRequestQueue().add(request);
                addressView.setText(text);
            }
        }
    }

    /**
     * Back with the region list open closes it, restores the title, clears the partly picked
     * address and consumes the key. Otherwise the activity finishes and the key still goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (regionListView.getVisibility() == View.VISIBLE) {
                regionListView.setVisibility(View.GONE);
                titleView.setText(titleStr);
                addressView.setText("");
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
