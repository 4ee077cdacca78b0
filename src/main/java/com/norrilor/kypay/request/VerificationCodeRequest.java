package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.a.q;
import com.a.a.aa;
import com.a.a.m;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class VerificationCodeRequest extends q {

    final UserRequests factory;
    final Context context;

    VerificationCodeRequest(UserRequests factory, int method, String uri, JSONObject jsonRequest, v listener, u handlerpro, Context context) {
        super(method, uri, jsonRequest, listener, handlerpro);
        this.factory = factory;
        this.context = context;
    }

    @Override
    protected aa a(aa error) {
        // The fail intent carries no extras; receivers get only the action.
        Intent intent = new Intent("com.kypay.verificationcode.fail");
        String json = null;
        if (error.a != null)
            try {
                json = new String(error.a.b, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.a(error);
    }

    @Override
    protected t a(m response) {
        // Sent before super's parse result is known.
        Intent intent = new Intent("com.kypay.verificationcode.success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.a(response);
    }

    @Override
    public Map g() {
        Map headers = new HashMap();
        // Uses the version GainIdSuccessListener stored and sends no Authorization header; with
        // nothing stored, If-Match is empty.
        headers.put("If-Match", factory.sharedPreferences.getString("version", ""));
        return headers;
    }

}
