/*
 * Builds the supplemental-agreement request by copying a Transfer's slots back into a nameCheck
 * JSON object, the reverse of the mapping in ServerAccountSuccessListener. The request is sent to
 * the service account whose id was stored earlier. Preferences are looked up once, when the
 * factory is constructed.
 */
package com.norrilor.kypay.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.transfers.Transfer;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplementalAgreementRequestFactory extends BaseRequest {
    private final SharedPreferences prefs;

    public SupplementalAgreementRequestFactory() {
        prefs = KYApplication.getInstance().getPrefs();
    }

    public JsonObjectRequest createSupplementalAgreementRequest(Context context, Transfer transfer) {
        JSONObject jsonRequest = new JSONObject();
        JSONObject jsonNamecheck = new JSONObject();
        try {
            // Concatenating with "" turns each value into text, so a null field is sent as the
            // text null rather than left out.
            jsonNamecheck.put("pact", transfer.getCurrency()+"");
            jsonNamecheck.put("status", transfer.getAmount()+"");
            jsonNamecheck.put("time", transfer.getReceiver()+"");
            jsonNamecheck.put("date", transfer.getSender()+"");
            jsonNamecheck.put("oldName", transfer.getTime()+"");
            jsonNamecheck.put("oldCode", transfer.getRemark()+"");
            jsonNamecheck.put("newCode", transfer.getReference()+"");
            jsonRequest.put("nameCheck", jsonNamecheck);
        } catch (JSONException e) {
            // On a JSONException the request is still built with whatever was added to the body so
            // far.
            e.printStackTrace();
        }
        // The URL is serviceAccountPrefixUrl followed by the serverAccount_mId saved by
        // ServerAccountSuccessListener; without that earlier save, only the prefix is used.
        return new SupplementalAgreementRequest(
                this,
                Request.Method.POST,
                ApiUrls.serviceAccountPrefixUrl + prefs.getString("serverAccount_mId", ""),
                jsonRequest,
                new IgnoreSupplementalResponseListener(this),
                new IgnoreSupplementalErrorListener(this),
                context);
    }
}
