/*
 * Builds two repay Volley requests, each wired to listeners that hold this factory. One is a
 * withdrawal GET on a URL the caller gives; the other is a POST that applies for repayment or
 * withdrawal. Neither request is queued here.
 */
package com.norrilor.kypay.request.repay;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;

import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class RepayRequestFactory extends BaseRequest {

    /**
     * 创建提现 GET 请求
     */
    public JsonObjectRequest createGetRequest(Context context, String url) {
        return new CashRepayRequest(this, 0, url, null,
                new CashRepayResponseListener(this), new CashRepayErrorListener(this), context);
    }

    /**
     * 申请提现
     */
    public JsonObjectRequest createPostRequest(Context context, String id, String type, String amount) {
        // The inherited queryParams map is replaced, not cleared, before buildUrl runs, so values
        // from an earlier call are dropped.
        queryParams = new HashMap<>();
        queryParams.put("type", type);
        queryParams.put("amount", amount);
        StringBuilder url = new StringBuilder();
        url.append(ApiUrls.applyRepayUrl).append("/").append(id);
        String building = buildUrl(url.toString());
        return new RepayRequest(this, 1, building, new JSONObject(),
                new RepayResponseListener(this), new RepayErrorListener(this), context);
    }
}
