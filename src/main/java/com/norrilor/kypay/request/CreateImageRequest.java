package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.a.q;
import com.a.a.aa;
import com.a.a.m;
import com.a.a.t;
import com.a.a.u;
import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports the upload result by local broadcast and stores the id taken from the Location header.
 */
class CreateImageRequest extends q {

    final AuthRequests factory;
    final Context context;

    CreateImageRequest(AuthRequests factory, int method, String uri, JSONObject jsonRequest, com.a.a.v listener, u handlerpro, Context context) {
        super(method, uri, jsonRequest, listener, handlerpro);
        this.factory = factory;
        this.context = context;
    }

    @Override
    protected aa a(aa paramAVolleyError) {
        // The fail action has a capital C, the success action does not; receivers must match each
        // spelling exactly.
        Intent intent = new Intent("com.kypay.CreateImageid.fail");
        // response_error_code is added only when paramAVolleyError.a is non-null, so receivers
        // must allow it to be missing.
        if (paramAVolleyError.a != null) {
            intent.putExtra("response_error_code", paramAVolleyError.a.a);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.a(paramAVolleyError);
    }

    @Override
    protected t a(m parseResponse) {
        // Without a Location header nothing is stored or broadcast.
        if (parseResponse.c.containsKey("Location")) {
            Intent intent = new Intent("com.kypay.createImageid.success");
            intent.putExtra("Location", (String) parseResponse.c.get("Location"));
            String imageLocation = (String) parseResponse.c.get("Location");
            // "x/meta/abc" gives "abc"; without "meta/", indexOf is -1 and the first four
            // characters are dropped.
            String legalFileId = imageLocation.substring(imageLocation.indexOf("meta/") + 5);
            // commit() writes synchronously before the broadcast, so receivers already see
            // legalFileId.
            KYApplication.getInstance().getSettingsPrefs().edit().putString("legalFileId", legalFileId).commit();
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.a(parseResponse);
    }

    @Override
    public Map g() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", BaseRequest.bearerToken());
        // Sent on every call alongside the bearer token.
        headers.put("Content-Type", "application/vnd.kaiyuan.platform.file+json");
        return headers;
    }
}
