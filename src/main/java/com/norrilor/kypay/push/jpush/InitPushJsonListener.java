/*
 * Discards the JSON reply to the push-initialisation request; InitPushRequest's local broadcast
 * reports success instead.
 */
package com.norrilor.kypay.push.jpush;


import com.android.volley.Response;
import org.json.JSONObject;

final class InitPushJsonListener implements Response.Listener<JSONObject> {
    @Override
    public void onResponse(JSONObject response) {
        // 结果通过广播通知，这里无需处理
    }
}
