/*
 * Success callback paired with SupplementalAgreementRequest: it casts the parsed response to
 * JSONObject and ignores it, because that request already broadcasts success while parsing. It
 * holds a reference to its creating factory.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;

import org.json.JSONObject;

class IgnoreSupplementalResponseListener implements Response.Listener {
    final SupplementalAgreementRequestFactory owner;

    IgnoreSupplementalResponseListener(SupplementalAgreementRequestFactory owner) { this.owner = owner; }

    @Override
    public void onResponse(Object response) {
        this.handleResponse((JSONObject)response);
    }

    public void handleResponse(JSONObject jsonObject) {
        return;
    }
}
