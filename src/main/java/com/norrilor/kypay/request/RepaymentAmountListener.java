/*
 * Turns a repayment-amount JSON response into a RepaymentBean and delivers it by local broadcast
 * instead of returning it. onResponse casts the payload and parseRepaymentAmount copies the
 * fields, then sends com.kypay.repayment_amount_success with the bean as a Serializable extra.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.model.RepaymentBean;

import org.json.JSONObject;

class RepaymentAmountListener implements Response.Listener {

	final OrderApi owner;
	final Context context;
	RepaymentAmountListener(OrderApi api, Context context) {
		owner = api;
		this.context = context;
	}

	@Override
	public void onResponse(Object o) {
		parseRepaymentAmount((JSONObject) o);
	}
	/**
	 * Each key is copied only if present, as text via optString, so a number such as 120.5 becomes
	 * "120.5"; for an absent key the setter is never called. A null json throws at the first has
	 * call.
	 */
	public void parseRepaymentAmount(JSONObject json) {
		RepaymentBean bean = new RepaymentBean();
		if (json.has("status")) {
			bean.setStatus(json.optString("status"));
		}
		if (json.has("accountDueAmount")) {
			bean.setAccountDueAmount(json.optString("accountDueAmount"));
		}
		if (json.has("remainDebt")) {
			bean.setRemainDebt(json.optString("remainDebt"));
		}
		if (json.has("totalPaid")) {
			bean.setTotalPaid(json.optString("totalPaid"));
		}
		if (json.has("totalDebt")) {
			bean.setTotalDebt(json.optString("totalDebt"));
		}
		if (json.has("userDueDate")) {
			bean.setUserDueDate(json.optString("userDueDate"));
		}
		if (json.has("userBillDate")) {
			bean.setUserBillDate(json.optString("userBillDate"));
		}
		if (json.has("reduction")) {
			bean.setReduction(json.optString("reduction"));
		}
		if (json.has("thisMonthDueDate")) {
			bean.setThisMonthDueDate(json.optString("thisMonthDueDate"));
		}

		if (json.has("nextMonthDueDate")) {
			bean.setNextMonthDueDate(json.optString("nextMonthDueDate"));
		}

		Intent intent = new Intent(
				"com.kypay.repayment_amount_success");
		Bundle bundle = new Bundle();
		// Receivers read the bean back under the "RepaymentBean" key.
		bundle.putSerializable("RepaymentBean", bean);
		intent.putExtras(bundle);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
