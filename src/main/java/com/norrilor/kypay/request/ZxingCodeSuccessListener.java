/*
 * Copies the scan result from the response JSON into a Details object and broadcasts it as the
 * zxing_code extra. Fields land in slots with unrelated names: scanNumber to label, cardNumber to
 * value, cardCode to unit, scanTime to detail and status to remark.
 */
package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.norrilor.kypay.info.Details;
import com.norrilor.kypay.util.LogUtils;

import org.json.JSONObject;

final class ZxingCodeSuccessListener implements Response.Listener {

    final Context context;

    ZxingCodeSuccessListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {

        this.handleZxingCode((JSONObject)response);
    }

    public void handleZxingCode(JSONObject jsonObject) {
        // Details is always sent, so keys absent from the JSON leave their slots at whatever a new
        // Details holds.
        Details details = new Details();
        LogUtils.logVerbose("sf", jsonObject.toString());
        if(jsonObject.has("scanNumber")){
            details.setLabel(jsonObject.optString("scanNumber"));
        }
        if(jsonObject.has("cardNumber")){
            details.setValue(jsonObject.optString("cardNumber"));
        }
        if(jsonObject.has("cardCode")){
            details.setUnit(jsonObject.optString("cardCode"));
        }
        if(jsonObject.has("scanTime")){
            details.setDetail(jsonObject.optString("scanTime"));
        }
        if(jsonObject.has("status")){
            details.setRemark(jsonObject.optString("status"));
        }
        Intent intent = new Intent("com.zxing.code.create.success");
        intent.putExtra("zxing_code", details);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
