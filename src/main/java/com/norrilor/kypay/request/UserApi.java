/*
 * Builds two requests: a POST (method 1) that submits merchant details taken from a Payment, and a
 * GET login request carrying the credentials and the app version. Each JSON key is filled from the
 * Payment getter listed in createMerchantRequest, not by matching names, so change that mapping
 * with care.
 */
package com.norrilor.kypay.request;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.orders.Payment;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi extends BaseRequest {

    public static JsonObjectRequest createMerchantRequest(Context context, Payment payment,
                                                    String type) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonAddress = new JSONObject();
        try {
            jsonAddress.put("city", payment.getMerchant().getCity());
            jsonAddress.put("details", payment.getMerchant().getDetails());
            jsonAddress.put("province", payment.getMerchant().getProvince());
            jsonAddress.put("region", payment.getMerchant().getRegion());
            jsonObject.put("name", payment.getReference());
            // Type "regular" in any case sends idCard from the description; any other type sends
            // businessNumber from the amount instead. Example: type "REGULAR" takes the first
            // branch and is stored as "REGULAR", as given. type must not be null.
            if (type.equalsIgnoreCase("regular")) {
                jsonObject.put("type", type);
                jsonObject.put("idCard", payment.getDescription().toString());
            } else {
                jsonObject.put("businessNumber", payment.getAmount());
                jsonObject.put("type", type);
            }
            jsonObject.put("storeShop", payment.getStatus());
            jsonObject.put("inviteCode", payment.getChannel());
            jsonObject.put("profession", payment.getMethod());
            jsonObject.put("businessPhone", payment.getBankCode());
            jsonObject.put("description", payment.getBankNo());
            jsonObject.put("address", jsonAddress);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logVerbose("dev", jsonObject.toString());

        return new PerfectMessageRequest(1, ApiUrls.registerSsoUrl,
                jsonObject, new PerfectMessageSuccessListener(context), new SsoPerfectMessageErrorListener(), context);
    }

    /**
     * @return 返回然后需要执行的的request
     */
    public static JsonObjectRequest createLoginRequest(Context context, String u, String p) {
        String Url = ApiUrls.loginUrl + "?appVer=" + CommonUtils.getVersionName(KYApplication.getInstance());

        // The credentials go to LoginRequest, and errors go to SilentErrorListener, which ignores
        // them.
        return new LoginRequest(0, Url, null,
                new LoginListener(context), new SilentErrorListener(), u, p, context);
    }
}
