package com.norrilor.kypay.request;

import org.json.JSONObject;

class ExtractMoneySuccessListener implements com.a.a.v<JSONObject> {

    final ExtractMoneyFactory factory;

    ExtractMoneySuccessListener(ExtractMoneyFactory factory) {
        this.factory = factory;
    }

    /**
     * Does nothing; success is broadcast by ExtractMoneyRequest on status 201.
     */
    @Override
    public void a(JSONObject response) {
    }
}
