/*
 * Sends the withdrawal GET and reports its result through local broadcasts rather than through its
 * listeners. A 200 reply broadcasts repay success. A network error broadcasts repay failure with
 * the error body, except that a 401 sends only BaseRequest's restart broadcast. The failure intent
 * is flagged as the cash variant, so receivers can tell it apart from RepayRequest's failure on
 * the same action. Headers carry the factory's bearer token and a JSON content type.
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
 * 提现 GET 请求,失败时 is_cash_repay_error 为 true
 */
class CashRepayRequest extends JsonObjectRequest {
    final RepayRequestFactory factory;
    final Context context;

    CashRepayRequest(RepayRequestFactory repayRequestFactory, int method, String url, JSONObject jsonRequest,
                     Response.Listener successListener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, successListener, errorListener);
        this.factory = repayRequestFactory;
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError netErrorMessage) {
        // Stays empty when there is no networkResponse, so receivers then get an empty
        // response_error_code.
        String jsonString = "";
        if (netErrorMessage.networkResponse != null) {
            try {
                // The raw body bytes are decoded as UTF-8. Java always supports UTF-8, so the
                // catch below is not reached in practice.
                jsonString = new String(netErrorMessage.networkResponse.data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // A value of 401 sends only the
        // restart broadcast. Any other value, or a null netErrorMessage.a, sends the failure
        // broadcast flagged true, unlike RepayRequest.
        if (netErrorMessage.networkResponse != null && 401 == netErrorMessage.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        } else {
            Intent intent = new Intent("com.auto.heavenpie.for.repay.fail");
            intent.putExtra("response_error_code", jsonString);
            intent.putExtra("is_cash_repay_error", true);

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        return super.parseNetworkError(netErrorMessage);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Only 200 broadcasts success; other 2xx codes still reach the listener but send nothing.
        if (200 == response.statusCode) {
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
