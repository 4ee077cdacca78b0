package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.a.q;
import com.a.a.m;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;
import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ExtractMoneyRequest extends q {

    final ExtractMoneyFactory factory;
    final Context context;

    ExtractMoneyRequest(ExtractMoneyFactory factory, int method, String uri, JSONObject jsonRequest, v listener,
                        u handlerpro, Context context) {
        super(method, uri, jsonRequest, listener, handlerpro);
        this.factory = factory;
        this.context = context;

    }



    @Override
    protected t a(m response) {

        // 201 Created
        if (response.a == 201) {
            Intent intent = new Intent("com.kypay.extract_money_success");
            // statusCode carries boolean true, not the numeric status.
            intent.putExtra("statusCode", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        return super.a(response);
    }

    @Override
    public Map g() {
        Map headers = new HashMap();
        KYApplication application = KYApplication.getInstance();
        SharedPreferences preferences = application.getPrefs();
        // Token read at call time; with none stored the header is "Bearer ".
        headers.put("Authorization", "Bearer " + preferences.getString("token", ""));
        return headers;
    }
}
