/*
 * Success listener for OTP verification that ignores the reply body and broadcasts
 * com.approve.success with no extras.
 */
package com.norrilor.kypay.transaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * <p>ClassName: ApproveSuccessListener</p>
 * <p>Description: Approve transaction response listener, send approve success broadcast</p>
 */
final class ApproveSuccessListener implements Response.Listener<JSONObject> {
    final Context context;

    ApproveSuccessListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleApproveSuccess(response);
    }

    /**
     * ApproveWithIdListener sends this same action, but here no transaction_id extra is added, so
     * receivers of com.approve.success must not rely on it.
     */
    public void handleApproveSuccess(JSONObject response) {
        Intent intent = new Intent("com.approve.success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
