/*
 * Shows the details screen for a finished transaction. It inflates the detail layout and looks up
 * its value views. It then picks the title by checking whether the launching intent's
 * "TransactionStatu" extra contains the payment marker text, and hides the handling-charge row in
 * that case. Only the back icon acts on clicks, and it closes the screen.
 */
package com.norrilor.kypay.ui.activities.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.BaseActivity;

public class TransactionCompletionActivity extends BaseActivity implements View.OnClickListener {

    private TextView transactionIdText, paymentAmountText, transactionStateText, handlingChargeText, receivingSideText, startingTimeText;
    private EditText validateIdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gathering_transaction_detalis);
        // initViews must run before initTitleBar, because initTitleBar hides handlingChargeText,
        // which is still null until initViews looks it up.
        initViews();
        initTitleBar();
    }

    private void initTitleBar() {
        ImageView backIcon = (ImageView) findViewById(R.id.iv_left_back);
        backIcon.setOnClickListener(this);
        TextView rightTitle = (TextView) findViewById(R.id.tv_right_title);
        rightTitle.setOnClickListener(this);
        rightTitle.setVisibility(View.GONE);
        TextView titleText = (TextView) findViewById(R.id.tv_center_title);
        // getStringExtra returns null when the extra is absent, so the launching intent has to
        // carry "TransactionStatu". A value containing the marker gets the payment title and no
        // handling-charge row; any other value gets the gathering title.
        if (getIntent().getStringExtra("TransactionStatu").contains("付款")) {
            titleText.setText(R.string.payment_transaction_detalis);
            handlingChargeText.setVisibility(View.GONE);
        } else {
            titleText.setText(R.string.gathering_transaction_detalis);
        }
    }

    public void initViews() {
        transactionIdText = (TextView) findViewById(R.id.transaction_id_text);
        paymentAmountText = (TextView) findViewById(R.id.payment_amount_text);
        transactionStateText = (TextView) findViewById(R.id.transaction_state_text);
        handlingChargeText = (TextView) findViewById(R.id.handling_charge_text);
        receivingSideText = (TextView) findViewById(R.id.receiving_side_text);
        startingTimeText = (TextView) findViewById(R.id.starting_time_text);
        validateIdEdit  = (EditText) findViewById(R.id.id_edit_validate);

    }

    @Override
    public void onClick(View v) {
        // The hidden right title also uses this listener, but only the back icon has a case, so it
        // is the only click that finishes the activity.
        switch (v.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
        }
    }
}
