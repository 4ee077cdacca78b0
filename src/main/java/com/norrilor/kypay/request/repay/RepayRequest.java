/*
 * Sends the repay or withdrawal-application POST and reports its result through local broadcasts.
 * A 201 reply broadcasts repay success. Every network error broadcasts repay failure with the
 * error body, and its cash flag is false. A 401 sends the restart broadcast as well as the failure
 * one, not instead of it as in CashRepayRequest. Headers match CashRepayRequest: the factory's
 * bearer token plus a JSON content type.
 */
package com.norrilor.kypay.request.repay;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.request.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 还款/申请提现请求
 */
class RepayRequest extends JsonObjectRequest {
    final RepayRequestFactory factory;
    final Context context;

    RepayRequest(RepayRequestFactory repayRequestFactory, int method, String url, JSONObject jsonRequest,
                 Response.Listener successListener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, successListener, errorListener);
        this.factory = repayRequestFactory;
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError netErrorMessage) {
        String jsonString = "";
        if (netErrorMessage.networkResponse != null) {
            try {
                jsonString = new String(netErrorMessage.networkResponse.data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The failure broadcast goes out for every error, including 401 and errors with no
        // response; in the latter case response_error_code is empty.
        Intent intent = new Intent("com.auto.heavenpie.for.repay.fail");
        intent.putExtra("response_error_code", jsonString);
        intent.putExtra("is_cash_repay_error", false);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        if (netErrorMessage.networkResponse != null && 401 == netErrorMessage.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
        return super.parseNetworkError(netErrorMessage);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Only 201 Created counts as success; a 200 or 204 reply reaches the listener without any
        // broadcast.
        if (201 == response.statusCode) {
            Intent repayOk = new Intent("com.auto.heavenpie.for.repay.success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(repayOk);
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", RepayRequestFactory.bearerToken());
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
