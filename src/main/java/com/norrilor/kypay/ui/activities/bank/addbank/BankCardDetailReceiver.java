package com.norrilor.kypay.ui.activities.bank.addbank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.model.beans.BankCardDetailBean;
import com.norrilor.kypay.util.CommonUtils;

/**
 * Copies a fetched bank card into the form. The "bank_bean_list" extra must hold a BankCardDetailBean.
 */
class BankCardDetailReceiver extends BroadcastReceiver {
    final CreateBankActivity activity;

    BankCardDetailReceiver(CreateBankActivity createbankactivity) {
        super();
        activity = createbankactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        BankCardDetailBean bankBean2 = (BankCardDetailBean) intent
                .getSerializableExtra("bank_bean_list");
        activity.branchName = bankBean2.getBranchName();
        activity.branchCode = bankBean2.getBranchCode();
        // Shown as code then name, e.g. code 001 and name Main give "001,Main".
        activity.addressView.setText(activity.branchCode + ","
                + activity.branchName);
        activity.bankType = bankBean2.getBankType();
        // accountName is replaced only when it already contains one of these names; otherwise it
        // is kept.
        if (activity.accountName.contains("中国石油")
                || activity.accountName.contains("中国石化")
                || activity.accountName.contains("延长壳牌")) {
            activity.accountName = bankBean2.getAccountName();
        }
        // Personal accounts of individual users keep the card fields as entered
        if (!"personal".equals(activity.ownership)
                || !"individual".equals(CommonUtils.getClassification())) {
            activity.selectBankView.setText(bankBean2.getBankName());
            activity.cardNumberEdit.setText(bankBean2.getCardNumber());
            activity.branchNameEdit.setText(bankBean2.getSubBranchName());
        }
        // id, version and bankCode are always taken from the bean, whichever branch ran above.
        activity.id = bankBean2.getId();
        activity.version = bankBean2.getVersion();
        activity.bankCode = bankBean2.getBankCode();
        // The speech receivers are unregistered once the card has been filled in.
        activity.unregisterSpeechReceivers();
    }
}
