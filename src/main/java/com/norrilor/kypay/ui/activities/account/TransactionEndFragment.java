/*
 * Shows the details of a transaction passed in the fragment arguments under "TrChildItems", with a
 * cancel action. onCreateView binds the views, shows loading and registers four local broadcast
 * receivers through CommonUtils.updateReceivers. It then queues a detail request keyed by the
 * item's fee value. Detail and cancel results arrive at those receivers, and the same map is
 * unregistered in onDestroyView. The fragment consumes every touch so taps do not reach views
 * beneath it.
 */
package com.norrilor.kypay.ui.activities.account;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.transaction.TransactionRequests;
import com.norrilor.kypay.transaction2.TransactionDetailRequests;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

import java.util.HashMap;

public class TransactionEndFragment extends AbstractBaseFragement implements View.OnClickListener, View.OnTouchListener {

	private ImageView backButton;
	private TextView titleText;
	TextView rightTitleText;
	private RequestQueue requestQueue;
	TextView transactionIdText;
	TextView otherSidePhoneText;
	TextView otherSideNameText;
	TextView moneyText;
	TextView startTimeText;
	TextView endTimeText;
	TextView remarkText;
	TextView serviceChargeText;
	TextView nameText;
	View cancelReasonLayout;
	private Transaction transactionItem;
	Transaction transactionItemCopy;
	View finishTimeLayout;
	private TextView cancelText;
	TextView cancelTextView;
	TextView accountText;
	TextView transactionStateText;
	/**
	 * Maps each broadcast action to its receiver, so one call registers or unregisters the whole
	 * set.
	 */
	private final HashMap receiverMap = new HashMap();

	private void fetchTransactionDetail() {
		// No request is queued when the argument is missing, and the loading shown in onCreateView
		// is left to the receivers.
		if (getArguments().get("TrChildItems") != null) {
			JsonObjectRequest request = TransactionDetailRequests.createDetailRequest(getActivity(), transactionItem.getFee());
			requestQueue.add(request);
		}
	}

	private void registerReceivers() {
		// 交易详情get成功广播
		receiverMap.put("com.auto.heavenpie.get_success", new TransactionEndDetailReceiver(this));

		// 交易详情get失败广播
		receiverMap.put("com.auto.heavenpie.get_fail", new TransactionEndLoadingReceiver(this));

		receiverMap.put("com.cancel.success", new TransactionEndPopReceiver(this));

		receiverMap.put("com.cancel.fail", new TransactionEndLoadingDismissReceiver(this));

		// Registration happens before the request is queued, so a quick reply still finds its
		// receiver.
		CommonUtils.updateReceivers(receiverMap, "REGIST");
		fetchTransactionDetail();
	}

	public void bindViews(View rootView) {
		requestQueue = KYApplication.getInstance().getRequestQueue();
		// The argument must hold a Transaction; fetchTransactionDetail reads its fee value as the
		// lookup key.
		transactionItem = (Transaction) getArguments().get("TrChildItems");

		backButton = (ImageView) rootView.findViewById(R.id.iv_left_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) rootView.findViewById(R.id.tv_center_title);
		titleText.setText("交易详情");
		transactionStateText = (TextView) rootView.findViewById(R.id.transaction_state_text);
		cancelReasonLayout = rootView.findViewById(R.id.rl_cancel_reason);
		finishTimeLayout = rootView.findViewById(R.id.rl_finish_time);
		cancelText = (TextView) rootView.findViewById(R.id.tv_cancel);
		cancelTextView = (TextView) rootView.findViewById(R.id.tv_cancel_text);

		rightTitleText = (TextView) rootView.findViewById(R.id.tv_right_title);
		rightTitleText.setText(getResources().getString(R.string.transaction_cancel));
		rightTitleText.setOnClickListener(this);

		transactionIdText = (TextView) rootView.findViewById(R.id.transaction_id);
		otherSidePhoneText = (TextView) rootView.findViewById(R.id.other_side_phone_number);
		otherSideNameText = (TextView) rootView.findViewById(R.id.other_side_name);
		moneyText = (TextView) rootView.findViewById(R.id.transaction_money_text);
		startTimeText = (TextView) rootView.findViewById(R.id.starting_time_text);
		endTimeText = (TextView) rootView.findViewById(R.id.end_time_text);
		remarkText = (TextView) rootView.findViewById(R.id.remark_text);
		serviceChargeText = (TextView) rootView.findViewById(R.id.service_charge_text);
		nameText = (TextView) rootView.findViewById(R.id.tv_name);
		accountText = (TextView) rootView.findViewById(R.id.tv_account);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_back:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.tv_right_title:
			// transactionItemCopy is not assigned by this class's own methods, so clicks do
			// nothing until something else sets it.
			if (transactionItemCopy == null) {
				break;
			}
			showLoading();
			// The cancel is sent as "AGREE" from "RECEIVER", using the remark text currently shown
			// as the reason. Its result arrives on "com.cancel.success" or "com.cancel.fail".
			KYApplication.getInstance().getRequestQueue().add(TransactionRequests.cancelTransaction(getActivity(), transactionItemCopy.getFee(), "AGREE", "RECEIVER",
					remarkText.getText().toString()));
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.transaction_end, container, false);
		rootView.setOnTouchListener(this);
		bindViews(rootView);
		showLoading();
		registerReceivers();
		LogUtils.logVerbose("bobo", "TransactionEnd    onCreateView");
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		CommonUtils.updateReceivers(receiverMap, "UNREGIST");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch on the root view, so taps do not fall through to the
		// screen behind this fragment.
		return true;
	}

}
