/*
 * Success listener that BankCardApi attaches to both create and edit saves. Once Volley delivers a
 * parsed JSON object, it sends the create-company-bank success action locally with no extras.
 */
package com.norrilor.kypay.bankcard;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;


import org.json.JSONObject;

final class CompanyBankCreateListener implements Response.Listener {
    final Context context;

    CompanyBankCreateListener(Context ctx) {
        this.context = ctx;
    }

    public void onResponse(Object object) {

        // The cast expects the JSONObject that JsonObjectRequest delivers.
        onCompanyBankCreated((JSONObject) object);
    }

    public void onCompanyBankCreated(JSONObject jsonObject) {
        // BankCardSaveRequest.parseNetworkResponse(NetworkResponse) also sends this action for statuses 200 to 204; the reply body
        // is not used.
        Intent intent = new Intent(
                "com.auto.heavenpie.create_company_bank_success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
