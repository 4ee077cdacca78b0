/*
 * Fills CreateTransactionActivity from the Transaction carried in the "constant_trans" extra. It
 * saves several of its fields on the activity and in shared prefs for later steps, and sets the
 * id, time, status and remark texts. It then picks one of four layouts by comparing the saved user
 * "id" with the getFeeCurrency() and getRate() values and by testing whether getPayerName() is
 * "payer". A match on getFeeCurrency() shows the memo phone, the payee account and a minus sign; a
 * match on getRate() shows the bank-number phone, the reference and a plus sign.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

class TransactionDetailReceiver extends BroadcastReceiver {
    final CreateTransactionActivity activity;

    TransactionDetailReceiver(CreateTransactionActivity organize) {
        this.activity = organize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoading();
        // The loading indicator is hidden first, so a null intent still clears it but leaves every
        // view unchanged.
        if (intent == null) {
            return;
        }
        // The activity keeps this object, and every view below is filled from it.
        this.activity.transaction = ((Transaction) intent.getSerializableExtra("constant_trans"));
        // This is the transaction_id that ConfirmPaymentClickListener and
        // TransactionApprovedReceiver read later; commit() writes it synchronously.
        KYApplication.getInstance().getPrefs().edit().putString("transaction_id", this.activity.transaction.getFee()).commit();
        // The branches below compare the user's id with these same two getters.
        this.activity.srcId = this.activity.transaction.getFeeCurrency();
        this.activity.destId = this.activity.transaction.getRate();
        LogUtils.logVerbose("mDestId", "mDestId" + this.activity.destId);
        this.activity.initiatedBy = this.activity.transaction.getPayerName();
        this.activity.transactionIdText.setText(this.activity.transaction.getPayeeName());
        this.activity.startingTimeText.setText(CommonUtils.formatDateTimeSeconds(this.activity.transaction.getCurrency()));
        // The match ignores case, and only PENDING sets the status text; other statuses leave the
        // view's existing text.
        if (this.activity.transaction.getStatus().equalsIgnoreCase("PENDING")) {
            this.activity.transactionStateText.setText("进行中");
        }
        this.activity.remarkText.setText(this.activity.transaction.getNote());
        // Phone numbers are shown with the middle four digits masked
        if (KYApplication.getInstance().getPrefs().getString("id", "").equals(this.activity.transaction.getFeeCurrency())
                && "payer".equals(this.activity.transaction.getPayerName())) {
            // For example, 12345678901 becomes 123****8901; text without eleven digits in a row is
            // left unchanged.
            this.activity.oppositePhoneText.setText(this.activity.transaction.getMemo().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            this.activity.receivingSideText.setText(this.activity.transaction.getPayeeAccount());
            this.activity.payerNameText.setText("收款方账号");
            this.activity.receivingNameText.setText("收款方姓名");
            this.activity.paymentAmountText.setText("-" + this.activity.transaction.getAmount());
            // Each branch returns, so only the first match in this order applies; an id equal to
            // both values with payer "payer" takes this layout.
            return;
        } else if (KYApplication.getInstance().getPrefs().getString("id", "").equals(this.activity.transaction.getRate())
                && !"payer".equals(this.activity.transaction.getPayerName())) {
            // The user's id matches getRate() and the payer name is not "payer", so the
            // counterpart shown is the payer, with a plus amount.
            this.activity.oppositePhoneText.setText(this.activity.transaction.getBankNo().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            this.activity.paymentAmountText.setText("+" + this.activity.transaction.getAmount());
            this.activity.payerNameText.setText("付款方账号");
            this.activity.receivingNameText.setText("付款方姓名");
            this.activity.receivingSideText.setText(this.activity.transaction.getReference());
            return;
        } else if (KYApplication.getInstance().getPrefs().getString("id", "").equals(this.activity.transaction.getRate())
                && "payer".equals(this.activity.transaction.getPayerName())) {
            // Gives the same output as the branch above; only the payer-name test differs, so any
            // getRate() match shows the plus layout.
            this.activity.oppositePhoneText.setText(this.activity.transaction.getBankNo().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            this.activity.paymentAmountText.setText("+" + this.activity.transaction.getAmount());
            this.activity.payerNameText.setText("付款方账号");
            this.activity.receivingNameText.setText("付款方姓名");
            this.activity.receivingSideText.setText(this.activity.transaction.getReference());
            return;
        } else if (KYApplication.getInstance().getPrefs().getString("id", "").equals(this.activity.transaction.getFeeCurrency())
                && !"payer".equals(this.activity.transaction.getPayerName())) {
            // A getFeeCurrency() match with any other payer name gives the same minus layout as
            // the first branch. If the id matches neither value, no branch runs and the party
            // views keep their old text.
            this.activity.oppositePhoneText.setText(this.activity.transaction.getMemo().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            this.activity.paymentAmountText.setText("-" + this.activity.transaction.getAmount());
            this.activity.receivingSideText.setText(this.activity.transaction.getPayeeAccount());
            this.activity.payerNameText.setText("收款方账号");
            this.activity.receivingNameText.setText("收款方姓名");
        }
    }
}
