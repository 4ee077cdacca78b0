/*
 * Screen for sending a payment to a phone number. The Next button stays disabled until the typed
 * number passes the empty, format and length checks. A click then checks the network and the
 * account's approval state before queuing a transfer request built from that number and two stored
 * preferences. The outcome of that request arrives as local broadcasts on the initTrans actions,
 * caught by receivers registered just before the request is queued. A second receiver pair, on the
 * get actions, serves the detail lookup, and onDestroy releases both pairs. The scan icon instead
 * records the outgoing direction in preferences and opens CaptureActivity.
 */
package com.norrilor.kypay.ui.activities.transaction;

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
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Direction;
import com.norrilor.kypay.transactions.Movement;
import com.norrilor.kypay.transactions.Notice;
import com.norrilor.kypay.transaction2.TransactionDetailRequests;
import com.norrilor.kypay.transaction2.TransactionRequests;
import com.norrilor.kypay.ui.activities.autonym.EnterpriseAuthenticationActivity;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;
import com.norrilor.kypay.ui.qrcamera.CaptureActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.ToastUtils;

/**
 * Acts as its own listener for text edits, clicks and touches, so the views wired in setupViews
 * and setupTitleBar report back to the methods below.
 */
public class TransactionPayFragement extends AbstractBaseFragement implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Read as body, title and link by showTransactionPayDetailDialog. It is package-private and
     * not assigned in this class, so it has to be set before that dialog is shown.
     */
    Notice transactionInfo;
    /**
     * The phone number field; its trimmed text becomes the summary of the outgoing Movement.
     */
    EditText phoneEdit;
    private Button nextButton;
    private RequestQueue requestQueue;

    /**
     * Receivers for the initTrans success and fail actions; they are non-null only between
     * registerInitReceivers and unregisterInitReceivers.
     */
    private BroadcastReceiver initSuccessReceiver;
    private BroadcastReceiver initFailReceiver;

    /**
     * Receivers for the get success and fail actions, held by the query register and unregister
     * methods in the same way as the init pair.
     */
    private BroadcastReceiver querySuccessReceiver;
    private BroadcastReceiver queryFailReceiver;
    private TextView personalTypeText, companyTypeText;
    View typeView;
    /**
     * typeDialog is dismissed before either authentication type opens; alertDialog holds the
     * latest dialog returned by showDialog.
     */
    Dialog typeDialog, alertDialog;
    /**
     * Sent as the type_flag extra to CaptureActivity; the receive fragment uses 1 instead.
     */
    public int fragmentType = 0;

    /**
     * Registers PaySuccessReceiver and PayErrorReceiver through LocalBroadcastManager, so only
     * broadcasts sent through that manager inside this process reach them.
     */
    private void registerInitReceivers() {
        IntentFilter successFilter = new IntentFilter();
        successFilter.addAction("com.auto.heavenpie.initTrans_success");
        initSuccessReceiver = new PaySuccessReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(initSuccessReceiver, successFilter);

        IntentFilter failFilter = new IntentFilter("com.auto.heavenpie.initTrans_fail");
        initFailReceiver = new PayErrorReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(initFailReceiver, failFilter);
    }

    /**
     * Unregisters both init receivers, then clears the fields so that the next
     * registerInitReceivers starts from null.
     */
    final void unregisterInitReceivers() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(initFailReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(initSuccessReceiver);
        initFailReceiver = null;
        initSuccessReceiver = null;
    }

    /**
     * Wires the title bar: the back arrow gets this listener, the right title is hidden, and the
     * centre shows the account-pay title.
     */
    private void setupTitleBar(View view) {
        ((ImageView) view.findViewById(R.id.iv_left_back)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_right_title)).setOnClickListener(this);
        TextView right = (TextView) view.findViewById(R.id.tv_right_title);
        right.setOnClickListener(this);
        right.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_center_title)).setText(getResources()
                .getString(R.string.title_account_pay));
    }

    /**
     * Shows the loading state and queues a detail lookup for param. setupViews must have run
     * first, because requestQueue is assigned there.
     */
    void requestPaymentCode(String param) {
        showLoading();
        requestQueue.add(TransactionDetailRequests.createDetailRequest(getActivity(), param));
    }

    /**
     * Shows who the payment goes to, from the Notice of the init; confirming loads the
     * transaction given by level (its reference), which PayConfirmReceiver then opens.
     */
    void showTransactionPayDetailDialog(String level) {
        alertDialog = showDialog(getResources().getString(R.string.payment_transaction_detalis),
                transactionInfo.getBody() + "\n" + transactionInfo.getTitle() + "\n" + transactionInfo.getLink(),
                getResources().getString(R.string.button_text_ok),
                getResources().getString(R.string.generic_cancel),
                new PayDetailConfirmListener(this, level),
                new PayDialogCancelListener(this));
    }

    /**
     * get_success goes to PayConfirmReceiver and get_fail to PayResetReceiver; the pair is undone
     * by unregisterQueryReceivers or by onDestroy.
     */
    final void registerQueryReceivers() {
        IntentFilter successFilter = new IntentFilter("com.auto.heavenpie.get_success");
        querySuccessReceiver = new PayConfirmReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(querySuccessReceiver, successFilter);

        IntentFilter failFilter = new IntentFilter("com.auto.heavenpie.get_fail");
        queryFailReceiver = new PayResetReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(queryFailReceiver, failFilter);
    }

    final void unregisterQueryReceivers() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(querySuccessReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(queryFailReceiver);
        querySuccessReceiver = null;
        queryFailReceiver = null;
    }

    /**
     * Silent counterpart of validateInput, run on every keystroke. Because of &&, the format and
     * length checks run only after isValidField passes.
     */
    private boolean isInputValid() {
        return isValidField(phoneEdit) && isValidPhoneField(phoneEdit)
                && isValidPhoneLengthField(phoneEdit);
    }

    /**
     * There are three outcomes. An empty field shows the empty-number prompt. A number passing the
     * format and length checks returns true. Anything else shows the format prompt. Either prompt
     * is kept in the inherited waitDialog and passed to scheduleDismiss, and the result stays
     * false.
     */
    private boolean validateInput() {
        boolean finish = false;
        if (!isValidField(phoneEdit)) {
            waitDialog = CommonUtils.showPromptDialog(getActivity(),
                    getActivity().getString(R.string.phone_number_is_empty), false);
            scheduleDismiss();
        } else if (isValidPhoneField(phoneEdit) && isValidPhoneLengthField(phoneEdit)) {
            finish = true;
        } else {
            waitDialog = CommonUtils.showPromptDialog(getActivity(),
                    getActivity().getString(R.string.phone_number_format), false);
            scheduleDismiss();
        }
        return finish;
    }

    /**
     * The type chooser layout is inflated with no parent, so its two entries exist apart from this
     * screen. The Next button starts disabled until onTextChanged enables it.
     */
    public void setupViews(View parent) {
        typeView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_reg_type, null);
        companyTypeText = (TextView) typeView.findViewById(R.id.register_type_company);
        personalTypeText = (TextView) typeView.findViewById(R.id.register_type_personnal);
        personalTypeText.setText(KYApplication.getInstance().getResources()
                .getString(R.string.individual_auth));
        companyTypeText.setText(KYApplication.getInstance().getResources()
                .getString(R.string.enterprise_authentication));
        companyTypeText.setOnClickListener(this);
        personalTypeText.setOnClickListener(this);
        nextButton = (Button) parent.findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        phoneEdit = (EditText) parent.findViewById(R.id.phone_edit);
        phoneEdit.addTextChangedListener(this);
        // The queue is taken from the application instance rather than created here.
        requestQueue = KYApplication.getInstance().getRequestQueue();
        ((ImageView) parent.findViewById(R.id.iv_payment)).setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onClick(View v) {
        // Routes each click wired in setupViews and setupTitleBar by view id; unmatched ids fall
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.iv_left_back:
                // The keyboard is hidden before popping, so it does not stay open over the
                // previous screen.
                CommonUtils.hideKeyboard(getActivity());
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.iv_payment:
                // commit writes synchronously, so the OUT direction code is stored before
                // CaptureActivity starts.
                KYApplication.getInstance().getPrefs()
                        .edit()
                        .putString("transaction_in_out", Direction.OUT.getCode())
                        .commit();
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // If a CaptureActivity already exists in the task, CLEAR_TOP removes the
                // activities above it instead of stacking another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("type_flag", fragmentType);
                startActivity(intent);
                break;
            case R.id.bt_next:

                // A false result from checkNetworkAndPrompt leads to the network toast in the
                // outer else.
                if (CommonUtils.checkNetworkAndPrompt(getActivity())) {
                    // Company accounts pass with either an old store or an approved one; personal
                    // accounts, in the else below, need isStoreApproved alone.
                    if (isCompanyType()) {
                        if (isStoreOld() || isStoreApproved()) {
                            if (validateInput()) {
                                // The Movement is marked OUT. occurredAt takes the stored
                                // preference_csc value, summary takes the trimmed typed number,
                                // and movementId takes the stored prefrence_phoen_target value;
                                // both preferences default to empty.
                                Movement transactionInfo = new Movement();
                                transactionInfo.setDirection(Direction.OUT);
                                transactionInfo.setOccurredAt(KYApplication.getInstance().getPrefs()
                                        .getString("preference_csc", ""));
                                transactionInfo.setSummary(phoneEdit.getText().toString().trim());
                                transactionInfo.setMovementId(KYApplication.getInstance().getPrefs()
                                        .getString("prefrence_phoen_target", ""));
                                // The receivers go in before the request is queued, so they are in
                                // place whenever the result is broadcast.
                                registerInitReceivers();
                                JsonObjectRequest request = TransactionRequests
                                        .createTransferRequest(getActivity(), transactionInfo);
                                showLoading();
                                requestQueue.add(request);
                            }
                        } else {
                            // The message depends on the stored save_status_store value. Exactly
                            // reject gives authentication_real_no. Any other value gives
                            // authentication_com_no, including the empty default when nothing is
                            // stored.
                            String msg = "";
                            if (!KYApplication.getInstance().getPrefs()
                                    .getString("save_status_store", "")
                                    .equals("reject")) {
                                msg = KYApplication.getInstance().getResources()
                                        .getString(R.string.authentication_com_no);
                            } else {
                                msg = KYApplication.getInstance().getResources()
                                        .getString(R.string.authentication_real_no);
                            }
                            // In the company branch, the confirm button is labelled
                            // go_real_name_authentication and handled by PayAuditClickListener;
                            // cancel goes to PayDialogCancelListener.
                            alertDialog = showDialog(
                                    getResources().getString(R.string.invalid_value_title),
                                    msg,
                                    getResources().getString(R.string.go_real_name_authentication),
                                    getResources().getString(R.string.generic_cancel),
                                    new PayAuditClickListener(this),
                                    new PayDialogCancelListener(this));
                        }
                    } else {
                        // This is the same transfer as in the company branch, gated only on
                        // isStoreApproved.
                        if (isStoreApproved()) {
                            if (validateInput()) {
                                Movement transactionInfo = new Movement();
                                transactionInfo.setDirection(Direction.OUT);
                                transactionInfo.setOccurredAt(KYApplication.getInstance().getPrefs()
                                        .getString("preference_csc", ""));
                                transactionInfo.setSummary(phoneEdit.getText().toString().trim());
                                transactionInfo.setMovementId(KYApplication.getInstance().getPrefs()
                                        .getString("prefrence_phoen_target", ""));
                                registerInitReceivers();
                                JsonObjectRequest request = TransactionRequests
                                        .createTransferRequest(getActivity(), transactionInfo);
                                showLoading();
                                requestQueue.add(request);
                            }
                        } else {
                            String msg = "";
                            if (!KYApplication.getInstance().getPrefs()
                                    .getString("save_status_store", "")
                                    .equals("reject")) {
                                msg = getResources().getString(R.string.authentication_com_no);
                            } else {
                                msg = getResources().getString(R.string.authentication_real_no);
                            }
                            // The personal branch labels the confirm button OK and hands it to
                            // PayAuthClickListener. Cancel goes to PayDialogDismissListener rather
                            // than PayDialogCancelListener.
                            alertDialog = showDialog(
                                    getResources().getString(R.string.invalid_value_title),
                                    msg,
                                    getResources().getString(R.string.button_text_ok),
                                    getResources().getString(R.string.generic_cancel),
                                    new PayAuthClickListener(this),
                                    new PayDialogDismissListener(this));
                        }
                    }
                } else {
                    ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
                }
                break;
            case R.id.register_type_company:
                // The type dialog is dismissed before leaving, and company or individual is passed
                // as the flag extra.
                typeDialog.dismiss();
                Intent company = new Intent(getActivity(), EnterpriseAuthenticationActivity.class);
                company.putExtra("flag", "company");
                startActivity(company);
                break;
            case R.id.register_type_personnal:
                typeDialog.dismiss();
                Intent individual = new Intent(getActivity(),
                        EnterpriseAuthenticationActivity.class);
                individual.putExtra("flag", "individual");
                startActivity(individual);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view receives touches through onTouch, and the fields are wired by setupViews
        // before the title bar.
        View mainView = inflater.inflate(R.layout.layout_fragment_pay, container, false);
        mainView.setOnTouchListener(this);
        setupViews(mainView);
        setupTitleBar(mainView);
        return mainView;
    }

    @Override
    public void onDestroy() {
        // The query and init receivers are released here. This runs before super.onDestroy while
        // getActivity() is still usable.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(querySuccessReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(queryFailReceiver);
        querySuccessReceiver = null;
        queryFailReceiver = null;
        unregisterInitReceivers();
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Re-evaluated on every change to the phone field. When isInputValid holds, the button is made
     * clickable, enabled and white; otherwise it is disabled and tinted btn_no_click_bg.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isInputValid()) {
            nextButton.setClickable(true);
            nextButton.setEnabled(true);
            nextButton.setTextColor(Color.WHITE);
        } else {
            nextButton.setClickable(false);
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.btn_no_click_bg));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch that reaches the root view, so the touch is not passed on to views
        // underneath this fragment.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
