/*
 * GET request for a JSON array of frozen amounts that reports failure through broadcasts from
 * Volley's parsing hooks, while success reaches the listener. Network errors with no response, and
 * statuses other than 401, send the fail intent; a 401 instead calls
 * BaseRequest.sendRestartBroadcast. A 204 response also sends the fail intent. The token header is
 * read from preferences on each call.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

class FrozenAmountRequest extends JsonArrayRequest {
    final Context context;
    final FrozenAmountApi owner;

    FrozenAmountRequest(FrozenAmountApi owner, String url,
                        Response.Listener listener,
                        Response.ErrorListener errorListener, Context context) {
        super(url, listener, errorListener);
        this.owner = owner;
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // With no error.a there is no status, so the restart broadcast is not sent, but the fail
        // broadcast is.
        if (null == error.networkResponse) {
            Intent intent = new Intent("com.auto.heavenpie.frozen_amount_fail");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return super.parseNetworkError(error);
        }
        // A 401 sends no frozen-amount intent, so receivers waiting for one get none in that case.
        if (401 == error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        } else {
            Intent intent = new Intent("com.auto.heavenpie.frozen_amount_fail");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        return super.parseNetworkError(error);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // A 204 response has no body, so it is reported as failure here before the default parsing
        // runs.
        if (response.statusCode == 204) {
            Intent intent = new Intent("com.auto.heavenpie.frozen_amount_fail");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map<String, String> headermap = new HashMap<>();
        headermap.put("Authorization", "Bearer " + KYApplication.getInstance().getPrefs().getString("token", ""));
        return headermap;
    }
}
