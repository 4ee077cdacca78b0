/*
 * Lets the user cancel a transaction by entering a required remark, and shows four reason tiles in
 * a grid. The confirm button queues a cancel request whose action and role depend on the stored
 * user id and the transaction data. That data comes from the intent extras "mTranscationId",
 * "src", "dest" and "initiatedBy", or, when no id extra is given, from the stored "transaction_id"
 * and "transaction_status" preferences. Between onStart and onStop, CancelSuccessReceiver and
 * CancelReceiver handle the success and failure broadcasts. The remark box also drives a
 * remaining-characters counter that counts down from 20.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transaction.TransactionRequests;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.util.ToastUtils;

/**
 * 取消交易
 */
public class CancelTransationActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

    /*
          * 确认按钮
          */
    private Button confirmButton;

    /**
     * 备注输入框
     */
    EditText commentInput;

    /**
     * 取消交易原因的GridView
     */
    private GridView moneyGrid;


    /**
     * 取消原因的适配器
     */
    CancelReasonAdapter moneyAdapter;

    /**
     * 取消交易原因
     */
    String[] reasons = new String[]{"协商取消交易", "已完成付款", "买卖未达成", "其他"};
    /**
     * 取消交易原因
     */
    int selectedReason = -1;

    /**
     * 返回的文字个数
     */
    private TextView textCounter;

    /**
     * 注册广播接收者
     */
    private BroadcastReceiver successReceiver;

    /**
     * Handles the "com.cancel.fail" broadcast through CancelReceiver; it is null outside the
     * onStart to onStop window.
     */
    private BroadcastReceiver failReceiver;

    /**
     * 交易id
     */
    private String transactionId;

    /**
     * Payer account id from the "src" extra. Comparing it with the stored user id decides between
     * the APPLICATION/PAYER and AGREE/RECEIVER requests.
     */
    private String sourceId;
    /**
     * Receiver account id from the "dest" extra. initViews compares it with the stored user id to
     * choose the confirm button label.
     */
    private String destId;
    /**
     * Set only when the "mTranscationId" extra is present; otherwise it stays null like the other
     * extras.
     */
    private String initiatedBy;

    /**
     * 注册接收者
     */
    private void registerReceivers() {

        // onStart registers both receivers and onStop unregisters them, so each registration is
        // paired with a removal.
        IntentFilter successFilter = new IntentFilter("com.cancel.success");
        successReceiver = new CancelSuccessReceiver(this);
        LocalBroadcastManager.getInstance(
                getApplicationContext()).registerReceiver(successReceiver, successFilter);

        IntentFilter failFilter = new IntentFilter("com.cancel.fail");
        failReceiver = new CancelReceiver(this);
        LocalBroadcastManager.getInstance(
                getApplicationContext()).registerReceiver(failReceiver, failFilter);
    }

    /**
     * 解除注册广播接收者
     */
    private void unregisterReceivers() {

        // Both fields are set back to null after unregistering, so the next onStart creates fresh
        // receivers.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(
                successReceiver);
        successReceiver = null;

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(
                failReceiver);
        failReceiver = null;
    }

    /**
     * Left empty because only onTextChanged is used, to refresh the counter.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    /**
     * Called from onCreate after the layout is set; it wires the views and reads the transaction
     * extras.
     */
    public void initViews() {

        //确认按钮
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(this);

        //取消交易原因的GridView
        moneyGrid = (GridView) findViewById(R.id.gv_money);
        moneyAdapter = new CancelReasonAdapter(this);
        moneyGrid.setAdapter(moneyAdapter);
        moneyGrid.setOnItemClickListener(this);

        commentInput = (EditText) findViewById(R.id.et_comment);
        commentInput.addTextChangedListener(new CommentWatcher(this));

        //剩余字数显示
        textCounter = (TextView) findViewById(R.id.tv_text_size);
        // The activity also listens to the remark box, next to CommentWatcher, so onTextChanged
        // can update textCounter.
        commentInput.addTextChangedListener(this);
        ((ImageView)findViewById(R.id.iv_left_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_right_title)).setOnClickListener(this);
        TextView title =(TextView)findViewById(R.id.tv_right_title);
        title.setOnClickListener(this);
        // The right title is hidden, and onClick has no branch for its id.
        title.setVisibility(View.GONE);
        TextView titleText =(TextView)findViewById(R.id.tv_center_title);
        titleText.setText(getResources().getString(R.string.cancel_transaction));
        // All four extras are read only when the id extra is present; otherwise transactionId,
        // sourceId, destId and initiatedBy stay null.
        if (getIntent().getStringExtra("mTranscationId") != null) {
            transactionId = getIntent().getStringExtra("mTranscationId");
            sourceId = getIntent().getStringExtra("src");
            destId = getIntent().getStringExtra("dest");
            initiatedBy = getIntent().getStringExtra("initiatedBy");
        }
        // If the user is the receiver, the button gets the fixed confirm label. A null destId
        // fails this test, and the label then depends on whether the stored transaction_status is
        // "in".
        if (KYApplication.getInstance().getPrefs().getString("id", "").equals(destId)) {
            confirmButton.setText("确认");
        } else {
            if (KYApplication.getInstance().getPrefs().getString("transaction_status", "").equals("in")) {
                confirmButton.setText("确认");
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击了确认按钮
            case R.id.bt_confirm:
                //输入框为空
                if (commentInput.getText().toString().trim().length() <= 0) {
                    ToastUtils.showShortToast(getResources().getString(R.string.remark_not_empty));
                    break;
                }


                if (!commentInput.getText().toString().isEmpty() ) {
                    // The loading indicator is shown before the request is queued; the registered
                    // receivers handle the result.
                    showLoading();

                    // With an id extra, the user's role decides the request: when the stored user
                    // id equals sourceId it sends APPLICATION/PAYER, otherwise AGREE/RECEIVER. The
                    // entered remark is passed each time.
                    if (transactionId != null) {
                        if (KYApplication.getInstance().getPrefs().getString("id", "").equals(sourceId) &&
                                initiatedBy.equals("payer")) {

                            KYApplication.getInstance().getRequestQueue().add(TransactionRequests.cancelTransaction(
                            this,transactionId,"APPLICATION","PAYER",commentInput.getText().toString()));

                        } else if (KYApplication.getInstance().getPrefs().getString("id", "").equals(sourceId) &&
                                !initiatedBy.equals("payer")) {
                            KYApplication.getInstance().getRequestQueue().add(TransactionRequests.cancelTransaction(
                            this,transactionId,"APPLICATION","PAYER",commentInput.getText().toString()));
                        } else {
                            KYApplication.getInstance().getRequestQueue().add(TransactionRequests.cancelTransaction(
                            this,transactionId,"AGREE","RECEIVER",commentInput.getText().toString()));
                        }

                    } else {
                        // Without an id extra, the id comes from the stored "transaction_id". A
                        // stored status of "in" sends AGREE/RECEIVER, and any other status,
                        // including a missing one, sends APPLICATION/PAYER.
                        if (KYApplication.getInstance().getPrefs().getString("transaction_status", "").equals("in")) {
                            KYApplication.getInstance().getRequestQueue().add(TransactionRequests.cancelTransaction(
                            this, KYApplication.getInstance().getPrefs().getString("transaction_id", ""), "AGREE", "RECEIVER", commentInput.getText().toString()));
                        } else {
                            KYApplication.getInstance().getRequestQueue().add(TransactionRequests.cancelTransaction(
                            this, KYApplication.getInstance().getPrefs().getString("transaction_id", ""), "APPLICATION", "PAYER", commentInput.getText().toString()));
                        }
                    }


                } else {
                    ToastUtils.showShortToast(getResources().getString(R.string.remark_not_empty));
                }
                break;

            // The back icon closes the screen without sending a cancel request.
            case R.id.iv_left_back:
            	finish();
            	break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cancel_trans);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 3 mark that tile as selected and redraw the grid; any other position is
        // ignored.
        switch (position) {
            case 0:
                moneyAdapter.setSelectedPosition(0);
                moneyAdapter.notifyDataSetChanged();
                break;
            case 1:
                moneyAdapter.setSelectedPosition(1);
                moneyAdapter.notifyDataSetChanged();
                break;
            case 2:
                moneyAdapter.setSelectedPosition(2);
                moneyAdapter.notifyDataSetChanged();
                break;
            case 3:
                moneyAdapter.setSelectedPosition(3);
                moneyAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    protected void onStart() {

        // Receivers are registered here and removed in onStop, so results are only handled while
        // the screen is visible.
        registerReceivers();
        super.onStart();
    }

    @Override
    protected void onStop() {

        unregisterReceivers();
        super.onStop();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter shows 20 minus the current remark length; for example, typing 5 characters
        // displays "15".
        textCounter.setText(20 - commentInput.getText().length() + "");
    }

}
