package com.norrilor.kypay.bankcard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.v;

import org.json.JSONObject;

final class CompanyBankCreateListener implements v {
    final Context context;

    CompanyBankCreateListener(Context ctx) {
        this.context = ctx;
    }

    public void a(Object object) {

        onCompanyBankCreated((JSONObject) object);
    }

    public void onCompanyBankCreated(JSONObject jsonObject) {
        // BankCardSaveRequest.a(m) also sends this action for statuses 200 to 204; the reply body
        // is not used.
        Intent intent = new Intent(
                "com.auto.heavenpie.create_company_bank_success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
