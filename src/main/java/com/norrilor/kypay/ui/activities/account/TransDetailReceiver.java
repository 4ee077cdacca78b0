/*
 * Fills the transaction detail fragment from the constant_trans extra. It stores the transaction,
 * sets a status label and shows the signed amount with two decimals. It then appends title/value
 * rows to pendingCallbacks and refreshes the adapter that shows them. Which rows appear, and in
 * what order, depends on the fragment's transType argument and on whether the reason matches
 * getFeeCurrency() or getRate().
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

class TransDetailReceiver extends BroadcastReceiver {

	TransDetailReceiver(CommonTransFragment fragment) {
		this.fragment = fragment;
	}
	final CommonTransFragment fragment;
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.hideLoading();
		fragment.pendingTransaction = (Transaction) intent
				.getSerializableExtra("constant_trans");

		String tag = fragment.pendingTransaction.getTag();
		// Status matching ignores case; an unmatched status leaves stateText unchanged.
		if ("REFUNDING"
				.equalsIgnoreCase(fragment.pendingTransaction.getStatus())) {
			fragment.stateText.setText("待取消");
		} else if ("CANCELLED"
				.equalsIgnoreCase(fragment.pendingTransaction.getStatus())
				|| "REFUNDED"
						.equalsIgnoreCase(fragment.pendingTransaction
								.getStatus())) {
			fragment.stateText.setText("已取消");
			// homeButton is shown only for a cancelled or refunded transaction whose tag is one of
			// the three settlement kinds.
			if ("order_settlement".equals(tag)
					|| "settlement".equals(tag)
					|| "cf_settlement".equals(tag)) {
				fragment.homeButton.setVisibility(View.VISIBLE);
			}
		} else if ("COMPLETED"
				.equalsIgnoreCase(fragment.pendingTransaction.getStatus())) {
			fragment.stateText.setText("已完成");
		} else if ("PENDING"
				.equalsIgnoreCase(fragment.pendingTransaction.getStatus())) {
			fragment.stateText.setText("进行中");
			fragment.stateText.setTextColor(fragment.getResources().getColor(
					R.color.strong_hints_text_color));
		}

		// The sign is "-" only when the stored id preference equals getFeeCurrency(). An amount of
		// " 12.5 " is trimmed and shown as -12.50 or +12.50; a non-numeric amount makes
		// Double.valueOf throw.
		String symbol = "+";
		if (KYApplication.getInstance().getPrefs()
				.getString("id", "")
				.equals(fragment.pendingTransaction.getFeeCurrency())) {
			symbol = "-";
		}
		fragment.moneyText
				.setText(symbol
						+ String.format(
								"%.2f",
								Double.valueOf(fragment.pendingTransaction
										.getAmount().trim())));
		// extractMoney keeps the raw amount string, not the formatted one.
		fragment.extractMoney = fragment.pendingTransaction.getAmount();

		String payer = fragment.pendingTransaction.getReason();
		String from = fragment.pendingTransaction.getFeeCurrency();
		String to = fragment.pendingTransaction.getRate();
		LogUtils.logVerbose("devlog", payer + "   " + from + "   " + to);

		// This method only appends to pendingCallbacks and never clears it, so a second broadcast
		// adds its rows after the first set.
		if ("return".equals(fragment.getArguments().getString(
				"transType"))) {
			fragment.pendingCallbacks.add(new String[] { "备注",
					fragment.pendingTransaction.getNote() });
			fragment.pendingCallbacks.add(new String[] { "创建时间",
					CommonUtils.formatDateTimeMinutes(fragment.pendingTransaction
							.getCurrency()) });
			fragment.pendingCallbacks.add(new String[] { "交易号",
					fragment.pendingTransaction.getPayeeName() });
		} else if ("withdraw".equals(fragment.getArguments()
				.getString("transType"))) {
			// from must be non-null here. When payer matches neither from nor to, no operator row
			// is added.
			if (from.equals(payer)) {
				fragment.pendingCallbacks.add(new String[] { "操作人",
						fragment.pendingTransaction.getCreatedAt() });
			} else if (to.equals(payer)) {
				fragment.pendingCallbacks.add(new String[] { "操作人",
						fragment.pendingTransaction.getPayerAccount() });
			}

			fragment.pendingCallbacks.add(new String[] { "创建时间",
					CommonUtils.formatDateTimeMinutes(fragment.pendingTransaction
							.getCurrency()) });
			fragment.pendingCallbacks.add(new String[] { "备注",
					fragment.pendingTransaction.getNote() });
			fragment.pendingCallbacks.add(new String[] { "交易号",
					fragment.pendingTransaction.getPayeeName() });
		} else {
			// Whether payer equals from or to decides which of getCreatedAt() and
			// getPayerAccount() is shown as the operator and which as the counterparty.
			if (from.equals(payer)) {
				fragment.pendingCallbacks.add(new String[] { "操作人",
						fragment.pendingTransaction.getCreatedAt() });
				fragment.pendingCallbacks.add(new String[] { "交易对方",
						fragment.pendingTransaction.getPayerAccount() });
			} else if (to.equals(payer)) {
				fragment.pendingCallbacks.add(new String[] { "操作人",
						fragment.pendingTransaction.getPayerAccount() });
				fragment.pendingCallbacks.add(new String[] { "交易对方",
						fragment.pendingTransaction.getCreatedAt() });
			}

			fragment.pendingCallbacks.add(new String[] { "备注",
					fragment.pendingTransaction.getNote() });
			fragment.pendingCallbacks.add(new String[] { "创建时间",
					CommonUtils.formatDateTimeMinutes(fragment.pendingTransaction
							.getCurrency()) });
			fragment.pendingCallbacks.add(new String[] { "交易号",
					fragment.pendingTransaction.getPayeeName() });
		}
		// Tells the adapter that reads pendingCallbacks to redraw with the new rows.
		fragment.detailAdapter.notifyDataSetChanged();
	}
}
