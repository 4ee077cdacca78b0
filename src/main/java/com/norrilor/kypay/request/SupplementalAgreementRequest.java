/*
 * Request that sends the name-check supplement for the service account and reports through local
 * broadcasts. parseNetworkError broadcasts failure, after a restart broadcast on 401, and
 * parseNetworkResponse broadcasts success. getHeaders adds X-Method PATCH, the bearer token from
 * BaseRequest and an If-Match value taken from the stored version.
 */
package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SupplementalAgreementRequest extends JsonObjectRequest {

    final SupplementalAgreementRequestFactory owner;
    final Context context;

    SupplementalAgreementRequest(SupplementalAgreementRequestFactory owner, int method, String url, JSONObject jsonRequest,
                                 Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.owner = owner;
        this.context = context;
    }


    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // A 401 also triggers the restart broadcast before the failure broadcast; errors without
        // an HTTP reply skip it.
        if(null != volleyError.networkResponse && 401 == volleyError.networkResponse.statusCode){
            BaseRequest.sendRestartBroadcast();
        }
        Intent intent = new Intent("com.kypay.supplementalagreement.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // No status is checked, so any response that reaches parsing is announced as success
        // before the parent parses the body.
        Intent intent = new Intent("com.kypay.supplementalagreement.success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headersMap = new HashMap<String, String>();
        headersMap.put("X-Method", "PATCH");
        headersMap.put("Authorization", BaseRequest.bearerToken());
        // The version comes from mVersion as saved by ServerAccountSuccessListener, so this header
        // depends on an earlier account lookup having stored it.
        headersMap.put("If-Match", KYApplication.getInstance().getPrefs().getString("version", ""));
        return headersMap;
    }

}
