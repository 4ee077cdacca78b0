/*
 * Builds the approval request that submits an OTP for a transaction; its outcome arrives only
 * through the broadcasts ApproveRequest sends.
 */
package com.norrilor.kypay.transaction2;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;

import com.norrilor.kypay.transactions.Receipt;
import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.request.BaseRequest;
import com.norrilor.kypay.util.CommonUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class OtpRequests extends BaseRequest {

    public static JsonObjectRequest createOtpRequest(Context context,
                                     Receipt receipt) {
        HashMap map = new HashMap();
        // The receipt's issuer is sent as otp and its footer as transactionId.
        map.put("otp", receipt.getIssuer());
        map.put("transactionId", receipt.getFooter());


        JSONObject jsonRequest = new JSONObject(map);

        // The request is returned unqueued; the caller must add it to a Volley queue.
        ApproveRequest request = new ApproveRequest(ApiUrls.transactionApproveBaseUrl + "?channel=" + CommonUtils.getPlatform(),
                jsonRequest,new IgnoreResponseListener(),new NoOpOtpErrorListener(),context);
        return request;
    }
}
