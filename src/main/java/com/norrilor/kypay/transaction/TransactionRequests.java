/*
 * Factory methods that build, but do not send, the Volley requests of the transaction flow;
 * callers must add the returned request to a queue. Each method pairs a request class with
 * listeners that turn its outcome into local broadcasts or logging. Most URLs get clientVersion
 * and clientType query parameters, from the app's version name and the lowercased platform.
 * createTransaction, approveTransaction and createOtp use their base URLs unchanged.
 */
package com.norrilor.kypay.transaction;

import com.android.volley.toolbox.JsonArrayRequest;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.request.BaseRequest;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRequests extends BaseRequest{
    /**
     * Posts sourcePhone, targetPhone and direction as a JSON object and expects a JSON array;
     * AccountListListener broadcasts the parsed list, and CheckPhoneFailListener broadcasts the
     * failure with the server message.
     */
    public static JsonArrayRequest checkTransactionPhone(Context context, String sourcePhone, String targetPhone, String direction) {
        String mUrl = ApiUrls.phoneValidateUrl+"?clientVersion="+CommonUtils.getVersionName(KYApplication.getInstance())+"&clientType="+CommonUtils.getPlatform().toLowerCase();
        JSONObject body = new JSONObject();
        try {
            body.put("sourcePhone",sourcePhone);
            body.put("targetPhone",targetPhone);
            body.put("direction",direction);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.logVerbose("TransactionRequest",body.toString());
        return new CheckPhoneRequest(Request.Method.POST, mUrl, body, new AccountListListener(context),new CheckPhoneFailListener(context));
    }

    /**
     * Sends the caller's body unchanged; failure is broadcast by CreateTransactionRequest, so the
     * error listener passed here does nothing.
     */
    public static JsonObjectRequest createTransaction(Context context, JSONObject body) {
        return new CreateTransactionRequest(Request.Method.POST, ApiUrls.transactionImCreateUrl,body,new CreateSuccessListener(context),new SilentErrorListenerCreate(),context);
    }

    /**
     * A failure produces com.approve.fail twice, first from ApproveTransactionRequest with the
     * server message, then from ApproveErrorListener without it; success carries the reply id as
     * transaction_id.
     */
    public static JsonObjectRequest approveTransaction(Context context, JSONObject body) {
        return new ApproveTransactionRequest(Request.Method.POST, ApiUrls.transactionImApproveUrl,body,new ApproveWithIdListener(context),new ApproveErrorListener(context),context);
    }

    /**
     * Logs the body under "sf" before building; failures, including the 401 restart, are handled
     * inside SignTransactionRequest, so SilentErrorListener is passed.
     */
    public static JsonObjectRequest signTransaction(Context context, JSONObject body) {
        String mUrl = ApiUrls.transactionCreateUrl+"?clientVersion="+CommonUtils.getVersionName(KYApplication.getInstance())+"&clientType="+CommonUtils.getPlatform().toLowerCase();
        LogUtils.logVerbose("sf",body.toString());
        return new SignTransactionRequest(Request.Method.POST, mUrl,body,new TransactionSaveListener(context),new SilentErrorListener(),context);
    }

    public static JsonObjectRequest initTransaction(Context context, JSONObject body) {
        String mUrl = ApiUrls.transactionInitUrl+"?clientVersion="+CommonUtils.getVersionName(KYApplication.getInstance())+"&clientType="+CommonUtils.getPlatform().toLowerCase();
        // InitTransactionListener stores the account amounts and broadcasts com.init.success; the
        // error listener passed is a no-op.
        return new InitFailRequest(Request.Method.POST, mUrl,body,new InitTransactionListener(context),new SilentErrorListenerInit(),context);
    }

    /**
     * Outcomes are broadcast by CancelTransactionRequest as com.cancel.success or com.cancel.fail,
     * while the listeners given here only log.
     */
    public static JsonObjectRequest cancelTransaction(Context context, String transactionId, String status, String initiator, String reason) {
        JSONObject body = new JSONObject();
        try {
            body.put("transactionId",transactionId);
            body.put("status",status);
            body.put("initiator",initiator);
            body.put("reason",reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logVerbose("sf",body.toString());
        String mUrl = ApiUrls.transactionRefundUrl+"?clientVersion="+CommonUtils.getVersionName(KYApplication.getInstance())+"&clientType="+CommonUtils.getPlatform().toLowerCase();
        return new CancelTransactionRequest(Request.Method.POST, mUrl, body,new LogResponseListener(),new LogErrorListener(),context);
    }

    /**
     * Success broadcasts com.approve.success without an id through ApproveSuccessListener, and
     * failure is broadcast by VerifyOtpRequest.
     */
    public static JsonObjectRequest verifyOtp(Context context, String transactionId, String otp) {
        String mUrl = ApiUrls.transactionApproveUrl+"?clientVersion="+CommonUtils.getVersionName(KYApplication.getInstance())+"&clientType="+CommonUtils.getPlatform().toLowerCase();
        JSONObject body = new JSONObject();
        try {
            body.put("transactionId",transactionId);
            body.put("otp",otp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new VerifyOtpRequest(Request.Method.POST, mUrl,body,new ApproveSuccessListener(context),new SilentErrorListenerOtp(),context);
    }

    public static JsonObjectRequest createOtp(Context context, String phone) {
        // The phone is appended as a path segment without encoding: for phone P the URL is
        // bankingCardUserUrl + "/" + P. The GET carries no body.
        String mUrl = ApiUrls.bankingCardUserUrl+"/"+phone;

        return new CreateOtpRequest(Request.Method.GET, mUrl, null,new QrCodeSuccessListener(context),new QrCodeFailListener(context));
    }

    public static JsonObjectRequest getAccountBalance(Context context) {
        // A POST with a null body; the cached amounts and the com.get.transaction.account
        // broadcasts come from the balance listeners.
        String mUrl = ApiUrls.accountAmountUrl+"?clientVersion="+CommonUtils.getVersionName(KYApplication.getInstance())+"&clientType="+CommonUtils.getPlatform().toLowerCase();
        return new AccountBalanceRequest(Request.Method.POST,mUrl,null,new AccountBalanceListener(context),new AccountBalanceErrorListener(context));
    }
}
