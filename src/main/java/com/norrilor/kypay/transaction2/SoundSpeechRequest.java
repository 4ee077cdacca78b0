package com.norrilor.kypay.transaction2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.a.a.a.q;
import com.a.a.aa;
import com.a.a.m;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;
import com.norrilor.kypay.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request whose outcome is reported only by local broadcasts. Its headers carry Content-Type but
 * no Authorization.
 */
final class SoundSpeechRequest extends q {

    final Context context;

    SoundSpeechRequest(int method, String url, JSONObject jsonRequest, v listener, u errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    /**
     * The failure broadcast has no extras, and this path sends no restart broadcast.
     */
    @Override
    protected aa a(aa error) {
        Intent intent=new Intent("sound_sppech_request_faile");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.a(error);

    }

    /**
     * Logs response.a, then broadcasts success before super.a runs.
     */
    @Override
    protected t a(m response) {
        LogUtils.logVerbose("sf","1111"+response.a);
        Intent intent=new Intent("sound_sppech_request_success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return super.a(response);
    }

    @Override
    public Map g() {
        Map headers = new HashMap();
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
