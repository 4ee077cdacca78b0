/*
 * Builds the withdrawal POST to selfSettlementUrl. Amount and verifyCode are sent unchanged as
 * JSON strings, so an amount of 100 goes out as the string "100". Outcomes are reported by
 * ExtractMoneyRequest and its error listener.
 */
package com.norrilor.kypay.request;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;


import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExtractMoneyFactory extends BaseRequest {

    public JsonObjectRequest createRequest(Context context, String amount, String verify) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("amount", amount);
        params.put("verifyCode", verify);
        JSONObject jsonRequest = new JSONObject(params);
        JsonObjectRequest request = new ExtractMoneyRequest(this, 1,
                ApiUrls.selfSettlementUrl, jsonRequest, new ExtractMoneySuccessListener(this),
                new ExtractMoneyErrorListener(this, context), context);
        return request;

    }

}
