/*
 * Reads the unread system-message count from the statistics reply and broadcasts it locally as the
 * string extra unread.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

final class UnreadMessageCountListener implements Response.Listener {

    final Context context;

    UnreadMessageCountListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        parseUnreadCount((JSONObject) response);
    }

    public void parseUnreadCount(JSONObject response) {
        Intent intent = new Intent("com.kypay.account_message_unread");
        try {
            // The reply must have the shape {"epoch":{"system":...}}. A missing epoch object puts
            // "0". An epoch without system puts an empty string, because optString returns that
            // for a missing key.
            JSONObject obj = response.getJSONObject("epoch");
            // A numeric value comes back as text, so 3 becomes "3".
            String unread_msg_num_str = obj.optString("system");
            intent.putExtra("unread", unread_msg_num_str);
        } catch (JSONException e) {
            intent.putExtra("unread", "0");
            e.printStackTrace();
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
