/*
 * Collects the other party's phone number and card security code, checks them locally, then asks
 * QrTransactionManager to start a transaction and waits for its callback. On success, it opens
 * InitByReceiverTransactionActivity with the direction, the type and the result serialized as
 * JSON. The direction and type come from intent extras and set the title and input hint, and the
 * QR option forwards them to CameraActivity. initRequestId ties the callback to this request and
 * survives recreation, and onRestoreInstanceState replays a result the manager holds as
 * pendingResult.
 */
package com.norrilor.kypay.ui.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.persistance.bean.transaction.TransactionInitBean;
import com.norrilor.kypay.persistance.bean.transaction.TransactionInitResult;
import com.norrilor.kypay.ui.BaseActivity;
import com.norrilor.kypay.ui.qrcamera.CameraActivity;

import unnamed.AppLog;
import unnamed.CscValidator;
import unnamed.DialogUtils;
import unnamed.JsonMapper;
import unnamed.QrTransactionManager;

public class TransactionValidatePartyActivity extends BaseActivity implements View.OnClickListener, QrTransactionManager.UserQueryCallback {

    private static final String TAG = TransactionValidatePartyActivity.class.getCanonicalName();
    private EditText phoneInput;
    private EditText cscInput;
    private Button nextButton;
    /**
     * The user's own code, taken from the extras. For an OUT transaction, the code entered must
     * equal it.
     */
    String selfCsc;
    private ImageButton clearPhoneButton;
    private ImageButton clearCscButton;
    private String direction;
    private String transactionType;
    private LinearLayout qrcodeLayout;
    private Button qrcodeButton;

    /**
     * Id of the outstanding init request, with 0 meaning none. Only a callback with this id
     * continues the flow.
     */
    private long initRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // All three extras are read only when both the direction and the type are present.
        // Otherwise they stay null and the title is left unchanged.
        if(getIntent().hasExtra("extra_transaction_direction") && getIntent().hasExtra("extra_transaction_type")) {
            direction = getIntent().getExtras().getString("extra_transaction_direction");
            transactionType = getIntent().getExtras().getString("extra_transaction_type");
            selfCsc = getIntent().getExtras().getString("transaction_self_csc");
        }

        setContentView(R.layout.activity_transaction_validate_party);

        TextView title = (TextView) findViewById(R.id.tv_title);
        phoneInput = (EditText) findViewById(R.id.edit_text_tr_validate_phone);
        cscInput = (EditText) findViewById(R.id.edit_text_tr_validate_csc);
        if (direction != null && transactionType != null) {
            // For incoming transactions, the title reads "receive" and the code field asks for the
            // user's own code.
            if (direction.equals(TransactionInitBean.TransactionDirection.IN.getValue())) {
                title.setText(getString(R.string.receive_i_want));
                cscInput.setHint(R.string.card_security_code_self);
            }else {
                title.setText(getString(R.string.pay_i_want));
            }
        }
        ((LinearLayout)findViewById(R.id.layout_title)).setOnClickListener(this);
        if(TransactionInitBean.TransactionDirection.OUT.getValue().equals(direction)) {
        }
        clearPhoneButton = (ImageButton) findViewById(R.id.btn_clear_phone);
        clearPhoneButton.setOnClickListener(this);
        clearCscButton = (ImageButton) findViewById(R.id.btn_clear_csc);
        clearCscButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        qrcodeLayout = (LinearLayout) findViewById(R.id.liear_qrcode_layout);
        qrcodeLayout.setOnClickListener(this);
        qrcodeButton = (Button) findViewById(R.id.btn_qrcode);
        qrcodeButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Callbacks start only once the screen is resumed and stop in onDestroy.
        QrTransactionManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        QrTransactionManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Saving the id lets a result that arrives after recreation still match the request.
        outState.putLong("extra_request_init_id", this.initRequestId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.initRequestId = savedInstanceState.getLong("extra_request_init_id");
        // onRestoreInstanceState runs before onResume. The replay uses the manager's
        // pendingRequestId, so it continues only if that equals the restored initRequestId.
        if( QrTransactionManager.getInstance().pendingResult != null ) {
            onTransactionInitialized(QrTransactionManager.getInstance().pendingRequestId, QrTransactionManager.getInstance().pendingResult);
        }
    }
    private void openCamera() {
        Intent intent = new Intent(TransactionValidatePartyActivity.this, CameraActivity.class);
        Intent intent1 = this.getIntent();
        // Forwards only the extras that are present.
        if (intent1.hasExtra("extra_transaction_direction")) {
            intent.putExtra("extra_transaction_direction", intent1.getExtras().getString("extra_transaction_direction"));
        }
        if (intent1.hasExtra("extra_transaction_type")) {
            intent.putExtra("extra_transaction_type", intent1.getExtras().getString("extra_transaction_type"));
        }
        startActivity(intent);
    }
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_next:
            {
                doNext();
                break;
            }
            case R.id.layout_title:
            {
                onBackPressed();
                break;
            }
            case R.id.btn_clear_phone:
            {
                phoneInput.getEditableText().clear();
                break;
            }
            case R.id.btn_clear_csc:
            {
                cscInput.getEditableText().clear();
                break;
            }
            // The QR layout and the QR button both open the camera.
            case R.id.liear_qrcode_layout:
            {
                openCamera();
                break;
            }
            case R.id.btn_qrcode:
            {
                openCamera();
                break;
            }
        }
    }

    /**
     * Checks run in a fixed order: phone empty, phone length, phone format, then the code. The
     * first failure shows an alert and stops. The empty-number alert appears when
     * CscValidator.isNotEmpty returns false.
     */
    private void doNext() {
        String phone = phoneInput.getEditableText().toString().trim();
        String csc = cscInput.getEditableText().toString().trim();
        boolean valid = false;
        if (!CscValidator.isNotEmpty(phone)) {
            DialogUtils.showAlert(this, R.string.generic_error, R.string.phone_number_is_empty);
        }else if (!CscValidator.isLengthValid(phone)) {
            DialogUtils.showAlert(this, R.string.generic_error, R.string.phone_number_length);
        }else if (!CscValidator.isFormatValid(phone)) {
            DialogUtils.showAlert(this, R.string.generic_error, R.string.phone_number_format);
        }else {
            valid = true;
        }
        if (!valid) {
            return;
        }
        // The code is checked only after the phone number passes.
        if (!CscValidator.isValidCsc(csc)) {
            DialogUtils.showAlert(this, R.string.generic_error, R.string.invalid_csc_msg);
            return ;
        }else if (TransactionInitBean.TransactionDirection.OUT.getValue().equals(this.direction) && selfCsc != null) {
            if (!selfCsc.equals(csc)) {
                DialogUtils.showAlert(this, R.string.generic_error, R.string.input_csc_self);
                return ;
            }
        }
        showProgress(R.string.scanner_loading);
        // The id is stored so that onTransactionInitialized can ignore results from other
        // requests.
        initRequestId = QrTransactionManager.getInstance().startInit(this.direction,phone,csc);
    }

    @Override
    public final void onTransactionInitialized(long requestId, final TransactionInitResult result) {
        // The id is reset after a match, so a repeated callback does nothing.
        if( ( this.initRequestId == requestId ) ) {
            QrTransactionManager.getInstance().markInitiated(result.getReference(), false);
            this.initRequestId = 0;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    String tag = TAG;
                    String message = "Transaction with id: " + result.getReference() + " was initiated successfully";
                    AppLog.e();
                    Intent intent = new Intent(TransactionValidatePartyActivity.this, InitByReceiverTransactionActivity.class);
                    intent.putExtra("extra_transaction_direction", direction);
                    try {
                        // If serialization fails, the error is logged and the next screen starts
                        // without the result extra.
                        String transactionInitResultString = JsonMapper.mapper().writeValueAsString(result);
                        intent.putExtra("extra_transaction_init_result", transactionInitResultString);
                    } catch (Exception e) {
                        AppLog.e(TAG, Log.getStackTraceString(e));
                    }
                    intent.putExtra("extra_transaction_type", transactionType);
                    startActivity(intent);
                }
            });
        }
        // Cleared whether or not the id matched, so a later restore does not replay it.
        QrTransactionManager.getInstance().pendingRequestId = 0;
    }

    /**
     * This callback, like the scan, fetch and error callbacks below it, does nothing here and
     * exists only to satisfy UserQueryCallback.
     */
    @Override
    public final void onTransactionPending(long requestId) {
    }

    @Override
    public final void onTransactionInitFailed(final KYException error) {
        // No request id is checked. Any init failure dismisses the progress dialog and shows the
        // error message, or a generic one when the error is null.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                if (error != null) {
                    Toast.makeText(KYApplication.getInstance().getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(KYApplication.getInstance().getApplicationContext(), R.string.transaction_init_fail, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public final void onScanReady() {

    }

    @Override
    public final void onScanIdle() {

    }

    @Override
    public final void onFetchFailed(long requestId) {

    }

    @Override
    public final void onInitError(KYException error) {

    }

    @Override
    public final void onWarning(KYException warning) {

    }

    @Override
    public final void onQueryError(KYException error) {

    }

    @Override
    public final void onRequestError(KYException error) {

    }
}
