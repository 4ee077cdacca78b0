/*
 * Shows one transaction's details in a fragment: the Transaction comes from the "TrChildItems"
 * argument and a detail request is sent keyed by its getFee value. onCreateView must call
 * initViews before registerCallbacks, because registration uses the request queue and transaction
 * that initViews sets. Four receivers are kept in callbackMap, registered through
 * CommonUtils.updateReceivers with "REGIST" and removed with "UNREGIST" in onDestroyView. The home
 * button opens ExtractMoneyActivity with the stored withdraw amount.
 */
package com.norrilor.kypay.ui.activities.account;

import com.android.volley.RequestQueue;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.transaction2.TransactionDetailRequests;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonTransFragment extends AbstractBaseFragement implements
		View.OnClickListener, View.OnTouchListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_common_trans, container,
				false);
		// The root consumes every touch (see onTouch) so taps do not fall through it.
		view.setOnTouchListener(this);
		initViews(view);
		registerCallbacks();
		return view;
	}

	private ImageView backIcon;
	private TextView titleView;
	BaseAdapter detailAdapter;
	private RequestQueue requestQueue;
	private Transaction transaction;
	Transaction pendingTransaction;

	View homeButton;
	private ListView listView;
	TextView moneyText;
	TextView stateText;

	/**
	 * Maps each broadcast action to its receiver; the same map drives both registration and
	 * unregistration.
	 */
	private final HashMap callbackMap = new HashMap();
	final ArrayList<String[]> pendingCallbacks = new ArrayList<String[]>();

	private void registerCallbacks() {
		callbackMap.put("com.cancel.success", new TransCloseReceiver(this));
		callbackMap.put("com.cancel.fail", new TransRefreshReceiver(this));
		callbackMap.put("com.auto.heavenpie.get_success", new TransDetailReceiver(this));
		callbackMap.put("com.auto.heavenpie.get_fail", new TransDismissReceiver(this));
		CommonUtils.updateReceivers(callbackMap, "REGIST");
		// Needs transaction from initViews; its getFee value keys the detail request.
		requestQueue.add(TransactionDetailRequests.createDetailRequest(getActivity(), transaction.getFee()));
	}

	public void initViews(View view) {
		requestQueue = KYApplication.getInstance().getRequestQueue();
		Bundle arguments = getArguments();
		// getArguments() must be non-null and hold a Transaction under "TrChildItems", otherwise
		// this throws.
		Object obj = arguments.get("TrChildItems");
		transaction = ((Transaction) obj);
		backIcon = (ImageView) view.findViewById(R.id.iv_left_back);
		backIcon.setOnClickListener(this);
		homeButton = view.findViewById(R.id.button_return_home);
		homeButton.setOnClickListener(this);
		titleView = (TextView) view.findViewById(R.id.tv_center_title);
		titleView.setText("交易详情");
		listView = (ListView) view.findViewById(R.id.lv_trans_detail);
		detailAdapter = new TransListAdapter(this);
		listView.setAdapter(detailAdapter);
		moneyText = (TextView) view.findViewById(R.id.transaction_money_text);
		stateText = (TextView) view.findViewById(R.id.transaction_state_text);
		// The loading indicator stays up until a detail receiver responds.
		showLoading();
	}

	String extractMoney;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_back:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.button_return_home:
			Intent intent = new Intent(getActivity(), ExtractMoneyActivity.class);
			try {
				// Parses the stored "WITHDRAWMONEY" text, default "0.00": "12.50" is passed as
				// 12.5, and any non-numeric value falls into the catch and sends 0.00.
				SharedPreferences settingsPrefs = KYApplication.getInstance().getSettingsPrefs();
				String mMoney = settingsPrefs.getString("WITHDRAWMONEY", "0.00");
				intent.putExtra("mMoney", Double.parseDouble(mMoney));
				LogUtils.logVerbose("jack", "" + Double.parseDouble(mMoney));
			} catch (Exception e) {
				intent.putExtra("mMoney", 0.00);
				LogUtils.logVerbose("kypay","Withdraw Money  Number Format Exception ");
			}

			intent.putExtra("extractMoney", extractMoney);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Returning true consumes each touch event delivered to the root view.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}

	@Override
	public void onDestroyView() {
		// Undoes the registration made in onCreateView, keeping one receiver set per view
		// lifetime.
		super.onDestroyView();
		CommonUtils.updateReceivers(callbackMap, "UNREGIST");
	}
}
