/*
 * Ignores Volley errors for the push-initialisation request; InitPushRequest broadcasts the
 * outcome instead.
 */
package com.norrilor.kypay.push.jpush;

import com.android.volley.Response;
import com.android.volley.VolleyError;


final class InitPushErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        // 结果通过广播通知，这里无需处理
    }
}
