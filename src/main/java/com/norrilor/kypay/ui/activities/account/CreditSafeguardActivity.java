/*
 * Shows credit-safeguard totals received as intent extras above a paged, pull-to-refresh list of
 * records for the current participant. onCreate reads the two amounts, then initTitle and
 * initViews build the screen and attach the pull-to-refresh and load-more listeners. onStart
 * registers the success and error receivers, then calls loadData(true); onStop unregisters them.
 * loadData builds the query URL from the stored participant id and the shared pageIndex and queues
 * a request. The receivers and listeners receive this activity, and safeguardItems is the list the
 * adapter displays.
 */
package com.norrilor.kypay.ui.activities.account;

import com.android.volley.toolbox.JsonArrayRequest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.safeguard.CreditSafeguardApi;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.widgets.listview.ListHeaderView;
import com.norrilor.kypay.ui.widgets.listview.PagingListView;
import com.norrilor.kypay.ui.widgets.ptr.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用保障
 */
public class CreditSafeguardActivity extends BaseActivity implements View.OnClickListener {
	private TextView qyMoneyView;
	private TextView dfbMoneyView;
	/** 标题栏 */
	private TextView titleView;
	/** 返回 */
	private ImageView backIcon;
	/** 接口请求成功失败广播 */
	private BroadcastReceiver safeguardSuccessReceiver;
	/**
	 * Paired with safeguardSuccessReceiver; both are created in onStart and nulled in onStop.
	 */
	private BroadcastReceiver safeguardErrorReceiver;
	private String qyAmount;
	private String dfbAmount;
	PullToRefreshLayout pullFrame;
	PagingListView listView;
	RelativeLayout emptyView;
	private TextView emptyMessageView;
	private ListHeaderView pullHeader;
	private CreditSafeguardAdapter safeguardAdapter;
	/**
	 * Page sent with the next request; loadData(true) resets it to 0.
	 */
	int pageIndex = 0;
	View twoLineView;
	/** 数据集合 */
	List safeguardItems;

	public CreditSafeguardActivity() {
		this.safeguardItems = new ArrayList();
	}

	/**
	 * 加载列表数据
	 */
	void loadData(boolean pickData) {
		// true restarts at page 0; false sends whatever pageIndex currently holds.
		if (pickData) {
			this.pageIndex = 0;
		}
		String participantId = KYApplication.getInstance().getPrefs().getString("id", "");
		// With a stored id of 42 the query part is
		// "participant_id=42&sort=-start_date&flag=ALL&income=all"; a missing id leaves
		// participant_id empty.
		String url = ApiUrls.indemnityAmountUrl + "participant_id=" + participantId + "&sort=-start_date&flag=ALL&income=all";
		JsonArrayRequest request = CreditSafeguardApi.newSafeguardRequest(this, url, pageIndex);
		KYApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		titleView = ((TextView) findViewById(R.id.tv_center_title));
		titleView.setText(R.string.credit_safeguard_detail);
		backIcon = ((ImageView) findViewById(R.id.iv_left_back));
		backIcon.setOnClickListener(this);
	}

	/**
	 * 注册接口请求广播事件
	 */
	private void registerReceivers() {
		IntentFilter successFilter = new IntentFilter();
		successFilter.addAction("com.kypay.credit_safeguard_success");
		safeguardSuccessReceiver = new CreditListReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(safeguardSuccessReceiver, successFilter);
		IntentFilter errorFilter = new IntentFilter();
		errorFilter.addAction("com.kypay.credit_safeguard_error");
		safeguardErrorReceiver = new CreditErrorReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(safeguardErrorReceiver, errorFilter);
	}

	private void unregisterReceivers() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(safeguardSuccessReceiver);
		safeguardSuccessReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(safeguardErrorReceiver);
		safeguardErrorReceiver = null;
	}

	/**
	 * 初始化页面控件
	 */
	public void initViews() {
		this.twoLineView = findViewById(R.id.two_line);
		this.dfbMoneyView = ((TextView) findViewById(R.id.tv_dfb_money));
		// dfbAmount and qyAmount are read from the intent in onCreate before initViews runs, so
		// the totals are ready here.
		this.dfbMoneyView.setText(this.dfbAmount);
		this.qyMoneyView = ((TextView) findViewById(R.id.tv_qyd_money));
		this.qyMoneyView.setText(this.qyAmount);
		this.emptyView = ((RelativeLayout) findViewById(R.id.empty_system));
		this.emptyMessageView = ((TextView) findViewById(R.id.text_view_empty_message));
		this.emptyMessageView.setText(R.string.no_credit);
		this.listView = ((PagingListView) findViewById(R.id.lv_credit_safeguard));
		this.pullHeader = new ListHeaderView(this);
		this.pullFrame = ((PullToRefreshLayout) findViewById(R.id.rotate_header_list_view_frame));
		this.pullFrame.setHeaderView(this.pullHeader);
		this.pullFrame.setPtrHandler(new CreditPullRefreshListener(this));
		this.pullFrame.addPtrUIHandler(this.pullHeader);
		this.safeguardAdapter = new CreditSafeguardAdapter(this, this.safeguardItems);
		this.listView.setAdapter(this.safeguardAdapter);
		// Paging starts disabled until a response reports more items.
		this.listView.setHasMoreItems(false);
		this.listView.setPagingableListener(new CreditLoadMoreListener(this));
	}

	@Override
	public void onClick(View view) {
		// Only the back icon is handled; it finishes the activity.
		switch (view.getId()) {
			case R.id.iv_left_back:
				finish();
				return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_safeguard);
		// The extras must be read before initViews, which displays them; a missing extra leaves
		// its text view empty.
		Intent intent = getIntent();
		this.qyAmount = intent.getStringExtra("indemnityAmountQYD");
		this.dfbAmount = intent.getStringExtra("indemnityAmountDFB");
		initTitle();
		initViews();
	}

	/**
	 * Receivers are registered before the first page is requested, so the response has a listener;
	 * each return to the foreground reloads from page 0.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		registerReceivers();
		loadData(true);
	}

	@Override
	protected void onStop() {
		// Unregistering here matches the registration in onStart, so results that arrive while
		// stopped are not delivered to this screen.
		super.onStop();
		unregisterReceivers();
	}
}
