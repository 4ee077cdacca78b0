/*
 * Error listener for the approve call: it logs the Volley error under the zxingTransactionApprove
 * tag and broadcasts com.approve.fail with no extras. In approveTransaction it runs after
 * ApproveTransactionRequest has sent its own com.approve.fail, so receivers see that action twice
 * per failure.
 */
package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norrilor.kypay.util.LogUtils;

final class ApproveErrorListener implements Response.ErrorListener {
    final Context context;

    ApproveErrorListener(Context context){
        this.context = context;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Intent intent = new Intent("com.approve.fail");
        LogUtils.logVerbose("zxingTransactionApprove",error.toString());

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
