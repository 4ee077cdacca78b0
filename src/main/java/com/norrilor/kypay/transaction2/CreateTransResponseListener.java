package com.norrilor.kypay.transaction2;

import com.a.a.v;

import org.json.JSONObject;

/**
 * Casts the response to JSONObject, then ignores it. Nothing else happens.
 */
final  class CreateTransResponseListener implements v {


    @Override
    public void a(Object response) {

        handleJson((JSONObject) response);
    }


    public void handleJson(JSONObject response) {
    }
}
