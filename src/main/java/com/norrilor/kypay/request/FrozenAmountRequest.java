package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Map;

class FrozenAmountRequest extends com.a.a.a.p {
    final Context context;
    final FrozenAmountApi owner;

    FrozenAmountRequest(FrozenAmountApi owner, String url,
                        com.a.a.v listener,
                        com.a.a.u errorListener, Context context) {
        super(url, listener, errorListener);
        this.owner = owner;
        this.context = context;
    }

    @Override
    protected com.a.a.aa a(com.a.a.aa error) {
        // With no error.a there is no status, so neither the restart nor the fail broadcast is
        // sent.
        if (null == error.a) {
            return super.a(error);
        }
        // A 401 sends only the restart broadcast, not the fail broadcast.
        if (401 == error.a.a) {
            BaseRequest.sendRestartBroadcast();
        } else {
            Intent intent = new Intent("com.auto.heavenpie.frozen_amount_fail");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        return super.a(error);
    }

    @Override
    protected com.a.a.t a(com.a.a.m response) {
        // A 204 is reported with the same fail action as an error, so receivers cannot tell the
        // two apart.
        if (response.a == 204) {
            Intent intent = new Intent("com.auto.heavenpie.frozen_amount_fail");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return super.a(response);
    }

    @Override
    public Map g() {
        Map<String, String> headermap = new HashMap<>();
        // With no stored token the header is "Bearer ".
        headermap.put("Authorization", "Bearer " + KYApplication.getInstance().getPrefs().getString("token", ""));
        return headermap;
    }
}
