/*
 * Shows the user's transactions as a paged, pull-to-refresh list with a popup of type filters, and
 * opens a detail screen when a row is tapped. onCreate builds the views and popup, registers
 * broadcast receivers under success and fail action names, then either simulates a filter tap or
 * loads the first page. Every list request goes onto the shared Volley RequestQueue through
 * TransactionDetailRequests.createListRequest, using currentQuery and pageNo, so paging stays
 * within the active filter. Row taps pick a fragment or activity from the item's tag, type and
 * status. Detail fragments share one container and back stack, which the back key unwinds before
 * the activity finishes.
 */
package com.norrilor.kypay.ui.activities.account;

import com.android.volley.RequestQueue;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Status;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.transaction2.TransactionDetailRequests;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.newtransaction.CreateTransactionActivity;
import com.norrilor.kypay.ui.adapter.TransactionListAdapter;
import com.norrilor.kypay.ui.widgets.listview.ListHeaderView;
import com.norrilor.kypay.ui.widgets.listview.PagingExpandbleListView;
import com.norrilor.kypay.ui.widgets.ptr.PullToRefreshLayout;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the click listener for the title bar, the empty-state icon and every filter option,
 * and as the row click listener of the list.
 */
public class TransactionListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PopupWindow filterPopup;
    /**
     * Maps broadcast action names to their receivers; the same map is passed to
     * CommonUtils.updateReceivers for both registration and unregistration, so both calls act on
     * one set of receivers.
     */
    private final HashMap receiverMap = new HashMap();
    /**
     * Maps each filter option's view id to its TextView. onClick uses it to tell filter taps from
     * other taps, highlightFilterItem restyles every entry, and onCreate looks views up here to
     * simulate taps, so it must be filled by initFilterPopup first.
     */
    private final HashMap filterViews = new HashMap();
    RelativeLayout emptyLayout;
    TextView rightTitleView;
    PullToRefreshLayout pullToRefreshView;
    public PagingExpandbleListView expandableListView;
    TransactionListAdapter adapter;
    /**
     * The list handed to the adapter in onCreate; onItemClick and onActivityResult index into it
     * by list position.
     */
    ArrayList transactions = new ArrayList();
    /**
     * Page index sent with each request; both reload paths set it back to 0.
     */
    int pageNo = 0;
    int pageCount;
    String queryParams;
    private int clickedPosition = 0;
    String keyword;
    int counter = 0;
    /**
     * Stays null until initViews fetches the application queue, so no request may be made before
     * initViews runs.
     */
    private RequestQueue service = null;
    /**
     * Filter for the "all" option: transactions with the current user as participant,
     * parent_is_idornull=true, five statuses and a sort on update_time. The other options reuse
     * this shape with a different party key or newType.
     */
    private String defaultQuery = "?participant_id_me=me&parent_is_idornull=true&newType=all&status=PENDING&status=CANCELLED&status=COMPLETED&status=REFUNDING&status=REFUNDED&sort=-update_time";
    /**
     * The filter every request sends; filter taps overwrite it and onNewIntent keeps it, so a
     * reload there stays on the chosen filter.
     */
    private String currentQuery = defaultQuery;
    private TextView centerTitleView;

    /**
     * The right-hand title doubles as the filter toggle; onClick compares its text with the filter
     * label to decide whether to open the popup.
     */
    private void initTitleBar() {
        findViewById(R.id.iv_left_back).setOnClickListener(this);
        centerTitleView = (TextView) findViewById(R.id.tv_center_title);
        centerTitleView.setText(getResources().getString(R.string.transaction_record));
        rightTitleView = (TextView) findViewById(R.id.tv_right_title);
        rightTitleView.setText(getResources().getString(R.string.transaction_right_filter));
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setOnClickListener(this);
    }

    /**
     * Builds the filter popup once. -1 for width and height is MATCH_PARENT, and focusable=true
     * lets the popup take touches. Every option is stored in filterViews under its own id so later
     * highlighting can restyle all seven together.
     */
    private void initFilterPopup() {
        final View contentView = getLayoutInflater().inflate(R.layout.transaction_popwindow, null);
        filterPopup = new PopupWindow(contentView, -1, -1, true);
        ColorDrawable dw = new ColorDrawable(-1342177280);
        filterPopup.setBackgroundDrawable(dw);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the window to fully opaque when the popup is built.
        lp.alpha = 1.0F;
        getWindow().setAttributes(lp);
        final TextView closeButton = (TextView) contentView.findViewById(R.id.close_popupwindow);
        closeButton.setOnClickListener(this);
        final TextView typeAll = (TextView) contentView.findViewById(R.id.type_all);
        typeAll.setOnClickListener(this);
        filterViews.put(R.id.type_all, typeAll);
        final TextView typeIncome = (TextView) contentView.findViewById(R.id.type_income);
        typeIncome.setOnClickListener(this);
        filterViews.put(R.id.type_income, typeIncome);
        final TextView typeExpenditure = (TextView) contentView.findViewById(R.id.type_expenditure);
        typeExpenditure.setOnClickListener(this);
        filterViews.put(R.id.type_expenditure, typeExpenditure);
        final TextView typeWithdraw = (TextView) contentView.findViewById(R.id.type_withdraw);
        typeWithdraw.setOnClickListener(this);
        filterViews.put(R.id.type_withdraw, typeWithdraw);
        final TextView typeRepayment = (TextView) contentView.findViewById(R.id.type_repayment);
        typeRepayment.setOnClickListener(this);
        filterViews.put(R.id.type_repayment, typeRepayment);
        final TextView typeTransfers = (TextView) contentView.findViewById(R.id.type_transfers);
        typeTransfers.setOnClickListener(this);
        filterViews.put(R.id.type_transfers, typeTransfers);
        final TextView typeOther = (TextView) contentView.findViewById(R.id.type_other);
        typeOther.setOnClickListener(this);
        filterViews.put(R.id.type_other, typeOther);
        filterPopup.setOnDismissListener(new TransactionListPopupDismissListener(this));
    }

    private void showFilterPopup() {
        // A negative y offset equal to the title view's height lays the popup over the title view
        // instead of just below it.
        filterPopup.showAsDropDown(rightTitleView, 0, -rightTitleView.getHeight());
    }

    private void registerReceivers() {
        // The data receiver handles the success action and the empty receiver handles the fail
        // action; onDestroy unregisters both through the same map.
        receiverMap.put("com.auto.heavenpie.list.success", new TransactionListDataReceiver(this));
        receiverMap.put("com.auto.heavenpie.list.fail", new TransactionListEmptyReceiver(this));
        CommonUtils.updateReceivers(receiverMap, "REGIST");
    }

    /**
     * Used by filter taps. It resets the page to 0 and shows loading, but unlike
     * loadTransactions(true) it leaves the adapter's current rows in place.
     */
    private void reloadTransactions() {
        pageNo = 0;
        showLoading();
        TransactionDetailRequests trRc = new TransactionDetailRequests();
        service.add(trRc.createListRequest(this, currentQuery, pageNo));
    }

    private void unregisterReceivers() {
        CommonUtils.updateReceivers(receiverMap, "UNREGIST");
    }

    /**
     * Walks every filter option: the one whose id equals targetId gets white text and the selected
     * background, and all others get the normal colour and selector. An id not in the map leaves
     * every option unselected.
     */
    public void highlightFilterItem(int targetId) {
        for (Map.Entry entry : (Set<Map.Entry>) filterViews.entrySet()) {
            if (targetId == (Integer) entry.getKey()) {
                ((TextView) entry.getValue()).setTextColor(getResources().getColor(R.color.color_comm_white));
                ((TextView) entry.getValue()).setBackgroundResource(R.drawable.transaction_click_after);
            } else {
                ((TextView) entry.getValue()).setTextColor(getResources().getColor(R.color.main_text_color));
                ((TextView) entry.getValue()).setBackgroundResource(R.drawable.transaction_popwindow_selector);
            }
        }
    }

    /**
     * With clearAll, the page goes back to 0 and the adapter's rows are emptied before the
     * request. Without it, the request uses whatever pageNo currently holds.
     */
    public void loadTransactions(boolean clearAll) {
        if (clearAll) {
            pageNo = 0;
            adapter.getData().clear();
        }
        TransactionDetailRequests trRc = new TransactionDetailRequests();
        // Loading is hidden and the pull-to-refresh finished here only when add returns null.
        // Otherwise those steps are left to code that handles the response.
        if (service.add(trRc.createListRequest(this, currentQuery, pageNo)) == null) {
            hideLoading();
            pullToRefreshView.refreshComplete();
        }
    }

    /**
     * Must run before any load, because it fetches the request queue that every load uses.
     */
    public void initViews() {
        service = KYApplication.getInstance().getRequestQueue();
        final TextView emptyMessage = (TextView) findViewById(R.id.text_view_empty_message);
        emptyMessage.setText(getResources().getString(R.string.no_transaction));
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_system);
        final ImageView emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        // Tapping the empty-state icon calls onResume directly as a retry (see onClick).
        emptyIcon.setOnClickListener(this);
        expandableListView = (PagingExpandbleListView) findViewById(R.id.expandable_listView);
        ListHeaderView headerView = new ListHeaderView(this);
        pullToRefreshView = (PullToRefreshLayout) findViewById(R.id.rotate_header_list_view_frame);
        // The same header view is set as the refresh header and added as a UI handler, so it both
        // shows in the pull area and follows the refresh state.
        pullToRefreshView.setHeaderView(headerView);
        pullToRefreshView.setPtrHandler(new TransactionListPullListener(this));
        pullToRefreshView.addPtrUIHandler(headerView);
    }

    public String getQueryParams() {
        return queryParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 53248:
                if (data != null) {
                    clickedPosition = data.getIntExtra("transaction_position", 0);
                    try {
                        String newStatus = data.getStringExtra("transaction_status");
                        if (clickedPosition < transactions.size())
                            ((Transaction) transactions.get(clickedPosition)).setStatus(newStatus);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        if (filterViews.get(v.getId()) != null)
            highlightFilterItem(v.getId());
        switch (v.getId()) {
            case R.id.empty_icon:
                // Re-runs the activity's resume logic as a retry from the empty screen.
                onResume();
                break;
            case R.id.close_popupwindow:
                filterPopup.dismiss();
                break;
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.tv_right_title:
                // Opens the popup only while the label still reads as the filter label, then
                // changes the label. A second tap with the changed label does nothing in this
                // method.
                if (rightTitleView.getText().equals(getResources().getString(R.string.transaction_right_filter))) {
                    showFilterPopup();
                    rightTitleView.setText(getResources().getString(R.string.transaction_right_text));
                }
                break;
            case R.id.type_all:
                currentQuery = defaultQuery;
                reloadTransactions();
                filterPopup.dismiss();
                break;
            case R.id.type_income:
                // The income filter selects by receiver rather than participant and uses
                // newType=inorout.
                currentQuery = "?receiver_id_me=me&parent_is_idornull=true&newType=inorout&status=PENDING&status=CANCELLED&status=COMPLETED&status=REFUNDING&status=REFUNDED&sort=-update_time";
                reloadTransactions();
                filterPopup.dismiss();
                break;
            case R.id.type_expenditure:
                // The expenditure filter selects by payer and uses newType=inorout.
                currentQuery = "?payer_id_me=me&parent_is_idornull=true&newType=inorout&status=PENDING&status=CANCELLED&status=COMPLETED&status=REFUNDING&status=REFUNDED&sort=-update_time";
                reloadTransactions();
                filterPopup.dismiss();
                break;
            case R.id.type_repayment:
                // The repayment option sends newType=billing.
                currentQuery = "?participant_id_me=me&parent_is_idornull=true&newType=billing&status=PENDING&status=CANCELLED&status=COMPLETED&status=REFUNDING&status=REFUNDED&sort=-update_time";
                reloadTransactions();
                filterPopup.dismiss();
                break;
            case R.id.type_transfers:
                currentQuery = "?participant_id_me=me&parent_is_idornull=true&newType=transfer&status=PENDING&status=CANCELLED&status=COMPLETED&status=REFUNDING&status=REFUNDED&sort=-update_time";
                reloadTransactions();
                filterPopup.dismiss();
                break;
            case R.id.type_withdraw:
                // The withdraw option sends newType=settle.
                currentQuery = "?participant_id_me=me&parent_is_idornull=true&newType=settle&status=PENDING&status=CANCELLED&status=COMPLETED&status=REFUNDING&status=REFUNDED&sort=-update_time";
                reloadTransactions();
                filterPopup.dismiss();
                break;
            case R.id.type_other:
                currentQuery = "?participant_id_me=me&parent_is_idornull=true&newType=other&status=PENDING&status=CANCELLED&status=COMPLETED&status=REFUNDING&status=REFUNDED&sort=-update_time";
                reloadTransactions();
                filterPopup.dismiss();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_transaction_record);
        initViews();
        initTitleBar();
        initFilterPopup();
        adapter = new TransactionListAdapter(this, transactions);
        expandableListView.setAdapter(adapter);
        expandableListView.setOnHeaderClickListener(new TransactionListItemClickListener(this));
        expandableListView.setHasMoreItems(false);
        expandableListView.setPagingableListener(new TransactionListLoadMoreListener(this));
        expandableListView.setOnItemClickListener(this);
        registerReceivers();
        // A "withdraw" extra equal to "withdraw" simulates a tap on the repayment option, and an
        // "Extract" extra equal to "Extract" simulates a tap on the withdraw option. That runs
        // onClick's highlight, query change, reload and dismiss. Without either extra the first
        // page loads with the default query.
        if ("withdraw".equals(getIntent().getStringExtra("withdraw"))) {
            onClick((View) filterViews.get(R.id.type_repayment));
        } else if ("Extract".equals(getIntent().getStringExtra("Extract"))) {
            onClick((View) filterViews.get(R.id.type_withdraw));
        } else {
            loadTransactions(true);
        }
        // Shows the loading state whichever branch started the first request.
        showLoading();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receivers registered in onCreate so broadcasts stop reaching this
        // activity.
        super.onDestroy();
        unregisterReceivers();
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Transaction item = (Transaction) (transactions.get(position));
        String tag = item.getTag();
        String type = item.getType();
        String status = item.getStatus();

        LogUtils.logWarn("LuLu", position + "  " + tag + "  " + type);
        // A pending "order" of type "dfb" opens CreateTransactionActivity instead of a fragment.
        // Its extras come from the item's fee, payerName, rate and feeCurrency fields under the
        // keys shown.
        if ("order".equals(tag) && "dfb".equals(type) && Status.PENDING.getValue().equalsIgnoreCase(status)) {// 待处理
            LogUtils.logWarn("lulu", "正在进行中");
            Intent repayServiceIntent = new Intent(TransactionListActivity.this, CreateTransactionActivity.class);
            repayServiceIntent.putExtra("constant_trans_id", item.getFee());
            repayServiceIntent.putExtra("transaction_type", item.getPayerName());
            repayServiceIntent.putExtra("transaction_dest_id", item.getRate());
            repayServiceIntent.putExtra("transaction_src_id", item.getFeeCurrency());
            startActivity(repayServiceIntent);
        } else if ("billing".equalsIgnoreCase(tag) || "offline_pay".equalsIgnoreCase(tag) || "self_repay".equalsIgnoreCase(tag)
                || "return_principal".equalsIgnoreCase(tag) || "reduce_principal".equalsIgnoreCase(tag)
                || "fee_offset".equalsIgnoreCase(tag) || "fee_offset_selfrepay".equalsIgnoreCase(tag)
                || "daily_offset_selfrepay".equalsIgnoreCase(tag) || "daily_offset".equalsIgnoreCase(tag)
                || "return_fee".equalsIgnoreCase(tag) || "return_daily_fee".equalsIgnoreCase(tag)) {// 还款界面
            LogUtils.logWarn("lulu", "还款");
            CommonTransFragment commonTransFragment = new CommonTransFragment();
            Bundle bundle = new Bundle();
            // Detail fragments receive the item under "TrChildItems". CommonTransFragment also
            // gets "transType", set to "return" here, "withdraw" for settlement tags, and left out
            // in the final branch.
            bundle.putSerializable("TrChildItems", item);
            bundle.putSerializable("transType", "return");
            commonTransFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            // Each detail fragment replaces the container's content and is added to the back
            // stack, so onKeyDown can pop it to return to the list.
            transaction.replace(R.id.fl_content_transactionlist, commonTransFragment); // 调用不同的FragmentManager管理Fragment
            transaction.addToBackStack("WithdrawRepaymentFragment"); // 与后退键结合使用，点击后退键返回他的onCreateView()方法
            transaction.commit(); // 提交FragmentTransaction
        } else if (("order".equals(tag) || "order_immediate".equals(tag))
                && ("CANCELLED".equalsIgnoreCase(item.getStatus())
                || "COMPLETED".equalsIgnoreCase(item.getStatus())
                || "REFUNDED".equalsIgnoreCase(item.getStatus())
                || "REFUNDING".equalsIgnoreCase(item.getStatus()))) { // 交易完成
            // 订单取消、待取消
            LogUtils.logWarn("lulu", "交易完成  订单取消、待取消");
            TransactionEndFragment transactionEndFragment = new TransactionEndFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("TrChildItems", item);
            transactionEndFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fl_content_transactionlist, transactionEndFragment); // 调用不同的FragmentManager管理Fragment
            transaction.addToBackStack("TransactionEndFragment"); // 与后退键结合使用，点击后退键返回他的onCreateView()方法
            transaction.commit(); // 提交FragmentTransaction
            // order_settlement 为提现
        } else if ("order_settlement".equals(tag) || "settlement".equals(tag) || "cf_settlement".equals(tag)) {
            // 提现界面
            LogUtils.logWarn("lulu", "提现");
            CommonTransFragment commonTransFragment = new CommonTransFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("TrChildItems", item);
            bundle.putSerializable("transType", "withdraw");
            commonTransFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fl_content_transactionlist, commonTransFragment); // 调用不同的FragmentManager管理Fragment
            transaction.addToBackStack("WithdrawRepaymentFragment"); // 与后退键结合使用，点击后退键返回他的onCreateView()方法
            transaction.commit(); // 提交FragmentTransaction
        } else if ("cf_purchase".equals(tag) && "qyd".equals(type)) {// 薪资宝
            LogUtils.logWarn("lulu", "薪资宝");
            TransactionEndFragment transactionEndFragment = new TransactionEndFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("TrChildItems", item);
            transactionEndFragment.setArguments(bundle);
            // 调用不同的FragmentManager管理Fragment
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fl_content_transactionlist, transactionEndFragment);
            transaction.addToBackStack("TransactionEndFragment");
            transaction.commit();
        } else if ("order".equals(tag) && "yhc".equals(type)) {// 电商
            LogUtils.logWarn("lulu", "蓝鲸电商");
            TransactionEndFragment transactionEndFragment = new TransactionEndFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("TrChildItems", item);
            transactionEndFragment.setArguments(bundle);
            // 调用不同的FragmentManager管理Fragment
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fl_content_transactionlist, transactionEndFragment);
            transaction.addToBackStack("TransactionEndFragment");
            transaction.commit();
        } else if ("order".equals(tag) && "ckk".equals(type)) {// 物流
            LogUtils.logWarn("lulu", "蓝鲸物流");
            TransactionEndFragment transactionEndFragment = new TransactionEndFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("TrChildItems", item);
            transactionEndFragment.setArguments(bundle);
            // 调用不同的FragmentManager管理Fragment
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fl_content_transactionlist, transactionEndFragment);
            transaction.addToBackStack("TransactionEndFragment");
            transaction.commit();
        } else {
            LogUtils.logWarn("lulu", "其它");
            CommonTransFragment commonTransFragment = new CommonTransFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("TrChildItems", item);
            commonTransFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fl_content_transactionlist, commonTransFragment); // 调用不同的FragmentManager管理Fragment
            transaction.addToBackStack("WithdrawRepaymentFragment"); // 与后退键结合使用，点击后退键返回他的onCreateView()方法
            transaction.commit(); // 提交FragmentTransaction
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                        getSupportFragmentManager().popBackStack();
                    } else {
                        finish();
                    }
                    ret = true;
                } else {
                    ret = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FragmentTransaction transaction2 = getSupportFragmentManager()
                .beginTransaction();
        /* 得到当前界面的Fragment */
        Fragment findFragmentById = getSupportFragmentManager()
                .findFragmentById(R.id.fl_content_transactionlist);
        if (findFragmentById != null) {
            /* 移除fragment */
            transaction2.remove(findFragmentById).commit();
            /* 从BackStack中找到结束 */
            getSupportFragmentManager().popBackStack();
        }
        LogUtils.logVerbose("lulu", "OnNewInten!!");
        loadTransactions(true);
    }
}
