/*
 * Builds the GET request for the current service account and, as a side effect, replaces the
 * static preferences editor that ServerAccountSuccessListener writes the account fields into.
 */
package com.norrilor.kypay.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrilor.kypay.KYApplication;

public class ServerAccountRequestFactory extends BaseRequest {
    private static SharedPreferences prefs;
    /**
     * Package-visible so the success listener can use it; it is set only inside
     * createServerAccountRequest, so that call must run before any response reaches the listener.
     */
    static SharedPreferences.Editor editor;
    public static JsonObjectRequest createServerAccountRequest(Context context) {
        prefs = KYApplication.getInstance().getPrefs();
        editor = prefs.edit();
        return new AccountTokenRequest(
                Request.Method.GET,
                ApiUrls.serviceAccountInfoMeUrl,
                null,
                new ServerAccountSuccessListener(context),
                new ServerAccountErrorListener(context));
    }

}
