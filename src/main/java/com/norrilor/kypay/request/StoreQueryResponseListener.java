/*
 * Turns the store-check query's array into shared preference entries that later requests read,
 * then broadcasts success or failure. saveStoreInfo copies fields from the first and last records
 * into fixed keys; among them, the history id and version feed the URL and If-Match header of the
 * store-check update.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StoreQueryResponseListener implements Response.Listener {
    final AuthRequests api;
    final Context context;

    StoreQueryResponseListener(AuthRequests api, Context context) {
        this.api = api;
        this.context = context;
    }

    @Override
    public void onResponse(Object jsonArray) {
        saveStoreInfo((JSONArray) jsonArray);
    }

    /**
     * The first record supplies legalFile and the history id, and the last record supplies the
     * store fields and version; with one record, both come from it. An empty array throws at
     * getJSONObject(0) and, like any unreadable record, answers with the fail broadcast.
     */
    public void saveStoreInfo(JSONArray jsonArray) {
        JSONObject object;
        try {
            // For three records, indexes 0 and 2 are read and record 1 is skipped.
            object = jsonArray.getJSONObject(0);
            if (object.has("legalFile")) {
                // A field missing from the record leaves that key's previously stored value in
                // place, so values from an older response can remain.
                api.preferences.edit().putString("legalFile", object.getString("legalFile")).commit();
            }
            if (object.has("id")) {
                api.preferences.edit().putString("authentication_history_id", object.getString("id")).commit();
            }
            object = jsonArray.getJSONObject(jsonArray.length() - 1);
            if (object.has("storeName")) {
                // Each present field costs a separate edit and synchronous commit, so several disk
                // writes happen on the thread that delivers the response.
                api.preferences.edit().putString("storeName", object.getString("storeName")).commit();
            }
            if (object.has("phone")) {
                api.preferences.edit().putString("enterprise_authentication_phone", object.getString("phone")).commit();
            }
            if (object.has("busineseeLienceNo")) {
                api.preferences.edit().putString("busineseeLienceNo", object.getString("busineseeLienceNo")).commit();
            }
            if (object.has("idCardCode")) {
                api.preferences.edit().putString("company_idCardCode", object.getString("idCardCode")).commit();
            }
            if (object.has("legalName")) {
                api.preferences.edit().putString("company_legalName", object.getString("legalName")).commit();
            }
            if (object.has("version")) {
                // Later sent as the If-Match header of StoreCheckRequest.
                api.preferences.edit().putString("version", object.getString("version")).commit();
            }
            Intent intent = new Intent("com.kypay.gain_authentication_content.success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (JSONException e) {
            // A failure after some commits leaves those earlier keys written even though fail is
            // broadcast.
            e.printStackTrace();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.kypay.gain_authentication_content.fail"));
        }
    }
}
