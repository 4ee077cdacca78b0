/*
 * Fills the completed-transaction detail fragment from a broadcast carrying a Transaction. After
 * hiding the loading view it stores the transaction on the fragment, then inside one try block
 * masks two fields, sets state text and visible rows by status, chooses payer or payee wording by
 * comparing the saved "id" preference with getFeeCurrency, and sets start time and remark. The
 * fragment's view fields must already be bound when the broadcast arrives.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

/**
 * 请求回调
 *
 */
class TransactionEndDetailReceiver extends BroadcastReceiver {

    final TransactionEndFragment fragment;

    TransactionEndDetailReceiver(TransactionEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hideLoading();
        // The Transaction comes serialized in the constant_trans extra; the payee name is set
        // before the try block, so it shows even if a later step fails.
        fragment.transactionItemCopy = (Transaction) intent.getSerializableExtra("constant_trans");
        fragment.transactionIdText.setText(fragment.transactionItemCopy.getPayeeName().trim());
        String sign = "";
        // Read as consumerId and compared with getFeeCurrency below to choose payee or payer
        // wording.
        String consumerId = KYApplication.getInstance().getPrefs().getString("id", "");
        try {
            String bankNo = fragment.transactionItemCopy.getBankNo();
            // Keeps the first three characters and everything from index 7 on, with four stars in
            // place of indices 3 to 6; an 11-character value keeps 3 + 4 characters around the
            // stars. A value shorter than 7 characters throws, and the catch then skips all
            // remaining steps.
            String phoneNumber = bankNo.substring(0, 3) + "****" + bankNo.substring(7, bankNo.length());
            String memo = fragment.transactionItemCopy.getMemo();
            // The memo is masked the same way and before the status checks, so a short memo also
            // stops every update that follows.
            memo = memo.substring(0, 3) + "****" + memo.substring(7, memo.length());
            // Status checks ignore case. REFUNDING shows the right title, a "--" end time, the
            // cancel reason when getBankName is non-empty, and hides the finish-time row.
            if ("REFUNDING".equalsIgnoreCase(fragment.transactionItemCopy.getStatus())) {
                fragment.rightTitleText.setVisibility(View.VISIBLE);
                fragment.endTimeText.setText("--");
                fragment.transactionStateText.setText("待取消");
                if (!TextUtils.isEmpty(fragment.transactionItemCopy.getBankName())) {
                    fragment.cancelTextView.setText(fragment.transactionItemCopy.getBankName());
                    fragment.cancelReasonLayout.setVisibility(View.VISIBLE);
                }
                fragment.finishTimeLayout.setVisibility(View.GONE);
                fragment.serviceChargeText.setVisibility(View.INVISIBLE);
            } else if ("CANCELLED".equalsIgnoreCase(fragment.transactionItemCopy.getStatus()) || "REFUNDED".equalsIgnoreCase(fragment.transactionItemCopy.getStatus())) {
                fragment.transactionStateText.setText("已取消");
                fragment.rightTitleText.setVisibility(View.GONE);
                // Cancelled and refunded transactions share this branch, with the end time
                // formatted from getChannel.
                fragment.endTimeText.setText(CommonUtils.formatDateTimeMinutes(fragment.transactionItemCopy.getChannel()));
                if (!TextUtils.isEmpty(fragment.transactionItemCopy.getBankName())) {
                    fragment.cancelTextView.setText(fragment.transactionItemCopy.getBankName());
                    fragment.cancelReasonLayout.setVisibility(View.VISIBLE);
                }
                fragment.serviceChargeText.setVisibility(View.INVISIBLE);
            } else if ("COMPLETED".equalsIgnoreCase(fragment.transactionItemCopy.getStatus())) {
                fragment.rightTitleText.setVisibility(View.GONE);
                fragment.endTimeText.setText(CommonUtils.formatDateTimeMinutes(fragment.transactionItemCopy.getChannel()));
                fragment.transactionStateText.setText("已完成");
            } else if ("PENDING".equalsIgnoreCase(fragment.transactionItemCopy.getStatus())) {
                // PENDING changes only the state text and its colour; an unrecognised status
                // leaves every state view untouched.
                fragment.transactionStateText.setText("进行中");
                fragment.transactionStateText.setTextColor(fragment.getResources().getColor(R.color.strong_hints_text_color));
            }
            // When consumerId equals getFeeCurrency, the other side is labelled payee with the
            // masked memo and the amount comes from getAmount with a "-" sign; otherwise it is
            // labelled payer with the masked bankNo, a fee line, and getPayTime with a "+" sign.
            if (consumerId.equals(fragment.transactionItemCopy.getFeeCurrency())) {
                fragment.nameText.setText("收款方名称");
                fragment.accountText.setText("收款方账号");
                // This hides the right title even after the REFUNDING branch made it visible.
                fragment.rightTitleText.setVisibility(View.GONE);
                fragment.otherSidePhoneText.setText(memo);
                fragment.otherSideNameText.setText(fragment.transactionItemCopy.getPayeeAccount());
                if ("CANCELLED".equalsIgnoreCase(fragment.transactionItemCopy.getStatus())
                        || "REFUNDED".equalsIgnoreCase(fragment.transactionItemCopy.getStatus())) {
                } else {
                    // Cancelled and refunded amounts keep the empty sign; other statuses show
                    // "12.3" as "-12.30".
                    sign = "-";
                }
                fragment.moneyText.setText(sign + String.format("%.2f", Double.valueOf(fragment.transactionItemCopy.getAmount())));
            } else {
                fragment.nameText.setText("付款方名称");
                fragment.accountText.setText("付款方账号");
                fragment.serviceChargeText.setText(fragment.getString(R.string.constant_str_str_fee_finished) + " " + String.format("%.2f", Double.valueOf(fragment.transactionItemCopy.getUpdatedAt())) + " 元");
                fragment.otherSidePhoneText.setText(phoneNumber);
                fragment.otherSideNameText.setText(fragment.transactionItemCopy.getPayerAccount());
                if ("CANCELLED".equalsIgnoreCase(fragment.transactionItemCopy.getStatus())
                        || "REFUNDED".equalsIgnoreCase(fragment.transactionItemCopy.getStatus())) {
                } else {
                    sign = "+";
                }
                fragment.moneyText.setText(sign + String.format("%.2f", Double.valueOf(fragment.transactionItemCopy.getPayTime())));
            }
            // The start time is set only when getCurrency is non-null and non-empty; otherwise the
            // view keeps its earlier text.
            if (fragment.transactionItemCopy.getCurrency() != null && !"".equals(fragment.transactionItemCopy.getCurrency())) {
                fragment.startTimeText.setText(CommonUtils.formatDateTimeMinutes(fragment.transactionItemCopy.getCurrency()));
            }

            if (fragment.transactionItemCopy.getNote() != null && !"".equals(fragment.transactionItemCopy.getNote())) {
                fragment.remarkText.setText(fragment.transactionItemCopy.getNote().trim());
            } else {
                fragment.remarkText.setText("");
            }
        } catch (Exception e) {
            // Any exception from parsing or masking is only logged, leaving the views set so far
            // in place.
            LogUtils.logVerbose("bobo", e.getMessage());
        }
    }
}
