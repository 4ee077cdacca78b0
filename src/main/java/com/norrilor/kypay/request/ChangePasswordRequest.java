/*
 * Password-change request that reports its outcome by local broadcasts from inside Volley's
 * parsing hooks: any network error sends the fail intent, and a 204 response sends the success
 * intent. The headers set a vendor JSON content type and an X-Method of PATCH.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @描述 修改密码的类
 */
class ChangePasswordRequest extends JsonObjectRequest {
    final UserRequests owner;
    final Context context;

    ChangePasswordRequest(UserRequests owner, int method, String url, JSONObject jsonRequest,
                          Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.owner = owner;
        this.context = context;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        Intent intent = new Intent("com.kypay.changepassword.fail");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkError(error);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Only status 204 broadcasts success; any other successful status sends no intent from
        // this hook.
        if (204 == response.statusCode) {
            Intent intent = new Intent("com.kypay.changepassword.success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map getHeaders() {

        Map<String, String> headermap = new HashMap<>();
        // This map replaces the default headers; X-Method carries the verb, while the request
        // itself uses the method passed in.
        headermap.put("Content-Type", "application/vnd.kaiyuan.platform.password+json");
        headermap.put("X-Method", "PATCH");
        return headermap;
    }
}
