package com.norrilor.kypay.push.jpush;

import com.a.a.v;

import org.json.JSONObject;

/**
 * Required by the request constructor. The outcome is broadcast by ZxingPushRequest.
 */
final class ZxingPushJsonListener implements v<JSONObject> {
    @Override
    public void a(JSONObject response) {
        // 结果通过广播通知，这里无需处理
    }
}
