/*
 * GET for one page of credit safeguard entries, sized by a Range header built from the zero-based
 * page index. On success it records the total from Content-Range into the shared holder before the
 * listener runs. On error it either asks for a restart (401) or sends the error action.
 */
package com.norrilor.kypay.safeguard;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.request.BaseRequest;
import com.norrilor.kypay.util.AppConstants;

import java.util.HashMap;
import java.util.Map;

final class CreditSafeguardRequest extends JsonArrayRequest {

    final int[] totalHolder;
    final Context context;
    final int pageIndex;

    CreditSafeguardRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, int _pageIndex, int[] total, Context ctx) {
        super(url, listener, errorListener);
        pageIndex = _pageIndex;
        this.totalHolder = total;
        this.context = ctx;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // A 401 sends only the restart broadcast; any other failure, including one with no network
        // response, sends the error action.
        if (null != error && null != error.networkResponse && 401 == error.networkResponse.statusCode) {
            BaseRequest.sendRestartBroadcast();
        } else {
            Intent intent = new Intent("com.kypay.credit_safeguard_error");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkError(error);
    }

    protected Response parseNetworkResponse(NetworkResponse response) {
        String totalString = (String) response.headers.get("Content-Range");
        if (totalString != null && !"".equals(totalString)) {
            // the total count follows the '/' of the Content-Range header
            int index = totalString.indexOf("/");
            // For "entities 1-10/35", index points at '/', the substring is "35" and the total
            // becomes 35. Without a '/', indexOf gives -1 and the whole value is parsed.
            totalHolder[0] = Integer.valueOf(totalString.substring(index + 1));
        }
        // A 204 is reported as an error, even though super still parses the response.
        if (response.statusCode == 204) {
            Intent intent = new Intent("com.kypay.credit_safeguard_error");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(response);

    }

    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Authorization", CreditSafeguardApi.bearerToken());
        // Pages are zero-based and inclusive: with a page size of 10, page 0 asks for
        // entities=1-10 and page 2 asks for entities=21-30.
        headers.put("Range", "entities=" + ((pageIndex * AppConstants.PAGE_SIZE) + 1) + "-" + ((pageIndex + 1) * AppConstants.PAGE_SIZE));
        return headers;
    }

}
