/*
 * Sends the bank-card delete call through Volley and turns its result into local broadcasts while
 * the response is parsed. A 204 reply broadcasts delete success, and any other non-200 reply
 * broadcasts delete failure. A 401 network error sends BaseRequest's restart broadcast. Every send
 * carries the bearer token, the caller's If-Match value and a vendor bank-account content type.
 */
package com.norrilor.kypay.bankcard;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述:    删除银行卡
 */
class DeleteBankRequest extends JsonObjectRequest {
    final BankCardApi factory;
    final String ifMatch;
    final Context context;

    DeleteBankRequest(BankCardApi bankCardApi, int method, String url, JSONObject jsonRequest,
                      Response.Listener successListener, Response.ErrorListener errorListener, String ifMatch, Context context) {
        super(method, url, jsonRequest, successListener, errorListener);
        this.factory = bankCardApi;
        this.ifMatch = ifMatch;
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError netErrorMessage) {
        // Only a 401 that has a response sends the restart broadcast. Errors with no
        // networkResponse, such as timeouts, go straight to Volley's default handling.
        if (netErrorMessage.networkResponse != null && 401 == netErrorMessage.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
        return super.parseNetworkError(netErrorMessage);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        if (204 == response.statusCode) {//删除成功,删除的时候返回204啦啊
            Intent bankDelete = new Intent("com.auto.heavenpie.delete_bank_success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(bankDelete);
        } else if (200 != response.statusCode) {
            Intent bankDelete = new Intent("com.auto.heavenpie.delete_bank_fail");
            LocalBroadcastManager.getInstance(context).sendBroadcast(bankDelete);
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", BankCardApi.bearerToken());
        // Under HTTP rules, If-Match makes the delete conditional: the server should act only when
        // the card's current entity tag matches ifMatch.
        headers.put("If-Match", ifMatch);
        headers.put("Content-Type", "application/vnd.kaiyuan.platform.bankaccount+json");
        return headers;
    }
}
