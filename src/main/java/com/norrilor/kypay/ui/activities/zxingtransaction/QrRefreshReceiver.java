/*
 * Rebuilds the displayed QR code from card details delivered in a broadcast. It stops the refresh
 * animation, hides loading, packs the details plus the screen's remark, amount and transaction
 * type into JSON, and shows the bitmap the activity renders from that JSON.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norrilor.kypay.info.Details;

import org.json.JSONObject;

class QrRefreshReceiver extends BroadcastReceiver {
    final QrGeneratorActivity activity;

    QrRefreshReceiver(QrGeneratorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Details details = (Details) intent.getSerializableExtra("zxing_code");
        activity.refreshImage.clearAnimation();
        activity.hideLoading();
        // If the "zxing_code" extra is missing, details is null, the first put throws inside the
        // try, and the catch leaves the current image unchanged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardNumber", details.getValue());
            jsonObject.put("cardCode", details.getUnit());
            jsonObject.put("scanNumber", details.getLabel());
            jsonObject.put("scanTime", details.getDetail());
            jsonObject.put("status", details.getRemark());
            if (!TextUtils.isEmpty(activity.remark)) {
                jsonObject.put("des", activity.remark);
            }
            // 二维码生成
            if ("receiver".equalsIgnoreCase(activity.transactionType)) {// 二维码收款
                if (!TextUtils.isEmpty(activity.money)) {// 是否带金额的二维码
                    jsonObject.put("money", activity.money);
                } else {
                    jsonObject.put("money", "0");
                }
                jsonObject.put("type", "receiver");
                activity.qrImage.setImageBitmap(activity.createQrBitmap(jsonObject.toString()));
            } else {
                jsonObject.put("money", "0");
                jsonObject.put("type", "pay");
                activity.qrImage.setImageBitmap(activity.createQrBitmap(jsonObject.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
