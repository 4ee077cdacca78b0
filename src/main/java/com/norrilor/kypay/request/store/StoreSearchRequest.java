/*
 * Runs a store-search GET and broadcasts its failures. searchType 1 selects the shop-search error
 * action, and any other value selects the location-based one. Network errors other than 401 raise
 * that error broadcast, and so do empty 204 replies. A 401 sends only BaseRequest's restart
 * broadcast. Other successful bodies go through Volley's JSON parsing and then to the response
 * listener. Only a JSON content-type header is sent.
 */
package com.norrilor.kypay.request.store;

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

final class StoreSearchRequest extends JsonObjectRequest {
    final int searchType;
    final Context context;

    StoreSearchRequest(int method, String url, JSONObject jsonRequest, Response.Listener successListener, Response.ErrorListener errorListener, int requestType, Context context) {
        super(method, url, jsonRequest, successListener, errorListener);
        this.searchType = requestType;
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError netErrorMessage) {
        // Unlike the other requests, this one null-checks netErrorMessage. A null error falls into
        // the else branch and broadcasts the search error.
        if(netErrorMessage != null && netErrorMessage.networkResponse != null && netErrorMessage.networkResponse.statusCode == 401){
            BaseRequest.sendRestartBroadcast();
        } else {
            Intent storeDataErrorIntent;
            if(searchType == 1){
                storeDataErrorIntent = new Intent("com.kypay.search_shop_error");
            } else {
                storeDataErrorIntent = new Intent("com.kypay.search_lbs_error");
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(storeDataErrorIntent);
        }
        return super.parseNetworkError(netErrorMessage);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        int statusCode = response.statusCode;
        Intent storeDataErrorIntent;
        if(searchType == 1){
            storeDataErrorIntent = new Intent("com.kypay.search_shop_error");
        } else {
            storeDataErrorIntent = new Intent("com.kypay.search_lbs_error");
        }
        // The error intent is built for every status but sent only on 204. Other 2xx replies go to
        // StoreSearchResponseListener, which can still broadcast an error when the store list is
        // empty.
        if(statusCode == 204){//返回内容为空,也算请求失败
            LocalBroadcastManager.getInstance(context).sendBroadcast(storeDataErrorIntent);
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
