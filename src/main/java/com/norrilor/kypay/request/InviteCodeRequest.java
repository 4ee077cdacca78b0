/*
 * JsonObjectRequest for the invite-code call whose only change is its headers; both parse
 * overrides just call the superclass. getHeaders sends the bearer token from
 * BaseRequest.bearerToken, an If-Match taken from the stored version preference, and a vendor
 * user+json content type.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class InviteCodeRequest extends JsonObjectRequest {
    InviteCodeRequest(int method, String url, JSONObject jsonRequest,
                      Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        return super.parseNetworkError(error);
    }
    @Override
    public Map getHeaders() {
        Map<String, String> headermap = new HashMap<>();
        headermap.put("Authorization", BaseRequest.bearerToken());
        // The version is read when the headers are built, so a value saved after construction is
        // still used.
        headermap.put("If-Match", KYApplication.getInstance().getPrefs().getString("version","")
        );
        headermap.put("Content-Type", "application/vnd.kaiyuan.platform.user+json");

        return headermap;
    }
    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }
}
