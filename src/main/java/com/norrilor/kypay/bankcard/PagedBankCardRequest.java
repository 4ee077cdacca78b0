package com.norrilor.kypay.bankcard;

import com.a.a.a.q;
import com.a.a.aa;
import com.a.a.m;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;
import com.norrilor.kypay.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request for one user's bank card; a 401 triggers the restart broadcast before super.a runs.
 */
class PagedBankCardRequest extends q {

    final BankCardApi owner;

    PagedBankCardRequest(BankCardApi owner, int method, String url, JSONObject jsonRequest, v listener, u errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.owner = owner;
    }

    @Override
    protected aa a(aa error) {
        // error itself must be non-null; only error.a is checked.
        if (null != error.a && 401 == error.a.a) {
            BaseRequest.sendRestartBroadcast();
        }
        return super.a(error);
    }


    protected t a(m response) {
        return super.a(response);
    }

    public Map g() {
        Map headers = new HashMap();
        headers.put("Authorization", BankCardApi.bearerToken());
        headers.put("Content-Type", "Range=[entities=50]/[entities=1-50]");
        return headers;
    }
}
