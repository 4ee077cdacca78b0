/*
 * Holds the fields for creating a transaction (amount, details, reference, card holder, card
 * number and target), sent as JSON under the annotated names. Its setters match the getters of
 * TransactionInitResult. getDetails returns the details text, extracting the desc value when
 * details holds a JSON object.
 */
package com.norrilor.kypay.persistance.bean.transaction;

import android.util.Log;

import com.norrilor.kypay.persistance.bean.Bean;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLog;

/**
 * TransactionCreateBean class
 **/
public class TransactionCreateBean implements Bean
{

    /**
     * amount
     **/
    @JsonProperty("amount")
    private String mAmount;

    @JsonProperty("details")
    private String mDetails;

    @JsonProperty("reference")
    private String mReference;

    @JsonProperty("cardHolder")
    private String mCardHolder;

    @JsonProperty("cardNo")
    private String mCardNo;

    @JsonProperty("target")
    private String mTarget;



    public final String getAmount()
    {
        return mAmount;
    }

    public final void setAmount(String amount)
    {
        mAmount = amount;
    }


    public final void setCardNo(String id) { mCardNo = id;}

    public final void setCardHolder(String cardHolder) { mCardHolder = cardHolder;}

    public final void setTarget(String target) { mTarget = target; }

    public final String getReference() {
        return mReference;
    }

    public final void setReference(String reference) {
        mReference = reference;
    }

    public final String getDetails() {
        String result = mDetails;

        // JSON parsing is tried only when both substrings "type" and "desc" appear, so plain text
        // such as "rent" is returned unchanged. For example, {"type":"x","desc":"fuel"} yields
        // "fuel".
        if (mDetails != null && mDetails.contains("type") && mDetails.contains("desc")) {
            try {
                result = new JSONObject(mDetails).getString("desc");
            } catch (JSONException e) {
                // If the text is not valid JSON or has no desc key, the error is logged and the
                // raw details string is returned instead.
                AppLog.error(Log.getStackTraceString(e));
            }
        }
        return result;
    }

    public final void setDetails(String details) { mDetails = details; }

    /**
     * uid
     **/
    private static final long serialVersionUID = -5706021585872696783L;
}
