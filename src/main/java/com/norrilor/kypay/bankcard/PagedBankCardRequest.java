/*
 * GET request for a user's card detail object, built by BankCardApi.loadBankCards. It sends the
 * bearer token and a fixed paging string as headers, and on a 401 it asks for a restart before
 * Volley hands the error to BankCardQueryErrorListener.
 */
package com.norrilor.kypay.bankcard;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrilor.kypay.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class PagedBankCardRequest extends JsonObjectRequest {

    final BankCardApi owner;

    PagedBankCardRequest(BankCardApi owner, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.owner = owner;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // An error without a network response skips the restart and goes straight to the error
        // listener.
        if (null != error.networkResponse && 401 == error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
        return super.parseNetworkError(error);
    }


    protected Response parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Authorization", BankCardApi.bearerToken());
        // The fixed paging text is sent as the Content-Type value; no Range header is set.
        headers.put("Content-Type", "Range=[entities=50]/[entities=1-50]");
        return headers;
    }
}
