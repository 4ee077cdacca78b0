/*
 * Registration request that turns the server's answer into toasts and local broadcasts.
 * parseNetworkError shows a toast chosen by status and always broadcasts failure;
 * parseNetworkResponse broadcasts success only for 201. getHeaders sends a registration-specific
 * JSON media type and no Authorization header. Both parse methods still return the parent's
 * result, which is what Volley hands to the listeners.
 */
package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrilor.kypay.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RegisterRequest extends JsonObjectRequest {

    final AccountRequestFactory owner;
    final Context context;

    RegisterRequest(AccountRequestFactory owner, int method, String url, JSONObject jsonRequest,
                    Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.owner = owner;
        this.context = context;
    }


    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        Intent intent = new Intent("com.kypay.register.fail");
        // With no network response, for example on a timeout, no toast is shown, but the failure
        // broadcast below is still sent.
        if(null != volleyError && volleyError.networkResponse != null){
            // Status 423 gets its own toast text; every other error status gets a second, generic
            // one.
            if( 423 == volleyError.networkResponse.statusCode){
                ToastUtils.showShortToast("账户异常，请联系客服400-000-0000");
            }else{
                ToastUtils.showShortToast("注册失败");
            }

        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Only 201 counts for the success broadcast; a 200 reply is still parsed and delivered to
        // the listener, but no success action goes out.
        if (201 == response.statusCode) {
            Intent intent = new Intent("com.kypay.register.success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headersMap = new HashMap<String, String>();
        // The map holds only the content type, so the registration call carries no bearer token.
        headersMap.put("Content-Type",
                "application/vnd.kaiyuan.platform.registration+json");
        return headersMap;
    }

}
