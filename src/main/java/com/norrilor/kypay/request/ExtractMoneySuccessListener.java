/*
 * Success listener that does nothing; ExtractMoneyRequest broadcasts the 201 result before this
 * would run.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import org.json.JSONObject;

class ExtractMoneySuccessListener implements Response.Listener<JSONObject> {

    final ExtractMoneyFactory factory;

    ExtractMoneySuccessListener(ExtractMoneyFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
