/*
 * Turns a page of message JSON into a list of Request objects, each holding a Contact with a title
 * and content. The list is broadcast locally together with the total count and date held in
 * one-element arrays shared with the paged request. The arrays are read only when the response
 * arrives, so they carry whatever the request stored in them by then.
 */
package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.norrilor.kypay.requests.Contact;
import com.norrilor.kypay.requests.Request;
import com.norrilor.kypay.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class SystemMessageListener implements Response.Listener {

    /**
     * Only index 0 is used; the array is the same one created with this listener in
     * MessageRequestFactory.createSystemMessagesRequest.
     */
    final int[] totals;
    final String[] currentDate;
    final Context context;

    SystemMessageListener(int[] out1,
                          String[] out2,
                          Context context) {
        this.totals = out1;
        this.currentDate = out2;
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        this.handleMessages((JSONArray) response);
    }

    /**
     * Entries whose contentType is not "system" are skipped, so the list can be shorter than the
     * page. Slots: id to appId, read to flag, createTime to callbackUrl, payload.subject to
     * title, payload.body to content.
     */
    public void handleMessages(JSONArray jsonObjectMessages) {
        ArrayList<Request> list = new ArrayList<>();
        for(int i = 0 ; i < jsonObjectMessages.length() ; i++){
            JSONObject object = jsonObjectMessages.optJSONObject(i) ;
            // A Request and a Contact are built for every entry, but they are added to the list
            // only for system messages.
            Request request = new Request();
            Contact contact = new Contact();
            if (object.has("contentType") && "system".equals(object.optString("contentType"))){
                if(object.has("id")){
                    request.setAppId(object.optString("id"));
                }
                if(object.has("read")){
                    // optBoolean gives true only for a boolean true or the string "true" in any
                    // case; any other value becomes false.
                    request.setFlag(object.optBoolean("read"));
                }
                if(object.has("createTime")){
                    request.setCallbackUrl(object.optString("createTime"));
                }
                // subject and body are read independently, so a payload holding only one of them
                // fills just that Contact field.
                if(object.has("payload") && object.optJSONObject("payload").has("subject")){
                    contact.setTitle(object.optJSONObject("payload").optString("subject"));
                }
                if(object.has("payload") && object.optJSONObject("payload").has("body")){
                    contact.setContent(object.optJSONObject("payload").optString("body"));
                }
                request.setContact(contact);
                list.add(request);
            }
        }

        Intent intent = new Intent("com.kypay.system_message_success");
        // totals[0] is 0 and currentDate[0] is null unless something wrote them before this
        // response arrived.
        intent.putExtra("mTotalNoOfMessages", totals[0]);
        intent.putExtra("mCurrentDate", currentDate[0]);
        Bundle bundle = new Bundle();
        // The list is added under MessageTitle even when no entry matched, so receivers always
        // find a list.
        bundle.putSerializable("MessageTitle", list);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        LogUtils.logVerbose("dev", "success");
    }
}
