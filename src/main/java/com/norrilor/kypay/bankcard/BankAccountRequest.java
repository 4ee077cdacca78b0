package com.norrilor.kypay.bankcard;

import com.a.a.a.p;
import com.a.a.aa;
import com.a.a.u;
import com.a.a.v;

import java.util.HashMap;
import java.util.Map;

class BankAccountRequest extends p {

    final BankCardApi owner;

    BankAccountRequest(BankCardApi owner, String url, v listener, u errorListener) {
        super(url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    protected aa a(aa error) {
        // Adds no broadcast or restart handling; 401 handling lives in BankListErrorListener.
        return super.a(error);
    }

    public Map g() {
        Map headers = new HashMap();
        headers.put("Authorization", BankCardApi.bearerToken());
        // The same vendor type BankCardSaveRequest sends in edit mode.
        headers.put("Content-Type", "application/vnd.kaiyuan.platform.bankaccount+json");
        return headers;
    }

}
