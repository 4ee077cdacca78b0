/*
 * Builds the sign-transaction request body from the balances in the broadcast. It compares the
 * amount typed into moneyEdit with the afAccount and cfAccount strings from the intent, guided by
 * the activity's afChecked and cfChecked flags, and writes a royalty_paramet such as "AF_50" or
 * "AF_30&&CF_20". If the checked balances cannot cover the amount, it hides loading, shows a toast
 * and sends nothing.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.transaction.TransactionRequests;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splits the payment amount over the selected accounts and sends the
 * sign request.
 */
class PaymentRoyaltyReceiver extends BroadcastReceiver {
    final InitPaymentTransactionActivity activity;

    PaymentRoyaltyReceiver(InitPaymentTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("transactionId", intent.getStringExtra("transactionId"));
            // First pass: a checked AF balance that covers the amount wins, so af 80 with amount
            // 50 gives "AF_50". Failing that, a checked CF balance that covers it gives "CF_50".
            // With neither flag set, no royalty_paramet is written, yet the request is still sent.
            if (activity.afChecked && Double.parseDouble(intent.getStringExtra("afAccount")) >= Double.parseDouble(activity.moneyEdit.getText()
                    .toString())) {
                requestBody.put("royalty_paramet", "AF_" + activity.moneyEdit.getText()
                        .toString());
            } else if (activity.cfChecked && Double.parseDouble(intent.getStringExtra("cfAccount")) >= Double.parseDouble(activity.moneyEdit.getText()
                    .toString())) {
                requestBody.put("royalty_paramet", "CF_" + activity.moneyEdit.getText()
                        .toString());
            } else if (activity.afChecked
                    && !activity.cfChecked
                    && Double.parseDouble(intent.getStringExtra("afAccount")) <= Double.parseDouble(activity.moneyEdit.getText()
                    .toString())) {
                // AF is checked alone and did not cover the amount above, so the payment stops
                // here without a request.
                activity.hideLoading();
                ToastUtils.showShortToast("消费账户余额不足");
                return;
            } else if (activity.cfChecked
                    && !activity.afChecked
                    && Double.parseDouble(intent.getStringExtra("cfAccount")) <= Double.parseDouble(activity.moneyEdit.getText()
                    .toString())) {
                // The same stop applies when CF is checked alone and its balance is too small.
                activity.hideLoading();
                ToastUtils.showShortToast("现金账户余额不足");
                return;
            }
            // When both boxes are checked, this second pass can overwrite the first: af 30, cf 100
            // and amount 50 first give "CF_50", which then becomes "AF_30&&CF_20".
            if (activity.afChecked && activity.cfChecked) {
                if (Double.parseDouble(intent.getStringExtra("afAccount")) >= Double.parseDouble(activity.moneyEdit.getText()
                        .toString())) {
                    requestBody.put("royalty_paramet", "AF_" + activity.moneyEdit.getText()
                            .toString());
                } else {
                    // The split needs af plus cf to reach the amount; af 30 and cf 10 against 50
                    // stop here with a toast.
                    if (Double.parseDouble(intent.getStringExtra("afAccount")) + Double.parseDouble(intent.getStringExtra("cfAccount"))
                            < Double.parseDouble(activity.moneyEdit.getText().toString())) {
                        activity.hideLoading();
                        ToastUtils.showShortToast("账户余额不足");
                        return;
                    }
                    // The AF part is the raw afAccount string, and the CF part is the amount minus
                    // af, formatted by CommonUtils.formatAmount.
                    requestBody.put("royalty_paramet",
                            "AF_" + intent.getStringExtra("afAccount") + "&&" + "CF_"
                                    + CommonUtils.formatAmount(Double.parseDouble(activity.moneyEdit.getText()
                                            .toString()) - Double.parseDouble(intent.getStringExtra("afAccount"))));
                }
            } else if (activity.afChecked && !activity.cfChecked) {
                // With AF checked alone, a zero AF balance switches the parameter to "CF_" plus
                // the amount.
                if (Double.parseDouble(intent.getStringExtra("afAccount")) == 0) {
                    requestBody.put("royalty_paramet", "CF_" + activity.moneyEdit.getText()
                            .toString());
                }
            }

            requestBody.put("totalAmount", activity.moneyEdit.getText()
                    .toString());
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still queued with the fields already
            // put.
            e.printStackTrace();
        }
        LogUtils.logVerbose("initpayment", requestBody.toString());
        KYApplication.getInstance()
                .getRequestQueue()
                .add(TransactionRequests.signTransaction(activity, requestBody));

    }

}
