/*
 * Fetches a JSON array with a plain GET, adding the shared bearer token and a bank-account vendor
 * media type as Content-Type. Errors pass straight to the base class, so all reporting is left to
 * the error listener that BankCardApi.queryBankAccounts attaches.
 */
package com.norrilor.kypay.bankcard;


import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import java.util.HashMap;
import java.util.Map;

class BankAccountRequest extends JsonArrayRequest {

    final BankCardApi owner;

    BankAccountRequest(BankCardApi owner, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        return super.parseNetworkError(error);
    }

    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Authorization", BankCardApi.bearerToken());
        headers.put("Content-Type", "application/vnd.kaiyuan.platform.bankaccount+json");
        return headers;
    }

}
