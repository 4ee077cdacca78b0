/*
 * Handles the bank-list query success broadcast. It hides loading, takes the bank list from the
 * intent extras and builds a second list of only the banks whose code is one of four fixed codes.
 * Company ownership shows the full list and any other ownership shows the filtered one.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.model.beans.BankBean;
import com.norrilor.kypay.ui.adapter.BankCardAdapter;

import java.util.ArrayList;
import java.util.List;

class BankListReceiver extends BroadcastReceiver {


    final BankListActivity activity;

    BankListReceiver(BankListActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        // Rebuilt on every broadcast, so a repeated result does not keep older entries.
        activity.companyBankList = new ArrayList();
        activity.bankList = (List) intent.getExtras().getSerializable("bank_bean__name_list");
        for (int i = 0; i < activity.bankList.size(); i++) {
            BankBean bank = (BankBean) activity.bankList.get(i);
            if (bank.getBankCode().equals("PSBC") || bank.getBankCode().equals("CCB") || bank.getBankCode().equals("CNCB") || bank.getBankCode().equals("CMBC")) {
                activity.companyBankList.add(bank);
            }
        }

        // Example: if codes CCB and XYZ arrive, the company view lists both banks, while the other
        // view lists only CCB.
        if ("company".equals(activity.ownership)) {
            activity.adapter = new BankCardAdapter(activity, activity.bankList);
        } else {
            activity.adapter = new BankCardAdapter(activity, activity.companyBankList);
        }

        activity.listView.setAdapter(activity.adapter);
    }
}
