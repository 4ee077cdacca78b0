/*
 * Shows the details of one completed transaction. onCreate sets the layout and calls initViews,
 * which finds the views, reads the transaction id, registers the success and failure receivers
 * with LocalBroadcastManager, shows loading and queues the detail request.
 * TransactionSuccessReceiver then stores the Transaction and fills the package-visible TextViews,
 * while TransactionFailReceiver only hides loading and shows a toast. onDestroy unregisters both
 * receivers.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.transaction2.TransactionDetailRequests;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.activities.account.TransactionListActivity;

/**
 * Transaction success activity
 */
public class TransactionSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is set only from the "transaction_id" extra and used once, to build the detail request.
     */
    private String transactionId;

    /**
     * TransactionSuccessReceiver writes this from the "constant_trans" extra; it stays null until
     * that broadcast arrives.
     */
    Transaction transaction;

    /**
     * These TextViews are package-visible so TransactionSuccessReceiver can fill them. All are
     * looked up in initViews before the receivers are registered.
     */
    TextView titleText;

    TextView stateText;

    TextView payerLabel;

    TextView receiverLabel;

    TextView transactionIdText;

    TextView transactionMoneyText;

    TextView serviceChargeText;

    TextView otherSidePhoneText;

    TextView otherSideNameText;

    TextView startingTimeText;

    TextView endTimeText;

    TextView remarkText;

    private TextView rightTitle;

    private BroadcastReceiver successReceiver;

    private BroadcastReceiver failReceiver;

    /**
     * One receiver listens for a loaded detail and one for a failed load; each keeps a reference
     * to this activity until it is unregistered.
     */
    private void registerReceivers() {
        final IntentFilter successFilter = new IntentFilter("com.auto.heavenpie.get_success");
        successReceiver = new TransactionSuccessReceiver(this);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(successReceiver, successFilter);

        final IntentFilter failFilter = new IntentFilter("com.auto.heavenpie.get_fail");
        failReceiver = new TransactionFailReceiver(this);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(failReceiver, failFilter);
    }

    /**
     * Called from onDestroy; nulling the fields drops the receivers, which hold this activity.
     */
    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(TransactionSuccessActivity.this)
                .unregisterReceiver(successReceiver);

        LocalBroadcastManager.getInstance(TransactionSuccessActivity.this)
                .unregisterReceiver(failReceiver);
        successReceiver = null;
        failReceiver = null;
    }

    public void initViews() {
        titleText = (TextView) findViewById(R.id.tv_center_title);
        rightTitle = (TextView) findViewById(R.id.tv_right_title);
        findViewById(R.id.iv_left_back).setOnClickListener(this);
        rightTitle.setOnClickListener(this);

        transactionIdText = (TextView) findViewById(R.id.transaction_id);
        otherSidePhoneText = (TextView) findViewById(R.id.other_side_phone_number);
        otherSideNameText = (TextView) findViewById(R.id.other_side_name);
        transactionMoneyText = (TextView) findViewById(R.id.transaction_money_text);
        startingTimeText = (TextView) findViewById(R.id.starting_time_text);
        endTimeText = (TextView) findViewById(R.id.end_time_text);
        remarkText = (TextView) findViewById(R.id.remark_text);
        serviceChargeText = (TextView) findViewById(R.id.tv_service_charge);

        if (getIntent() != null) {
            // The id is read before the request below, which is built from it.
            transactionId = getIntent().getStringExtra("transaction_id").toString();

        }

        findViewById(R.id.button_return_home).setOnClickListener(this);

        payerLabel = (TextView) findViewById(R.id.tv_payer_name);
        receiverLabel = (TextView) findViewById(R.id.receiving_name);
        stateText = (TextView) findViewById(R.id.transaction_state_text);

        // Receivers are registered before the request is queued, so any result broadcast has a
        // listener.
        registerReceivers();
        showLoading();
        KYApplication.getInstance()
                .getRequestQueue()
                .add(TransactionDetailRequests.createDetailRequest(this, transactionId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_left_back:
            // The back arrow and the return-home button open TotalityActivity without finishing,
            // so this screen stays on the back stack.
            startActivity(new Intent(this, TotalityActivity.class));
            break;
        case R.id.tv_right_title:
            startActivity(new Intent(this, TransactionListActivity.class));
            // Only the right title finishes this activity, after opening the transaction list.
            finish();
            break;
        case R.id.button_return_home:
            startActivity(new Intent(this, TotalityActivity.class));
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_transaction_success);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to TotalityActivity instead of closing this screen; other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, TotalityActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
