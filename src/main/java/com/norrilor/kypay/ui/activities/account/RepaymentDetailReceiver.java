/*
 * Broadcast receiver that fills the repayment detail fragment from the Transaction sent as the
 * serializable extra "constant_trans". It keeps the transaction as pendingItem and then sets the
 * payee, title, amount, start and end times, remark and type label. Most fields fall back to a
 * placeholder or keep their old text when the value is null or empty.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Transaction;

class RepaymentDetailReceiver extends BroadcastReceiver {
    final WithdrawRepaymentFragment fragment;

    RepaymentDetailReceiver(WithdrawRepaymentFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        this.fragment.hideLoading();
        this.fragment.pendingItem = ((Transaction) intent.getSerializableExtra("constant_trans"));
        this.fragment.transactionIdText.setText(this.fragment.pendingItem.getPayeeName().trim());
        // The three settlement tags, matched case-insensitively, get the can-get title. Every
        // other tag, including null, gets the repayment title.
        if (("order_settlement".equalsIgnoreCase(this.fragment.pendingItem.getTag()))
                || ("settlement".equalsIgnoreCase(this.fragment.pendingItem.getTag()))
                || ("cf_settlement".equalsIgnoreCase(this.fragment.pendingItem.getTag()))) {
            this.fragment.titleText.setText(this.fragment.getResources().getString(R.string.can_get));
        } else {
            this.fragment.titleText.setText(this.fragment.getResources().getString(R.string.repayment_btn_text));
        }
        // The amount is parsed as a double and shown with two decimals after the money symbol, so
        // " 12.5 " is shown as 12.50 after the symbol. A non-numeric amount throws
        // NumberFormatException.
        if ((this.fragment.pendingItem.getAmount() != null) && (!"".equals(this.fragment.pendingItem.getAmount())))
            this.fragment.moneyText.setText(this.fragment.getResources().getString(R.string.money_symbol)
                    + String.format("%.2f", new Object[] { Double.valueOf(this.fragment.pendingItem.getAmount().trim()) }));
        // The first 16 characters are kept and turned from yyyy-MM-ddTHH:mm into yyyy/MM/dd HH:mm,
        // so a shorter non-empty value throws. With no value the start text is left unchanged,
        // while the end text below shows "--".
        if ((this.fragment.pendingItem.getCurrency() != null) && (!"".equals(this.fragment.pendingItem.getCurrency())))
            this.fragment.startTimeText.setText(this.fragment.pendingItem.getCurrency().substring(0, 16)
                    .replaceAll("-", "/").replaceAll("T", " "));
        if ((this.fragment.pendingItem.getChannel() != null) && (!"".equals(this.fragment.pendingItem.getChannel())))
            this.fragment.endTimeText.setText(this.fragment.pendingItem.getChannel().substring(0, 16)
                    .replaceAll("-", "/").replaceAll("T", " "));
        else
            this.fragment.endTimeText.setText("--");
        if ((this.fragment.pendingItem.getNote() != null) && (!"".equals(this.fragment.pendingItem.getNote())))
            this.fragment.remarkText.setText(this.fragment.pendingItem.getNote().trim());
        else
            this.fragment.remarkText.setText("");
        String category = "";
        // A null or empty subject leaves the category empty. The empty check runs first but is
        // null-safe because the literal is the receiver.
        if ((!"".equalsIgnoreCase(this.fragment.pendingItem.getSubject())) && (this.fragment.pendingItem.getSubject() != null))
            category = this.fragment.pendingItem.getSubject();
        // The tag is upper-cased here, so it must be non-null at this point. The type comes from
        // the fragment's own transactionItem, not from the broadcast.
        this.fragment.typeText.setText(this.fragment.resolveTypeName(this.fragment.pendingItem.getTag().toUpperCase(), this.fragment.transactionItem
                .getType(), category));
    }
}
