/*
 * Turns a successful account-info JSON object into an AccountInfo, saves a few values to app
 * preferences, and broadcasts the success intent locally. onResponse casts the Volley result to
 * JSONObject and hands it to saveAccountInfo. A field is copied only when its key is present, so
 * absent keys leave that AccountInfo field unset. It also stores the sum of available and cash
 * funds, rounded to at most two decimals, under total_consumption.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.model.AccountInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

/**
 * @描述 监听帐户中
 */
final class AccountInfoListener implements Response.Listener {
    final Context context;

    AccountInfoListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        saveAccountInfo(jsonResponse);
    }

    public void saveAccountInfo(JSONObject jsonResponse) {
        AccountInfo accountInfo = new AccountInfo();
        double availableAmount=0;
        double cashAmount=0;
        double total_comsumption=0;
        Intent intent = new Intent("com.kypay.account_info_success");
        Bundle bundle = new Bundle();
        bundle.putSerializable("accountInfo", accountInfo);
        intent.putExtras(bundle);
        // The response key is spelled availaleFunds, and the sum below reads the same key.
        if (jsonResponse.has("availaleFunds")) {
            accountInfo.setAvailableFunds(jsonResponse.optString("availaleFunds"));
        }
        if (jsonResponse.has("lockedFunds")) {
            accountInfo.setLockedFunds(jsonResponse.optString("lockedFunds"));

        }
        if (jsonResponse.has("incomeFunds")) {
            accountInfo.setIncomeFunds(jsonResponse.optString("incomeFunds"));

        }
        if (jsonResponse.has("creditLine")) {
            String Line_of_credit = jsonResponse.optString("creditLine");
            accountInfo.setCreditLine(Line_of_credit);
            // creditLine is also kept in preferences under Line_of_credit; commit writes it
            // synchronously.
            KYApplication.getInstance().getPrefs().edit().putString("Line_of_credit"
                    , Line_of_credit).commit();
        }
        if (jsonResponse.has("cashFunds")) {
            accountInfo.setCashFunds(jsonResponse.optString("cashFunds"));
        }
        if (jsonResponse.has("hasNewMessage")) {
            // hasNewMessage is read as an int and turned into text; a non-numeric value becomes
            // "0" through optInt's default.
            accountInfo.setHasNewMessage(jsonResponse.optInt("hasNewMessage") + "");
        }
        if (jsonResponse.has("hasSecuredamount")) {
            accountInfo.setHasSecuredAmount(jsonResponse.optString("hasSecuredamount"));
        }
        if (jsonResponse.has("initial")) {
            // initial is stored in preferences as its string form and on AccountInfo as a boolean;
            // optBoolean also accepts the string "true".
            KYApplication.getInstance().getPrefs().edit().putString("constan_status_isprivelege"
                    , jsonResponse.optString("initial")).commit();

            accountInfo.setInitial(jsonResponse.optBoolean("initial"));

        }
        if (jsonResponse.has("bonusFunds")) {
            accountInfo.setBonusFunds(jsonResponse.optString("bonusFunds"));
        }
        if (jsonResponse.has("indemnityAmount")) {
            accountInfo.setIndemnityAmount(jsonResponse.optString("indemnityAmount"));
        }
        if (jsonResponse.has("indemnityAmountQYD")) {
            accountInfo.setIndemnityAmountQyd(jsonResponse.optString("indemnityAmountQYD"));
        }
        if (jsonResponse.has("indemnityAmountDFB")) {
            accountInfo.setIndemnityAmountDfb(jsonResponse.optString("indemnityAmountDFB"));
        }
        // optDouble falls back to 0 when a key is absent or not numeric, so the total is still
        // computed.
        availableAmount = jsonResponse.optDouble("availaleFunds", 0);
        cashAmount = jsonResponse.optDouble("cashFunds", 0);
        total_comsumption = availableAmount + cashAmount;
        // Locale.US symbols force a dot decimal separator so Double.parseDouble can read the
        // output back. Example: 10.5 + 3.257 = 13.757 formats as "13.76"; 10 + 2 = 12 formats as
        // "12", parses to 12.0 and is stored as "12.0".
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        String format = df.format(total_comsumption);
        double v = Double.parseDouble(format);
        String consumption = v+"";
        KYApplication.getInstance().getPrefs().edit().putString("total_consumption", consumption).commit();
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
