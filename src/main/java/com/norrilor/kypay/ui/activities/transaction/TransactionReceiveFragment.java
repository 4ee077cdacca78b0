/*
 * Screen for collecting money from a phone number. The Next button stays disabled until both the
 * phone number and a three-character code pass their checks. A click then checks the network and
 * the account's approval state before submitReceive queues a transfer request marked as incoming.
 * Its outcome returns as local broadcasts on the initTrans actions, caught by receivers registered
 * just before queuing, while a second pair on the get actions serves the detail lookup; onDestroy
 * releases both pairs. The scan icon stores the incoming direction and opens CaptureActivity, and
 * the warning icon shows the code format as a toast.
 */
package com.norrilor.kypay.ui.activities.transaction;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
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
 * Listens to its own views for text edits, clicks and touches; both input fields share one
 * onTextChanged.
 */
public class TransactionReceiveFragment extends AbstractBaseFragement implements TextWatcher,
        View.OnClickListener, View.OnTouchListener {
    /**
     * Read as body, title and link by showTransactionReceiveDetailDialog. It is not assigned in
     * this class, so it has to be set before that dialog opens.
     */
    Notice transactionInfo;
    EditText phoneEdit;
    private Button nextButton;
    /**
     * The code field; its trimmed text becomes occurredAt of the incoming Movement.
     */
    private EditText cscEdit;
    private TextView rightTitleText, personalTypeText, companyTypeText;
    private RequestQueue requestQueue;

    /**
     * Receivers for the initTrans actions; they are non-null only between registerInitReceivers
     * and unregisterInitReceivers.
     */
    private BroadcastReceiver initSuccessReceiver;
    private BroadcastReceiver initFailReceiver;

    /**
     * Receivers for the get actions, managed by registerQueryReceivers and
     * unregisterQueryReceivers.
     */
    private BroadcastReceiver querySuccessReceiver;
    private BroadcastReceiver queryFailReceiver;

    /**
     * typeDialog is dismissed before an authentication type is opened; typeView holds the inflated
     * type chooser.
     */
    Dialog typeDialog;
    View typeView;

    /**
     * Sent as type_flag to CaptureActivity; the pay fragment uses 0.
     */
    public int fragmentType = 1;

    /**
     * Wires the title bar: listeners go on the back arrow and the right image, the right text is
     * hidden, and the centre shows the receive-amount title.
     */
    private void setupTitleBar(View parent) {
        ((ImageView) parent.findViewById(R.id.iv_left_back)).setOnClickListener(this);
        ((ImageView) parent.findViewById(R.id.iv_right_title)).setOnClickListener(this);
        TextView right = (TextView) parent.findViewById(R.id.tv_right_title);
        right.setOnClickListener(this);
        right.setVisibility(View.GONE);
        ((TextView) parent.findViewById(R.id.tv_center_title)).setText(getResources()
                .getString(R.string.title_account_receive_amount));
    }

    /**
     * Shows loading and queues a detail lookup for param. requestQueue has to be assigned by
     * setupViews before this runs.
     */
    void requestReceiveCode(String param) {
        showLoading();
        requestQueue.add(TransactionDetailRequests.createDetailRequest(getActivity(), param));
    }

    /**
     * Shows who the money comes from, from the Notice of the init; confirming loads the
     * transaction given by level (its reference), which ReceiveConfirmReceiver then opens.
     */
    void showTransactionReceiveDetailDialog(String level) {
        // The dialog is kept in the inherited promptDialog. Cancel goes to
        // ReceiveDialogDismissListener.
        promptDialog = showDialog(getResources().getString(R.string.gathering_transaction_detalis),
                transactionInfo.getBody() + "\n" + transactionInfo.getTitle() + "\n" + transactionInfo.getLink(),
                getResources().getString(R.string.button_text_ok),
                getResources().getString(R.string.generic_cancel),
                new ReceiveDetailConfirmListener(this, level),
                new ReceiveDialogDismissListener(this));
    }

    /**
     * ReceiveSuccessReceiver takes initTrans_success and ReceiveErrorReceiver takes
     * initTrans_fail, both on the in-process LocalBroadcastManager.
     */
    private void registerInitReceivers() {
        IntentFilter successFilter = new IntentFilter();
        successFilter.addAction("com.auto.heavenpie.initTrans_success");
        initSuccessReceiver = new ReceiveSuccessReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(initSuccessReceiver, successFilter);

        IntentFilter failFilter = new IntentFilter("com.auto.heavenpie.initTrans_fail");
        initFailReceiver = new ReceiveErrorReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(initFailReceiver, failFilter);
    }

    /**
     * This method is used for register the query receivers.
     */
    final void registerQueryReceivers() {
        // get_success goes to ReceiveConfirmReceiver and get_fail to ReceiveResetReceiver; each
        // filter carries a single action.
        IntentFilter successFilter = new IntentFilter();
        successFilter.addAction("com.auto.heavenpie.get_success");
        querySuccessReceiver = new ReceiveConfirmReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(querySuccessReceiver, successFilter);

        IntentFilter failFilter = new IntentFilter();
        failFilter.addAction("com.auto.heavenpie.get_fail");
        queryFailReceiver = new ReceiveResetReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(queryFailReceiver, failFilter);
    }

    /**
     * This method is used for unregister the query receivers.
     */
    final void unregisterQueryReceivers() {
        // The fields are cleared after unregistering, so the next registerQueryReceivers starts
        // from null.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(querySuccessReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(queryFailReceiver);
        querySuccessReceiver = null;
        queryFailReceiver = null;
    }

    private boolean isInputValid() {
        // Trimming first means surrounding spaces do not count: " 123 " is checked as "123".
        String csc = cscEdit.getText().toString().trim();
        // All five checks must hold: the phone is present, its format and length pass, the code is
        // present, and isThreeChars accepts the trimmed code.
        return isValidField(phoneEdit) && isValidPhoneField(phoneEdit)
                && isValidPhoneLengthField(phoneEdit) && isValidField(cscEdit)
                && CommonUtils.isThreeChars(csc);
    }

    /**
     * Shows a prompt for the first check that fails, in this order: empty phone, then empty code,
     * then code format. A bad phone format is reported in the final else. Only when every check
     * passes is the request queued.
     */
    private void submitReceive() {
        String csc = cscEdit.getText().toString().trim();
        if (!isValidField(phoneEdit)) {
            waitDialog = CommonUtils.showPromptDialog(getActivity(),
                    getActivity().getString(R.string.phone_number_is_empty), false);
            scheduleDismiss();
        } else if (isValidPhoneField(phoneEdit) && isValidPhoneLengthField(phoneEdit)) {
            if (!isValidField(cscEdit)) {
                waitDialog = CommonUtils.showPromptDialog(
                        getActivity(),
                        getActivity().getString(R.string.scanner_dialog_title_confirm_csc), false);
                scheduleDismiss();
            } else if (!CommonUtils.isThreeChars(csc)) {
                waitDialog = CommonUtils.showPromptDialog(getActivity(),
                        getActivity().getString(R.string.csc_format), false);
                scheduleDismiss();
            } else {
                // The fields are filled differently from the pay screen. occurredAt is the typed
                // code, summary is the stored prefrence_phoen_target value, and movementId is the
                // trimmed typed phone number.
                Movement transactionInfo = new Movement();
                transactionInfo.setDirection(Direction.IN);
                transactionInfo.setOccurredAt(csc);
                transactionInfo.setSummary(KYApplication.getInstance().getPrefs()
                        .getString("prefrence_phoen_target", ""));
                transactionInfo.setMovementId(phoneEdit.getText().toString().trim());
                // The receivers go in before the request is queued, so they are ready whenever the
                // initTrans result is broadcast.
                registerInitReceivers();
                showLoading();
                JsonObjectRequest request = TransactionRequests.createTransferRequest(getActivity(), transactionInfo);
                requestQueue.add(request);
            }
        } else {
            waitDialog = CommonUtils.showPromptDialog(getActivity(),
                    getActivity().getString(R.string.phone_number_format), false);
            scheduleDismiss();
        }
    }

    /**
     * Unregisters both init receivers and clears the fields.
     */
    final void unregisterInitReceivers() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(initSuccessReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(initFailReceiver);
        initSuccessReceiver = null;
        initFailReceiver = null;
    }

    /**
     * TargetApi only tells lint which API level these calls assume; it changes nothing at run
     * time.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void setupViews(View view) {
        // The queue comes from the application instance and is assigned before any request can be
        // made.
        requestQueue = KYApplication.getInstance().getRequestQueue();
        nextButton = (Button) view.findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        phoneEdit = (EditText) view.findViewById(R.id.edit_receive_phone);
        phoneEdit.addTextChangedListener(this);
        cscEdit = (EditText) view.findViewById(R.id.edit_receive_csc);
        cscEdit.addTextChangedListener(this);
        rightTitleText = (TextView) view.findViewById(R.id.tv_right_title);
        // The type chooser is inflated with no parent, apart from this screen's layout.
        typeView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_reg_type, null);
        companyTypeText = (TextView) typeView.findViewById(R.id.register_type_company);
        personalTypeText = (TextView) typeView.findViewById(R.id.register_type_personnal);
        personalTypeText.setText(KYApplication.getInstance().getResources()
                .getString(R.string.individual_auth));
        companyTypeText.setText(KYApplication.getInstance().getResources()
                .getString(R.string.enterprise_authentication));
        companyTypeText.setOnClickListener(this);
        personalTypeText.setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.iv_gathering)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.iv_gray_warning)).setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onClick(View v) {
        // Routes each click by view id; ids without a case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.iv_left_back:
                CommonUtils.hideKeyboard(getActivity());
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.iv_gray_warning:
                // The warning icon only repeats the code-format hint as a short toast.
                ToastUtils.showShortToast(getResources().getString(R.string.csc_format));
                break;
            case R.id.bt_next:
                if (CommonUtils.checkNetworkAndPrompt(getActivity())) {
                    // Company accounts need an old or approved store, and personal accounts need
                    // an approved store. Both then go through submitReceive, which validates the
                    // fields.
                    if (isCompanyType()) {
                        if (isStoreOld() || isStoreApproved()) {
                            submitReceive();
                        } else {
                            // Exactly reject in save_status_store gives authentication_real_no;
                            // any other value, including the empty default, gives
                            // authentication_com_no.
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
                            // In the company branch, confirm is labelled OK and handled by
                            // ReceiveSubmitClickListener, and cancel by
                            // DismissDialogClickListener.
                            promptDialog = showDialog(
                                    getResources().getString(R.string.invalid_value_title),
                                    msg,
                                    getResources().getString(R.string.button_text_ok),
                                    getResources().getString(R.string.generic_cancel),
                                    new ReceiveSubmitClickListener(this),
                                    new DismissDialogClickListener(this));
                        }
                    } else {
                        if (isStoreApproved()) {
                            submitReceive();
                        } else {
                            String msg = "";
                            if (!KYApplication.getInstance().getPrefs()
                                    .getString("save_status_store", "")
                                    .equals("reject")) {
                                msg = getResources().getString(R.string.authentication_com_no);
                            } else {
                                msg = getResources().getString(R.string.authentication_real_no);
                            }
                            // The personal branch labels confirm go_real_name_authentication and
                            // handles it with ReceiveAuthClickListener.
                            promptDialog = showDialog(
                                    getResources().getString(R.string.invalid_value_title),
                                    msg,
                                    getResources().getString(R.string.go_real_name_authentication),
                                    getResources().getString(R.string.generic_cancel),
                                    new ReceiveAuthClickListener(this),
                                    new ReceiveDialogDismissListener(this));
                        }
                    }
                } else {
                    ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
                }
                break;
            case R.id.iv_gathering:
                // The IN direction code is committed synchronously before CaptureActivity starts,
                // and type_flag carries fragmentType.
                Intent intent1 = new Intent(getActivity(), CaptureActivity.class);
                intent1.putExtra("type_flag", fragmentType);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                KYApplication.getInstance().getPrefs()
                        .edit()
                        .putString("transaction_in_out", Direction.IN.getCode())
                        .commit();
                startActivity(intent1);
                break;
            case R.id.register_type_company:
                // The type dialog is dismissed first, then company or individual is passed as the
                // flag extra.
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
        // The root view handles touches through onTouch before the fields and title bar are wired.
        View mainView = inflater.inflate(R.layout.layout_fragment_receive, container, false);
        mainView.setOnTouchListener(this);
        setupViews(mainView);
        setupTitleBar(mainView);
        return mainView;
    }

    @Override
    public void onDestroy() {

        // The query and init receivers are released here. This happens before super.onDestroy while
        // getActivity() still returns the host.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(querySuccessReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(queryFailReceiver);
        querySuccessReceiver = null;
        queryFailReceiver = null;
        unregisterInitReceivers();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-evaluated whenever either field changes. The button is clickable, enabled and white
        // only while isInputValid holds; otherwise it is tinted btn_no_click_bg.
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
        // Consumes every touch that reaches the root view, so the touch does not pass to views
        // beneath this fragment.
        return true;
    }
}
