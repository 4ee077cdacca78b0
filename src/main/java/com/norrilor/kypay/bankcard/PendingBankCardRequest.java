/*
 * GET for an array of pending cards that sends only the bearer token. Its error hook handles
 * status codes before Volley calls PendingBankCardErrorListener: a 401 asks for a restart, and a
 * 404 is reported as a success with no list.
 */
package com.norrilor.kypay.bankcard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

class PendingBankCardRequest extends JsonArrayRequest {

    final BankCardApi owner;
    final Context context;

    PendingBankCardRequest(BankCardApi owner, String url, Response.Listener listener, Response.ErrorListener errorListener, Context ctx) {
        super(url, listener, errorListener);
        this.owner = owner;
        this.context = ctx;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError response) {
        if (null != response.networkResponse) {
            int code = response.networkResponse.statusCode;
            if (401 == code) {
                BaseRequest.sendRestartBroadcast();
            } else if (404 == code) {
                Intent intent = new Intent("action_query_bank_bind_list_success");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
        // This runs for every error, so the fail listener also fires after either branch above.
        return super.parseNetworkError(response);
    }

    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Authorization", BankCardApi.bearerToken());
        return headers;
    }

}
