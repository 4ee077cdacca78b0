/*
 * Shows an account statement screen. onCreate sets the layout, takes the application's shared
 * Volley RequestQueue, builds an OrderApi and wires up the title bar and list views. Each onStart
 * registers one local receiver for "com.kypay.account_infomation_success" and one for
 * "com.kypay.account_infomation_fail", then queues the order-list JsonArrayRequest; onStop
 * unregisters both. The right title link opens PayMoneyActivity and the back arrow finishes the
 * screen.
 */
package com.norrilor.kypay.ui.activities.account;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.OrderApi;
import com.norrilor.kypay.ui.activities.BaseActivity;

import java.util.ArrayList;

public class AccountInfomationActivity extends BaseActivity implements
        View.OnClickListener {

    RelativeLayout emptyView;
    ListView billListView;
    AccountStatementAdapter billAdapter;
    ArrayList bills;

    private TextView emptyMessageView, rightTitleView;

    private RequestQueue requestQueue;
    private OrderApi billRequestFactory;

    private BroadcastReceiver successReceiver;
    private BroadcastReceiver failReceiver;

    private void initTitleBar() {
        ImageView left_back_img = (ImageView) findViewById(R.id.iv_left_back);
        left_back_img.setOnClickListener(this);
        rightTitleView = (TextView) findViewById(R.id.tv_right_title);
        rightTitleView.setText(getResources().getString(
                R.string.type_repayment_text));
        // The right title is made visible and given this click listener here, so that onClick can
        // route its id to PayMoneyActivity.
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setOnClickListener(this);
        TextView center_title = (TextView) findViewById(R.id.tv_center_title);
        center_title
                .setText(getResources().getString(R.string.statement_text));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Ids other than the back arrow and the right title fall to the default case and do
        // nothing.
        switch (i) {
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.tv_right_title:
                startActivity(new Intent(AccountInfomationActivity.this, PayMoneyActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_statement_infomation);
        // requestQueue and billRequestFactory are set here because onStart, which runs after
        // onCreate, uses both to send the request.
        requestQueue = KYApplication.getInstance().getRequestQueue();
        billRequestFactory = new OrderApi();
        initTitleBar();
        initViews();

    }

    /**
     * Both receivers are built with this activity and registered through LocalBroadcastManager, so
     * only broadcasts sent through that manager inside the app's own process reach them.
     */
    private void registerReceivers() {

        IntentFilter accountBillFilter = new IntentFilter();
        accountBillFilter.addAction("com.kypay.account_infomation_success");
        successReceiver = new AccountBillReceiver(
                AccountInfomationActivity.this);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                successReceiver, accountBillFilter);

        IntentFilter accountBillcardFilter = new IntentFilter();
        accountBillcardFilter.addAction("com.kypay.account_infomation_fail");
        failReceiver = new AccountInfoLoadedReceiver(
                AccountInfomationActivity.this);
        LocalBroadcastManager.getInstance(this).registerReceiver(failReceiver,
                accountBillcardFilter);
    }

    public void initViews() {
        billListView = (ListView) findViewById(R.id.bill_listview);
        emptyView = (RelativeLayout) findViewById(R.id.empty_system);
        emptyMessageView = (TextView) findViewById(R.id.text_view_empty_message);

        emptyMessageView.setText(R.string.no_bill);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Receivers are registered before the request is queued, so they are in place by the time
        // it can finish. Because onStart runs again each time the screen returns to view, the list
        // is requested again on every return.
        registerReceivers();
        JsonArrayRequest billRequest = billRequestFactory.createOrderListRequest(this);
        requestQueue.add(billRequest);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unregistering here mirrors the registration in onStart, so each start/stop cycle adds
        // and removes exactly one pair of receivers and none of them outlives the visible screen.
        LocalBroadcastManager.getInstance(AccountInfomationActivity.this)
                .unregisterReceiver(successReceiver);
        successReceiver = null;
        LocalBroadcastManager.getInstance(AccountInfomationActivity.this)
                .unregisterReceiver(failReceiver);
        failReceiver = null;
    }
}
