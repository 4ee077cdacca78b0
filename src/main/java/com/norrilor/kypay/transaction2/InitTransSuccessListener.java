/*
 * Turns a successful initiation response into a Notice and broadcasts it in-process under the
 * extra constant_init_trans_res. Keys map onto Notice fields as follows: cardHolder to body,
 * cardNo to title, target to link, and reference to level. An absent key leaves its field as
 * Notice sets it.
 */
package com.norrilor.kypay.transaction2;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.transactions.Notice;

import org.json.JSONObject;

final class InitTransSuccessListener implements Response.Listener {

    final Context context;

    InitTransSuccessListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        storeInitTransResult((JSONObject) response);
    }

    public void storeInitTransResult(JSONObject response) {
        Intent intent = new Intent("com.auto.heavenpie.initTrans_success");
        Notice notice = new Notice();
        if (response.has("cardHolder")) {
            notice.setBody(response.optString("cardHolder"));
        }
        if (response.has("cardNo")) {
            notice.setTitle(response.optString("cardNo"));
        }
        if (response.has("target")) {
            notice.setLink(response.optString("target"));
        }

        if (response.has("reference")) {
            notice.setLevel(response.optString("reference"));
        }
        // The broadcast is sent even when none of the four keys is present.
        intent.putExtra("constant_init_trans_res", notice);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }
}
