/*
 * Sends a bank card create or edit body and reports the outcome from Volley's network-thread
 * hooks. parseNetworkResponse broadcasts success for statuses 200 to 204, and parseNetworkError
 * broadcasts failure with the raw error body. The mode from BankCardApi also decides the headers,
 * so an edit sends the card version as an HTTP If-Match precondition.
 */
package com.norrilor.kypay.bankcard;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.model.beans.BankCard;
import com.norrilor.kypay.request.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class BankCardSaveRequest extends JsonObjectRequest {

    /**
     * 1 means edit of an existing card; any other value means create.
     */
    final int mode;
    final BankCard bankCard;
    final Context context;

    BankCardSaveRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, int mode, BankCard bankCard, Context ctx) {
        super(method, url, jsonRequest, listener, errorListener);
        this.mode = mode;
        this.bankCard = bankCard;
        this.context = ctx;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        Intent intent = new Intent("com.auto.heavenpie.create_company_bank_fail");
        String response_error_code = "";
        if (null != error.networkResponse) {
            try {
                // The whole error body, decoded as UTF-8, becomes the response_error_code extra;
                // with no network response, as on a timeout, the extra stays empty.
                response_error_code = new String(error.networkResponse.data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                response_error_code = "";
            }
        }
        // A 401 also asks for a restart, but the fail broadcast below is still sent.
        if (null != error.networkResponse && 401 == error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        }
        intent.putExtra("response_error_code", response_error_code);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkError(error);
    }


    protected Response parseNetworkResponse(NetworkResponse response) {

        int statusCode = response.statusCode;
        // This is sent before super parses the body; if that parse succeeds,
        // CompanyBankCreateListener sends the same action again.
        if (statusCode >= 200 && statusCode <= 204) {
            Intent intent = new Intent("com.auto.heavenpie.create_company_bank_success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(response);
    }

    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Authorization", BankCardApi.bearerToken());
        if (1 == mode) {
            headers.put("Content-Type", "application/vnd.kaiyuan.platform.bankaccount+json");
            // If-Match carries the card version as text, so version 7 goes out as "7".
            headers.put("If-Match", "" + bankCard.getVersion());
        } else {
            headers.put("Content-Type", "application/json");
        }
        return headers;
    }

}
