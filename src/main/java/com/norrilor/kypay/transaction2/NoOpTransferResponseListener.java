/*
 * Response listener that casts to JSONObject and ignores the body; OtpVerifyRequest reports the
 * outcome through broadcasts.
 */
package com.norrilor.kypay.transaction2;


import com.android.volley.Response;
import org.json.JSONObject;

final  class NoOpTransferResponseListener implements Response.Listener {


    @Override
    public void onResponse(Object response) {

        handleJson((JSONObject) response);
    }


    public void handleJson(JSONObject response) {
    }
}
