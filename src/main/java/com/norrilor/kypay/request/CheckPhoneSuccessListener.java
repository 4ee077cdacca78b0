/*
 * Turns the uniqueness-check reply back into an Address, filling the same fields that
 * createCheckPhoneRequest read its values from. It then broadcasts that Address locally under the
 * check-phone success action. checkType has to be the value used to build the request, or the
 * wrong reply fields are copied.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.orders.Address;
import com.norrilor.kypay.util.LogUtils;

import org.json.JSONObject;

class CheckPhoneSuccessListener implements Response.Listener {
    final AccountRequestFactory owner;
    final String checkType;
    final Context context;

    CheckPhoneSuccessListener(AccountRequestFactory factory, String type, Context ctx) {
        this.owner = factory;
        this.checkType = type;
        this.context = ctx;
    }

    @Override
    public void onResponse(Object response) {
        handleCheckResponse((JSONObject) response);
    }

    public void handleCheckResponse(JSONObject response) {
        Intent intent = new Intent("com.kypay.checkphone.success");
        LogUtils.logVerbose("http://www.payapp.example/", response.toString());
        Address address = new Address();
        // A reply without a checks key sends no broadcast at all, neither success nor fail.
        if (response.has("checks")) {
            JSONObject object = response.optJSONObject("checks");
            address.setLine1(object.optString("phone"));
            // Person checks copy phone into line1 and idCardCode into line2. Every other type
            // copies store_name into state and businessLicenseNo into country, mirroring the
            // request builder.
            if ("person".equals(checkType)) {
                address.setLine2(object.optString("idCardCode"));
            } else {
                address.setState(object.optString("store_name"));
                address.setCountry(object.optString("businessLicenseNo"));
            }
            Bundle bundle = new Bundle();
            // The Address goes out as a Serializable extra under the key checkOnly.
            bundle.putSerializable("checkOnly", address);
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
