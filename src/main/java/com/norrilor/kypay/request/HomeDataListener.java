/*
 * Handles the home-data response: copies chosen fields into the success intent, saves others to
 * app preferences, then broadcasts the intent locally. Some keys go only to the intent, some only
 * to preferences, and availaleFunds, code, debtAmount and remainDebt go to both. availaleFunds,
 * debtAmount and remainDebt are written to preferences on every response, as "0.00" when absent,
 * so a value from an earlier response is never left behind.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.LogUtils;

import org.json.JSONObject;

final class HomeDataListener implements Response.Listener {
    final Context context;

    HomeDataListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        saveHomeData(jsonResponse);
    }

    public void saveHomeData(JSONObject jsonResponse) {

        Intent intent = new Intent("com.kypay.home.data.success");
        LogUtils.logVerbose("dev", "main=" + jsonResponse.toString());
        if (jsonResponse.has("lockedFunds")) {
            intent.putExtra("lockedFunds", jsonResponse.optString("lockedFunds"));
        }
        if (jsonResponse.has("availaleFunds")) {
            intent.putExtra("availaleFunds", jsonResponse.optString("availaleFunds"));
            // The same spelling, availaleFunds, is used for the intent extra and the preference
            // key.
            KYApplication.getInstance().getPrefs().edit().putString("availaleFunds"
                    , jsonResponse.optString("availaleFunds")).commit();
        } else {
            KYApplication.getInstance().getPrefs().edit().putString("availaleFunds"
                    , "0.00").commit();
        }
        if (jsonResponse.has("userId")) {
            KYApplication.getInstance().getPrefs().edit().putString("prefrence_user_id", jsonResponse.optString("userId")).commit();
        }
        if (jsonResponse.has("initial")) {
            // initial is stored here as a boolean under prefrence_is_auth, whereas
            // AccountInfoListener stores its string form under constan_status_isprivelege.
            KYApplication.getInstance().getPrefs().edit().putBoolean("prefrence_is_auth", jsonResponse.optBoolean("initial")).commit();

        }
        if (jsonResponse.has("code")) {
            KYApplication.getInstance().getPrefs().edit().putString("preference_csc", jsonResponse.optString("code")).commit();
            intent.putExtra("code", jsonResponse.optString("code"));

        }
        if (jsonResponse.has("txPhone")) {
            // txPhone is stored under prefrence_phoen_target; readers must use that exact key.
            KYApplication.getInstance().getPrefs().edit().putString("prefrence_phoen_target",
                    jsonResponse.optString("txPhone")).commit();
        }
        if (jsonResponse.has("billingdate")) {
            intent.putExtra("billingdate", jsonResponse.optString("billingdate"));

        }
        if (jsonResponse.has("lastrepaymentdate")) {
            intent.putExtra("lastrepaymentdate", jsonResponse.optString("lastrepaymentdate"));

        }
        if (jsonResponse.has("debtAmount")) {
            intent.putExtra("debtAmount", jsonResponse.optString("debtAmount"));
            KYApplication.getInstance().getPrefs().edit().putString("debtAmount"
                    , jsonResponse.optString("debtAmount")).commit();
        } else {
            KYApplication.getInstance().getPrefs().edit().putString("debtAmount"
                    , "0.00").commit();
        }
        if (jsonResponse.has("remainDebt")) {
            intent.putExtra("remainDebt", jsonResponse.optString("remainDebt"));
            KYApplication.getInstance().getPrefs().edit().putString("remainDebt"
                    , jsonResponse.optString("remainDebt")).commit();
        } else {
            KYApplication.getInstance().getPrefs().edit().putString("remainDebt"
                    , "0.00").commit();
        }
        if (jsonResponse.has("version")) {
        }
        // Each preference write above uses commit, which finishes before returning, so receivers
        // of this broadcast can read the new values.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
