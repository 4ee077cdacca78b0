/*
 * Requests a new QR code at intervals while counting down. Every tick after the first builds JSON
 * from the stored card number, the stored card code and the transaction type, then queues it.
 * onFinish does nothing, so requests stop when the countdown ends.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.os.CountDownTimer;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.request.ZxingCodeRequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

//计时器
class QrRefreshTimer extends CountDownTimer {
    final QrGeneratorActivity activity;

    @Override
    public void onFinish() {//倒计时结束
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 第一次回调只做标记，之后每次回调重新请求二维码
        if (!activity.hasCustomAmount) {
            activity.hasCustomAmount = true;
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // Missing preferences fall back to empty strings rather than stopping the request.
                jsonObject.put("cardNumber", KYApplication.getInstance().getPrefs().getString("field_card_number", ""));
                jsonObject.put("cardCode", KYApplication.getInstance().getPrefs().getString("preference_csc", ""));
                if ("receiver".equalsIgnoreCase(activity.transactionType)) {
                    jsonObject.put("type", "receiver");
                } else {
                    jsonObject.put("type", "pay");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KYApplication.getInstance().getRequestQueue().add(ZxingCodeRequestFactory.createZxingCodeRequest(activity, jsonObject));
        }
    }

    public QrRefreshTimer(QrGeneratorActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }
}
