/*
 * Builds the Volley requests for bank cards and wires each one to its own success and error
 * listeners, which report outcomes as local broadcasts instead of return values. The static save
 * builder picks PUT or POST from mode. Three of the instance builders replace the inherited
 * queryParams map on every call, so a later call on the same instance overwrites the earlier
 * call's parameters. Requests are returned, not queued, so the caller must add them to a Volley
 * queue.
 */
package com.norrilor.kypay.bankcard;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;

import com.norrilor.kypay.model.beans.BankCard;
import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardApi extends BaseRequest {

    /**
     * mode 1 edits the card at its id with method 2; any other mode creates one at
     * bankAccountUrl with method 1. BankCardSaveRequest.getHeaders() picks its headers from the same
     * mode.
     */
    public static JsonObjectRequest newBankCardSaveRequest(Context ctx, BankCard bankCard, int mode) {
        // Any JSONException while filling the body is only printed, and the request is still built
        // with whatever fields were put before it.
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("type", bankCard.getType());
            jsonRequest.put("ownership", bankCard.getOwnership());
            jsonRequest.put("status", bankCard.getStatus());
            jsonRequest.put("bankId", bankCard.getBankId());
            jsonRequest.put("accountName", bankCard.getAccountName());
            jsonRequest.put("cardHolder", bankCard.getCardHolder());
            jsonRequest.put("branchOffice", bankCard.getBranchOffice());
            jsonRequest.put("province", bankCard.getProvince());
            jsonRequest.put("city", bankCard.getCity());
            jsonRequest.put("cardNumber", bankCard.getCardNumber());
            jsonRequest.put("userId", bankCard.getUserId());
            jsonRequest.put("idCard", bankCard.getIdCard());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley's method constants are passed as ints. Mode 1 gives 2 (PUT) to bankAccountV4Url
        // plus "/" plus the card id, so id "42" targets ".../42". Any other mode gives 1 (POST) to
        // bankAccountUrl.
        return new BankCardSaveRequest(
                (1 == mode ? 2 : 1),
                1 == mode ? ApiUrls.bankAccountV4Url + "/" + bankCard.getId() : ApiUrls.bankAccountUrl,
                jsonRequest, new CompanyBankCreateListener(ctx), new NoopBankErrorListener(), mode, bankCard, ctx);
    }

    public JsonObjectRequest loadBankCards(Context ctx, String userId) {
        queryParams = new HashMap<String, String>();
        queryParams.put("userId", userId);
        // Method 0 is GET with no body; the user id goes into the path, and BankCardDetailListener
        // reads the reply as one object.
        return new PagedBankCardRequest(this,
                0,
                ApiUrls.bankAccountListUrl + "/" + userId, null, new BankCardDetailListener(this, ctx), new BankCardQueryErrorListener(this, ctx));
    }

    public JsonObjectRequest exportBankCards(Context ctx, String userId, String eTag) {
        String bankUrl = ApiUrls.bankAccountUrl + "/" + userId;
        queryParams = new HashMap<String, String>();
        queryParams.put("Status", "EXPORTED");
        // Method 3 is DELETE; queryParams is filled first so that it is in place when
        // buildUrl(bankUrl) runs.
        return new DeleteBankRequest(this,
                3,
                buildUrl(bankUrl),
                null, new BankCardDeleteListener(this, ctx), new BankCardDeleteErrorListener(this), eTag, ctx);
    }

    public JsonArrayRequest queryPendingBankCards(Context ctx, String userId) {
        queryParams = new HashMap<String, String>();
        queryParams.put("userId", userId);

        // The type filter is repeated for pay, receive and both, and only INITIALIZED cards for
        // this user id are asked for.
        String bankUrl = ApiUrls.bankAccountUrl + "?type=pay&type=receive&type=both&userId_me=" + userId + "&status=INITIALIZED";
        return new PendingBankCardRequest(this, bankUrl, new PendingBankCardListener(this, ctx), new PendingBankCardErrorListener(this, ctx), ctx);
    }

    public JsonArrayRequest queryBankAccounts(Context ctx, String userId) {
        // Fetches from bankUrl; results arrive through the querylist broadcasts.
        return new BankAccountRequest(this, ApiUrls.bankUrl, new BankListListener(this, ctx), new BankListErrorListener(this, ctx));
    }

}
