/*
 * Fills TransactionSuccessActivity's views from the Transaction in the "constant_trans" extra. It
 * picks one of four layouts by comparing the "id" preference with getFeeCurrency or getRate, and
 * by whether getPayerName equals "payer". The four layouts differ in labels, amount sign, amount
 * getter and whether the service-charge line shows. Phone-like text is masked, and the times and
 * remark are set in every case, even when no branch matches.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.util.CommonUtils;

class TransactionSuccessReceiver extends BroadcastReceiver {
    final TransactionSuccessActivity activity;

    TransactionSuccessReceiver(TransactionSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        // The Transaction is stored on the activity first, and everything below reads it back from
        // there.
        activity.transaction = (Transaction) intent.getSerializableExtra("constant_trans");
        activity.transactionIdText.setText(activity.transaction.getPayeeName());
        // The state text is the same fixed completed message for every record.
        activity.stateText.setText("交易完成");
        // Branches are tested in order, so an id equal to both getFeeCurrency and getRate takes a
        // getFeeCurrency branch. A missing id preference is read as "" and matches only an empty
        // field.
        if (KYApplication.getInstance()
                .getPreferences()
                .getString("id", "")
                .equals(activity.transaction.getFeeCurrency())
                && "payer".equals(activity.transaction.getPayerName())) {

            activity.payerLabel.setText("收款方账号");
            activity.receiverLabel.setText("收款方名称");

            // The regex keeps the first three and last four of eleven digits, so "12345678901"
            // shows as "123****8901"; text with no such run is unchanged.
            activity.otherSidePhoneText.setText(activity.transaction.getMemo()
                    .replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            activity.otherSideNameText.setText(activity.transaction.getPayeeAccount());
            activity.titleText.setText("交易详情");

            // Only this branch shows getAmount, with a minus sign, and hides the service charge.
            activity.transactionMoneyText.setText("-" + activity.transaction.getAmount());
            activity.serviceChargeText.setVisibility(View.GONE);
        } else if (KYApplication.getInstance()
                .getPreferences()
                .getString("id", "")
                .equals(activity.transaction.getRate())
                && !"payer".equals(activity.transaction.getPayerName())) {
            // 收款
            activity.titleText.setText("交易详情");
            activity.payerLabel.setText("付款方账号");
            activity.receiverLabel.setText("付款方名称");
            // Both getRate branches show getPayTime with a plus sign and a visible service-charge
            // line built from getUpdatedAt and the yen string.
            activity.transactionMoneyText.setText("+" + activity.transaction.getPayTime());
            activity.serviceChargeText.setVisibility(View.VISIBLE);
            activity.serviceChargeText.setText("已扣除服务费" + activity.transaction.getUpdatedAt()
                    + KYApplication.getInstance()
                            .getResources()
                            .getString(R.string.yen));
            activity.otherSidePhoneText.setText(activity.transaction.getBankNo()
                    .replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            activity.otherSideNameText.setText(activity.transaction.getReference());
        } else if (KYApplication.getInstance()
                .getPreferences()
                .getString("id", "")
                .equals(activity.transaction.getFeeCurrency())
                && !"payer".equals(activity.transaction.getPayerName())) {

            // Same getFeeCurrency match as the first branch, but with payer-side labels and
            // getPayTime shown with a minus sign.
            activity.otherSidePhoneText.setText(activity.transaction.getMemo()
                    .replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            activity.otherSideNameText.setText(activity.transaction.getPayeeAccount());
            activity.titleText.setText("交易详情");
            activity.payerLabel.setText("付款方账号");
            activity.transactionMoneyText.setText("-" + activity.transaction.getPayTime());
            activity.receiverLabel.setText("付款方名称");
            activity.serviceChargeText.setVisibility(View.GONE);
        } else if (KYApplication.getInstance()
                .getPreferences()
                .getString("id", "")
                .equals(activity.transaction.getRate())
                && "payer".equals(activity.transaction.getPayerName())) {
            // This mirrors the getRate branch above for a "payer" record: same labels, plus sign,
            // masked getBankNo and visible service charge.
            activity.titleText.setText("交易详情");
            activity.payerLabel.setText("付款方账号");
            activity.receiverLabel.setText("付款方名称");

            activity.transactionMoneyText.setText("+" + activity.transaction.getPayTime());
            activity.serviceChargeText.setText("已扣除服务费" + activity.transaction.getUpdatedAt()
                    + activity.getResources()
                            .getString(R.string.yen));
            activity.otherSidePhoneText.setText(activity.transaction.getBankNo()
                    .replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            activity.otherSideNameText.setText(activity.transaction.getReference());
            activity.serviceChargeText.setVisibility(View.VISIBLE);
        }

        // Shared by all branches: start and end times come from getCurrency and getChannel through
        // CommonUtils.formatDateTimeSeconds.
        activity.startingTimeText.setText(CommonUtils.formatDateTimeSeconds(activity.transaction.getCurrency()));
        activity.endTimeText.setText(CommonUtils.formatDateTimeSeconds(activity.transaction.getChannel()));
        activity.remarkText.setText(activity.transaction.getNote());
    }
}
