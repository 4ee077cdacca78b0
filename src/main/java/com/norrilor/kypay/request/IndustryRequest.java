/*
 * GET request for a JSON array that sends the stored SSO token in a Bearer Authorization header.
 * With no stored token, the header carries only the Bearer prefix.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

class IndustryRequest extends  JsonArrayRequest {
    final StoreRequestFactory owner;

    IndustryRequest(StoreRequestFactory factory, String uri, Response.Listener listener, Response.ErrorListener eListener) {
        // This three-argument JsonArrayRequest constructor always uses GET.
        super(uri, listener, eListener);
        this.owner = factory;
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        String sso_token = KYApplication.getInstance().getPrefs().getString("token", "");
        headers.put("Authorization", "Bearer " + sso_token);
        return headers;
    }
}
