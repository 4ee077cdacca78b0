/*
 * Shows the user's transactions as month groups in an expandable list. Pages are loaded from the
 * server or the local store by submitting requests to RequestManager, and the results come back
 * through QrTransactionManager callbacks, which this activity registers for in onResume. Each
 * result is filtered, merged with the rows already loaded, sorted and regrouped by month in
 * buildMonthStats, then copied into the adapter's lists on the UI thread. The fields loadRequestId
 * and detailRequestId match callbacks to the latest request, and the loading flag blocks refresh,
 * load-more and row taps while a remote load is running. Tapping a row loads its detail and opens
 * TransactionDetailsActivity, and the status it returns is written back into that row.
 */
package com.norrilor.kypay.ui.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.manager.ConnectivityManager;
import com.norrilor.kypay.persistance.bean.transaction.Transaction;
import com.norrilor.kypay.ui.BaseActivity;
import com.norrilor.kypay.ui.widget.KyExpandableListView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDateTime;

import unnamed.DialogUtils;
import unnamed.AppLog;
import unnamed.CscValidator;
import unnamed.JsonMapper;
import unnamed.LocalTransactionsRequest;
import unnamed.QrTransactionManager;
import unnamed.RemoteTransactionsRequest;
import unnamed.RequestManager;
import unnamed.StoragePaths;
import unnamed.TransactionAdapter;
import unnamed.UploadRequest;
import unnamed.UploadRequestFactory;

public class TransactionListActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, QrTransactionManager.ListCallback {
    private KyExpandableListView listView;
    private TransactionAdapter adapter;
    /**
     * One month group. Year and month identify it. transactionCount is the number of child rows it
     * covers. payerAmount sums the amounts of rows initiated by "payer" and otherAmount sums the
     * rest. totalCount holds the overall total from the load, not a count for this month.
     */
    public static final class MonthStats {
        int year;
        public int month;
        int totalCount;
        double otherAmount = 0;
        double payerAmount = 0;
        public int transactionCount = 0;
    }
    /**
     * These lists are given to the adapter in onCreate and are only changed in place with clear
     * and addAll, followed by notifyDataSetChanged. They are never reassigned after that.
     */
    private List<MonthStats> monthStats;
    private List<Transaction> transactions;
    /**
     * Staging lists. buildMonthStats fills them on the UI thread, which then copies them into the
     * adapter lists, and then they are emptied.
     */
    private List<MonthStats> pendingMonthStats;
    private List<Transaction> pendingTransactions;
    private LinearLayout emptyLayout;
    private View notificationPanel;
    private View listPanel;

    /**
     * Id of the latest remote page request, with 0 meaning none is tracked. Local loads never set
     * it.
     */
    private long loadRequestId = 0;
    private long detailRequestId = 0;
    /**
     * True while a remote load is running. Refresh, load-more, the empty-list refresh button and
     * row taps all check it.
     */
    boolean loading = false;
    /**
     * Zero-based page number. A result for page 0 replaces the list, and any higher page is merged
     * into the rows already loaded.
     */
    int currentPage = 0;
    /**
     * Flat index into transactions of the tapped row. It is sent to the details screen and read
     * back from its result.
     */
    private int selectedPosition = 0;
    /**
     * Total reported by the last load. updateFooter treats -1 as its own case.
     */
    int totalCount = 0;
    /**
     * Only ever set to true, so onResume loads transactions only on the first resume.
     */
    private boolean paused = false;
    /**
     * Result of buildMonthStats. When true, the footer shows the "view more" text.
     */
    private boolean moreInfoAvailable = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_transaction_list);

        /* Restore from frozen state */
        if(savedInstanceState != null) {
            // Restores the JSON strings written by onSaveInstanceState. If parsing fails, the
            // error is logged and any list not yet parsed stays null.
            try {
                totalCount = savedInstanceState.getInt("extra_transaction_number");
                currentPage = savedInstanceState.getInt("extra_transaction_current_page");
                moreInfoAvailable = savedInstanceState.getBoolean("transaction_info");
                String transactionString = savedInstanceState.getString("extra_transaction_child");
                String monthStatsString = savedInstanceState.getString("extra_transaction_month_stats");
                transactions = JsonMapper.mapper().readValue(transactionString, new TypeReference<List<Transaction>>(){});
                monthStats = JsonMapper.mapper().readValue(monthStatsString, new TypeReference<List<MonthStats>>(){});
            } catch (Exception e) {
                AppLog.e(Log.getStackTraceString(e));
            }
        }

        /* Find views */
        notificationPanel = findViewById(R.id.notification_panel);
        listPanel = findViewById(R.id.list_panel);
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.transaction_list));
        ((LinearLayout)findViewById(R.id.layout_title)).setOnClickListener(this);
        ((Button)findViewById(R.id.btn_title_right)).setVisibility(View.GONE);


        /* Setup 'empty list panel' views */
        emptyLayout = (LinearLayout) findViewById(R.id.empty_list_view_layout);
        emptyLayout.setVisibility(View.GONE);
        TextView empty = (TextView) findViewById(R.id.text_view_empty_message);
        empty.setText(R.string.no_transactions);
        ((Button)findViewById(R.id.empty_list_btn_refresh)).setOnClickListener(this);

        /* Setup 'transactions list' views */
        listView = ((KyExpandableListView)findViewById(R.id.transaction_list));

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setOnChildClickListener(this);
        // Pull-to-refresh reloads page 0. Load-more requests the next page only while the total
        // says more rows exist.
        listView.setXListViewListener(new KyExpandableListView.Listener() {
            @Override
            public void onRefresh() {
                if(!loading) {
                    // Stops the pull indicators at once. loadTransactions then restarts the
                    // loading state when the device is online.
                    finishLoading();
                    if( ConnectivityManager.refreshNetworkState() ) {
                        currentPage = 0;
                        loadTransactions(false, true);
                    }else {
                        finishLoading();
                        showNoInternetToast();
                        showListPanel();
                    }
                }
            }
            @Override
            public void onRefreshTime() {
                updateRefreshTime();
            }
            @Override
            public void onLoadMore() {
                if(!loading) {
                    // Suppose PAGE_SIZE were 20 and totalCount 45. On page 1, 45 > 40, so page 2
                    // is requested. On page 2, 45 > 60 is false, so loading just stops.
                    if(totalCount > (currentPage + 1) * StoragePaths.PAGE_SIZE) {
                        currentPage++;
                        loadTransactions(false, false);
                    }else {
                        finishLoading();
                    }
                }
            }
        });
        // Both lists are null on a fresh start. Otherwise restored data exists, so the list panel
        // is shown right away.
        if ((monthStats == null) && (transactions == null)) {
            monthStats = new ArrayList<>();
            transactions = new ArrayList<>();
        }else {
            if(listPanel.getVisibility() == View.GONE) {
                notificationPanel.setVisibility(View.GONE);
                listPanel.setVisibility(View.VISIBLE);
            }
        }
        // The adapter receives the same list objects that later updates fill in place.
        adapter = new TransactionAdapter(this, monthStats, transactions);
        listView.setAdapter(adapter);
        if (monthStats != null) {
            if (monthStats.size() > 0) {
                listView.expandGroup(0);
            }
        }

        updateRefreshTime();
        // Uses the restored flag, or false on a fresh start, to set the footer.
        updateFooter(moreInfoAvailable);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        try {
            // Uses the same keys that onCreate reads. If serialization fails, the puts that follow
            // are skipped and only the error is logged.
            String transactionsString = JsonMapper.mapper().writeValueAsString(transactions);
            outState.putString("extra_transaction_child", transactionsString);
            String monthStatsString = JsonMapper.mapper().writeValueAsString(monthStats);
            outState.putString("extra_transaction_month_stats", monthStatsString);
            outState.putInt("extra_transaction_number", totalCount);
            outState.putInt("extra_transaction_current_page",currentPage);
            outState.putBoolean("transaction_info",moreInfoAvailable);
        } catch (Exception e) {
            AppLog.e(Log.getStackTraceString(e));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers before any load is submitted, so the results reach this activity.
        QrTransactionManager.getInstance().register(this);

        // The first resume starts a remote page load when online and, in every case, a local store
        // load. When offline, the spinner is stopped and a toast is shown.
        if( ConnectivityManager.refreshNetworkState() ) {
            if(!paused) {
                loadTransactions(false, true);
            }
        }else {
            showNoInternetToast();
            finishLoading();
            showListPanel();
        }

        if(!paused) {
            // load from db
            loadTransactions(true, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onActivityResult also sets this flag, so returning from the details screen does not
        // reload the list.
        paused = true;
    }

    @Override
    protected void onDestroy() {
        QrTransactionManager.getInstance().unregister(this);
        dismissProgress();
        super.onDestroy();
    }

    // Submits a remote or local request for the current page and returns its id
    private long fetchTransactions(boolean localOnly) {
        QrTransactionManager.getInstance();
        UploadRequest request;
        // Uses the local store whenever the device is offline, even when a remote load was asked
        // for.
        if( ConnectivityManager.refreshNetworkState() && !localOnly ) {
            request = new RemoteTransactionsRequest(currentPage);
        }else {
            request = new LocalTransactionsRequest(currentPage);
        }
        RequestManager.getInstance().submit(request);
        return request.getRequestId();
    }

    private void loadTransactions(boolean localOnly, boolean loadingDialog) {
        // Local-only loads leave the loading flag and the spinner alone, so they never block user
        // actions.
        if(!localOnly) {
            loading = true;
            if(loadingDialog) {
                listView.setLoadingState();
            }
        }
        // Only a remote load records its id in loadRequestId.
        if( ConnectivityManager.refreshNetworkState() && !localOnly ) {
            loadRequestId = fetchTransactions(localOnly);
        }else {
            if(!localOnly) {
                // A remote load that was asked for while offline ends its loading state here and
                // then falls through to a local load.
                if (!ConnectivityManager.refreshNetworkState()) {
                    showNoInternetToast();
                    finishLoading();
                    showListPanel();
                }
            }
            // The id is not stored, so a local result is matched against whatever value
            // loadRequestId holds at that moment.
            fetchTransactions(localOnly);
        }
    }

    /**
     * Clears both pull indicators along with the flag, so every path that ends a load calls this.
     */
    final void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        loading = false;
    }

    final void updateRefreshTime() {
        // Reads a stored timestamp string. When there is none, the header shows "never". Otherwise
        // it shows the elapsed time followed by "ago".
        String firstTime = KYApplication.getInstance().getPreferences().getString("lastTransactionsTimestamp", null);

        if (firstTime == null) {
            if (listView != null) {
                listView.setRefreshTime(" " + getResources().getString(R.string.never));
            }
        }else {
            LocalDateTime last = CscValidator.getParser().parse(firstTime);
            if (listView != null) {
                String ls = " " + CscValidator.formatElapsed(last) + " " + getString(R.string.ago);
                listView.setRefreshTime(ls);
            }
        }
    }
    private void updateFooter(boolean moreInfo) {
        // Checks whether more rows exist, or whether the total is unknown (-1). When moreInfo is
        // true, the footer shows the "view more" text in either branch. When it is false,
        // load-more is enabled and the footer shown only if another page exists, and both are
        // hidden otherwise.
        if (totalCount == -1 || totalCount > (currentPage + 1) * StoragePaths.PAGE_SIZE) {
            if (moreInfo) {
                listView.setFooterText(getString(R.string.transaction_info_view_more));
            }else if (totalCount == -1) {
                listView.hideFooter();
                listView.setPullLoadEnable(false);
            }else {
                listView.setPullLoadEnable(true);
                listView.showFooter();
            }
        }else {
            if (moreInfo) {
                listView.setFooterText(getString(R.string.transaction_info_view_more));
            }else {
                listView.hideFooter();
                listView.setPullLoadEnable(false);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.layout_title:
            {
                onBackPressed();
                break;
            }
            case R.id.empty_list_btn_refresh:
            {
                if(!loading) {
                    // Starts again from page 0 so the result replaces the list.
                    currentPage = 0;
                    loadTransactions(false, true);
                }
                break;
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if(!loading) {
            // The flat index is the child id plus childPosition, so it depends on the id the
            // adapter reports for each child. The bounds check drops taps that fall outside the
            // list.
            int posinthere = (int) id + childPosition;
            if( ( transactions != null ) && ( transactions.size() > posinthere ) ) {
                showProgress(R.string.generic_loading);
                selectedPosition = posinthere;
                // The request id is kept so that onDetailLoaded and onDetailFailed respond only to
                // this tap.
                UploadRequest request = UploadRequestFactory.createDetail(transactions.get(posinthere).getId(), true);
                detailRequestId = request.getRequestId();
                RequestManager.getInstance().submit(request);
            }
        }else {
            showToast(getString(R.string.processing_request_general_message));
        }
        // Returns true in every case, which consumes the click even while a load is running.
        return true;
    }

    @Override
    public final void onDetailLoaded(long requestId, final Transaction transaction) {
        // A detail response for an older tap is ignored. The id is reset so that a repeated
        // callback for the same request does nothing.
        if(this.detailRequestId == requestId) {
            this.detailRequestId = 0;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
            if(transaction != null) {
                Intent intent = new Intent(TransactionListActivity.this, TransactionDetailsActivity.class);
                intent.putExtra("transaction_id", transaction.getId());
                // The position is sent along so onActivityResult can update the same row.
                intent.putExtra("transaction_position", selectedPosition);
                startActivityForResult(intent, 53248);
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showAlert(TransactionListActivity.this, R.string.transaction_refresh_list_title, R.string.transaction_refresh_list_message);
                    }
                });
            }
        }
    }

    @Override
    public final void onTransactionsLoaded(final long requestId, List<Transaction> list, final int total) {
        // The total is stored before the request id is checked, so a stale response still updates
        // it.
        totalCount = total;

        final List<Transaction> partition = new ArrayList<>();
        if( list != null ) {
            for (Transaction ttr : list) {
                // Rows with status INITIALIZED are never shown.
                if (!ttr.getStatus().equals(Transaction.TransactionStatus.INITIALIZED)) {
                    partition.add(ttr);
                }
            }
        }else {
            // A null list is dropped only when it belongs to a stale tracked request. A non-null
            // list is merged whatever its id.
            if( ( loadRequestId != requestId ) && ( loadRequestId != 0 ) ) {
                return;
            }
        }
        // If every row on a page was filtered out and more pages exist, the next page is fetched
        // at once. For example, with a total of 45, a page size of 20 and page 0 all INITIALIZED,
        // page 1 is requested.
        if ((partition.size() == 0) && (totalCount > (currentPage + 1) * StoragePaths.PAGE_SIZE)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentPage++;
                    loadTransactions(false, true);
                }
            });
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The month stats are built on the UI thread, so the staging lists and the adapter
                // lists are only touched there.
                moreInfoAvailable = buildMonthStats(partition, total);
                showListPanel();
                monthStats.clear();
                transactions.clear();
                monthStats.addAll(pendingMonthStats);
                transactions.addAll(pendingTransactions);
                pendingTransactions.clear();
                pendingMonthStats.clear();
                adapter.notifyDataSetChanged();
                // Only the matching request, or an untracked one, ends the loading state and
                // toggles the empty view.
                if( ( loadRequestId == requestId ) || ( loadRequestId == 0 ) ) {
                    loadRequestId = 0;
                    if((TransactionListActivity.this.transactions != null) && (TransactionListActivity.this.transactions.size() > 0)) {
                        emptyLayout.setVisibility(View.GONE);
                    }else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    updateRefreshTime();
                    finishLoading();
                }
                if(TransactionListActivity.this.monthStats != null) {
                    // The first group is expanded only when the list holds at most one page.
                    if ((TransactionListActivity.this.transactions.size() > 0) && (TransactionListActivity.this.transactions.size() <= StoragePaths.PAGE_SIZE)) {
                        listView.expandGroup(0);
                    }
                }
                updateFooter(moreInfoAvailable);
            }
        });

    }

    private boolean buildMonthStats(List<Transaction> partition, int total) {
        pendingMonthStats = new ArrayList<>();
        pendingTransactions = new ArrayList<>();
        // Copies the current rows so they can be merged. On page 0 they are discarded, so a
        // refresh replaces the list instead of adding to it.
        pendingMonthStats.addAll(monthStats);
        pendingTransactions.addAll(transactions);
        if (0 == currentPage) {
            pendingTransactions.clear();
        }
        AppLog.d(pendingTransactions.size() + "   " + pendingMonthStats.size());
        // Merges the new rows with the kept ones and puts them into Transaction's natural order.
        // The old month stats are then thrown away and rebuilt from scratch.
        partition.addAll(pendingTransactions);
        Collections.sort(partition);
        pendingMonthStats.clear();
        pendingTransactions.clear();
        if ((partition == null) || (partition.size() == 0)) {
            return false;
        }

        int count = 0;
        MonthStats mstats;                  // Current computed month stats
        List<MonthStats> splitMonthStats = new ArrayList<>();
        // The first section is never compared with the current month, because only a change of
        // month is checked.
        int year = partition.get(0).getCreateTime().getYear();
        int month = partition.get(0).getCreateTime().getMonthOfYear();
        mstats = new MonthStats();
        mstats.year = year;
        mstats.month = month;
        LocalDateTime now = LocalDateTime.now();
        boolean moreInfoFlag = false;
        for (Transaction tr: partition) {                    // Iterate across loaded transactions
            count++;
            year = tr.getCreateTime().getYear();
            month = tr.getCreateTime().getMonthOfYear();
            if (mstats.year != year || mstats.month != month) {  // Need to roll over?
                // Reaching a section whose month equals now's ends the walk. Every item after
                // the current one is dropped, and the current item stays in the list without being
                // counted into mstats.
                if (month != now.getMonthOfYear()) {
                    mstats.totalCount = total;
                    splitMonthStats.add(mstats);
                    mstats = new MonthStats();
                    mstats.year = year;
                    mstats.month = month;
                }else {
                    moreInfoFlag = true;
                    for (int i = partition.size() - 1; i >= count; i--) {
                        partition.remove(i);
                    }
                    break;
                }
            }
            mstats.transactionCount++;
            if (tr.getInitiatedBy().equals("payer")) {
                // A null amount counts as 0. A non-numeric amount makes Double.parseDouble throw
                // NumberFormatException.
                mstats.payerAmount += Double.parseDouble(tr.getAmount() != null ? tr.getAmount() : String.valueOf(0));
            }else {
                mstats.otherAmount += Double.parseDouble(tr.getAmount() != null ? tr.getAmount() : String.valueOf(0));
            }
        }
        // Closes the last open group. Every group carries the same overall total.
        mstats.totalCount = total;
        splitMonthStats.add(mstats);
        pendingMonthStats.addAll(splitMonthStats);
        pendingTransactions.addAll(partition);
        return moreInfoFlag;
    }

    @Override
    public final void onDetailFailed(long requestId, KYException error) {
        // Accepts a failure for the current tap, or any failure when no detail request is tracked.
        if( ( this.detailRequestId == requestId) || ( this.detailRequestId == 0 ) ) {
            this.detailRequestId = 0;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    DialogUtils.showAlert(TransactionListActivity.this, R.string.transaction_refresh_list_title, R.string.transaction_refresh_list_message);
                }
            });
        }
    }

    @Override
    public final void onLoadFailed(final long requestId, final KYException error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Steps back one page, so the next load-more asks for the page that failed.
                if(currentPage > 0) {
                    currentPage--;
                }
                showListPanel();
                // Only a running load that matches, or an untracked one, is ended here. The toast
                // is shown in every case.
                if(loading && ((loadRequestId == requestId) || (loadRequestId == 0))) {
                    loadRequestId = 0;
                    if((TransactionListActivity.this.transactions != null) && (TransactionListActivity.this.transactions.size() > 0)) {
                        emptyLayout.setVisibility(View.GONE);
                    }else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    finishLoading();
                }
                if (error != null) {
                    Toast.makeText(KYApplication.getInstance().getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(KYApplication.getInstance().getApplicationContext(), R.string.transactions_general_error_list, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Makes sure the list panel is visible instead of the notification panel. Calling it when the
     * list is already shown changes nothing.
     */
    final void showListPanel() {
        if((notificationPanel != null) && (notificationPanel.getVisibility() == View.VISIBLE)) {
            notificationPanel.setVisibility(View.GONE);
        }
        if((listPanel != null) && ((listPanel.getVisibility() == View.GONE) || (listPanel.getVisibility() == View.INVISIBLE))) {
            listPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 53248: {
                // onActivityResult runs before onResume, so this stops the list from being
                // reloaded on return.
                paused = true;
                if( data != null ) {
                    selectedPosition = data.getIntExtra("transaction_position", 0);
                    try {

                        String newstatus =  data.getStringExtra("transaction_status");
                        // The returned status arrives as a JSON string. The row is updated only if
                        // the position is still inside the list.
                        Transaction.TransactionStatus status =  JsonMapper.mapper().readValue(newstatus, Transaction.TransactionStatus.class);
                        if(selectedPosition < transactions.size()){
                            Transaction tr = transactions.get(selectedPosition);
                            tr.setStatus(status);
                        }
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        AppLog.e(Log.getStackTraceString(e));
                    }
                    // Maps a flat position to a group and child using the group counts. For
                    // example, with counts [3, 4] and position 5, the loop gives group 1, child 2.
                    // The last group takes any overflow.
                    int group = 0;
                    int child = selectedPosition;
                    while ((group < monthStats.size() - 1) && (child >= monthStats.get(group).transactionCount)) {
                        child -= monthStats.get(group).transactionCount;
                        group++;
                    }
                    listView.setSelectedChild(group, child, true);
                }
                break;
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passes the outstanding remote load id to handleCancelResult so the pending load is
        // cancelled.
        if (loadRequestId != 0) {
            handleCancelResult(loadRequestId, null, false);
        }
    }
}
