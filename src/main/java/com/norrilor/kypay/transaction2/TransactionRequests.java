/*
 * Builds the transaction-flow requests: OTP status, create, transfer initiation and refund. Each
 * method turns a domain object into a JSON body and pairs a request subclass with listeners. It
 * returns the request unqueued, so callers must add it to a Volley queue. Outcomes reach the UI
 * through the local broadcasts each request class sends, so receivers must be registered before
 * the request completes.
 */
package com.norrilor.kypay.transaction2;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;

import com.norrilor.kypay.transactions.Direction;
import com.norrilor.kypay.transactions.Movement;
import com.norrilor.kypay.transactions.Record;
import com.norrilor.kypay.transactions.Summary;
import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.request.BaseRequest;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRequests extends BaseRequest {

    public static JsonObjectRequest createStatusRequest(Context context,
                                        final String otp) {
        JSONObject jsonRequest = new JSONObject();

        try {
            // With a non-null key and a String value, put does not throw, so the body is always
            // {transaction: otp}.
            jsonRequest.put("transaction", otp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logVerbose("sf",jsonRequest.toString());
        // Method 1 is POST in Volley.
        JsonObjectRequest request = new OtpVerifyRequest(1,
                ApiUrls.transactionOtpUrl, jsonRequest, new NoOpTransferResponseListener(),
                new NoOpTransferErrorListener(),context);
        return request;
    }

    public static JsonObjectRequest createCreateTransRequest(
            Context context, Record record) {
        HashMap map = new HashMap();
        // Getters map to body keys as follows: name to cardNo, kind to cardHolder, value to
        // target, description to reference, parsed description to details, and note to amount.
        map.put("cardNo", record.getName());
        map.put("cardHolder", record.getKind());
        map.put("target", record.getValue());
        map.put("reference", record.getDescription());
        map.put("details", record.getParsedDescription());
        map.put("amount", record.getNote());

        JSONObject jsonRequest = new JSONObject(map);

        CreateTransRequest request = new CreateTransRequest(1,
                ApiUrls.transactionCreateBaseUrl + "?channel=" + CommonUtils.getPlatform(),
                jsonRequest, new CreateTransResponseListener(), new CreateTransErrorListener(),context);
        return request;
    }

    public static JsonObjectRequest createTransferRequest(
            Context context, Movement movement) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("sourcePhone", movement.getMovementId());
            jsonRequest.put("targetPhone", movement.getSummary());
            // sourceCsc is added only when the direction code differs from OUT's, ignoring case.
            // For OUT the body holds just sourcePhone, targetPhone and direction.
            if (!movement.getDirection().getCode().equalsIgnoreCase(Direction.OUT.getCode())) {
                jsonRequest.put("sourceCsc", movement.getOccurredAt());
            }
            jsonRequest.put("direction", movement.getDirection().getCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // InitTransSuccessListener broadcasts the parsed result; TransferErrorListener ignores
        // errors because InitTransRequest already broadcasts them.
        InitTransRequest request = new InitTransRequest(1,
                ApiUrls.transactionInitBaseUrl + "?channel=" + CommonUtils.getPlatform(), jsonRequest, new InitTransSuccessListener(context), new TransferErrorListener(), context);
        return request;
    }

    /**
     * An instance method, unlike the others, because the request and both listeners keep a
     * reference to this TransactionRequests.
     */
    public JsonObjectRequest createRefundRequest(
            Context context, Summary summary) {

        JSONObject jsonRequest = new JSONObject();
        try {
            // Summary getters map as follows: total to transactionId, average to status, peak to
            // reason, and count to initiator.
            jsonRequest.put("transactionId", summary.getTotal());
            jsonRequest.put("status", summary.getAverage());
            jsonRequest.put("reason", summary.getPeak());
            jsonRequest.put("initiator", summary.getCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posted without the channel query parameter that the create and init URLs carry.
        RefundRequest request = new RefundRequest(this, 1, ApiUrls.transactionRefundBaseUrl, jsonRequest, new RefundResponseListener(this), new RefundErrorListener(this), context);
        return request;
    }
}
