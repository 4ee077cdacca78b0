package com.norrilor.kypay.bankcard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.a.p;
import com.a.a.aa;
import com.a.a.u;
import com.a.a.v;
import com.norrilor.kypay.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

class PendingBankCardRequest extends p {

    final BankCardApi owner;
    final Context context;

    PendingBankCardRequest(BankCardApi owner, String url, v listener, u errorListener, Context ctx) {
        super(url, listener, errorListener);
        this.owner = owner;
        this.context = ctx;
    }

    @Override
    protected aa a(aa response) {
        // response must be non-null; only response.a is checked.
        if (null != response.a) {
            int code = response.a.a;
            if (401 == code) {
                BaseRequest.sendRestartBroadcast();
            } else if (404 == code) {
                Intent intent = new Intent("action_query_bank_bind_list_success");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
        // super.a runs for every code.
        return super.a(response);
    }

    public Map g() {
        Map headers = new HashMap();
        headers.put("Authorization", BankCardApi.bearerToken());
        return headers;
    }

}
