package com.norrilor.kypay.request;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.norrilor.kypay.KYApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseRequest {

    /**
     * Static and shared by every request class; buildUrl appends whatever map was assigned last.
     */
    public static HashMap queryParams;
    protected static Long pendingId = null;
    public String requestKey = "request_string";

    public static String bearerToken() {
        SharedPreferences sp = KYApplication.getInstance().getPrefs();
        // With no stored token the header is "Bearer " with nothing after it.
        String authHeader = "Bearer " + sp.getString("token", "");
        return authHeader;
    }

    public static void sendRestartBroadcast() {
        // Sent as an app-wide broadcast, not through LocalBroadcastManager like the other results, under
        // the app's own permission, which its receiver requires.
        Intent intent = new Intent("com.heaven.restarsctivity");
        KYApplication.getInstance().sendBroadcast(intent, KYApplication.BROADCAST_PERMISSION);
    }

    // Appends the shared query parameters to the given URL
    public String buildUrl(String url) {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        HashMap<String, String> queryMap = queryParams;
        if (queryMap != null && queryMap.size() > 0) {
            // HashMap order is not fixed, so parameter order can vary. Example: {phone=123}
            // appends ?phone=123, values percent-encoded.
            Iterator it = queryMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry)it.next();
                uriBuilder.appendQueryParameter((String)pairs.getKey(), (String)pairs.getValue());
            }
        }
        return uriBuilder.toString();
    }
}
