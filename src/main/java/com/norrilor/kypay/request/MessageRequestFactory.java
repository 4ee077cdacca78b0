/*
 * Builds Volley requests for the message inbox: a paged list of system messages, bulk mark-as-read
 * and bulk delete keyed by one comma-joined id string, and a single-message read update. Each
 * request gets the caller's Context so its listeners or request subclass can report results by
 * local broadcast. The static builders need no instance, while createMarkOneReadRequest passes
 * this factory to the request and both of its listeners.
 */
package com.norrilor.kypay.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRequestFactory extends BaseRequest {

    /**
     * The query asks for ownerId=me and contentType=system, the same contentType
     * SystemMessageListener checks again on every entry; offset is handed to PagedRangeRequest
     * unchanged.
     */
    public static JsonArrayRequest createSystemMessagesRequest(Context context, int offset){
        // shared between the request and the listener
        final int[] mTotalNoOfMessages = new int[1];
        // SystemMessageListener reads index 0 of each array when it broadcasts, so whatever the
        // request stores there travels with the message list; untouched, they hold 0 and null.
        final String[] mCurrentDate = new String[1];
        return new PagedRangeRequest(ApiUrls.messageUrl + "?ownerId=me&contentType=system&sort=-createTime",
                new SystemMessageListener(mTotalNoOfMessages, mCurrentDate, context),
                new SystemMessageErrorListener(context),
                offset, mTotalNoOfMessages, mCurrentDate);
    }

    public static JsonObjectRequest createMarkReadRequest(Context context, List list) {
        // Joins the items with commas and no trailing comma: ids [3, 7, 9] become "3,7,9" and a
        // single id [5] becomes "5"; each item is turned into text by concatenation, so its
        // toString is used.
        StringBuffer s = new StringBuffer();
        for(int i = 0 ; i < list.size() ; i++){
            if (list.size()!=i+1){
                String t = list.get(i) + ",";
                s.append(t);
            }else{
                String e = list.get(i) + "";
                s.append(e);
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", s.toString());
        map.put("read", "true");
        // The body becomes {"id": "3,7,9", "read": "true"}, with read sent as the string true
        // rather than a JSON boolean.
        JSONObject jsonRequest = new JSONObject(map);
        return new ReadStatusRequest(
                Request.Method.POST,
                ApiUrls.messageUpdateListUrl,
                jsonRequest,
                new EmptyJsonListener(),
                new EmptyErrorListener(),
                context);
    }

    public static JsonObjectRequest createDeleteMessagesRequest(Context context, List list) {
        // Same comma join as createMarkReadRequest; here the body holds only the id string.
        StringBuffer s = new StringBuffer();
        for(int i = 0 ; i < list.size() ; i++){
            if (list.size()!=i+1){
                String t = list.get(i) + ",";
                s.append(t);
            }else{
                String e = list.get(i) + "";
                s.append(e);
            }
        }

        JSONObject jsonRequest = null;
        try {
            jsonRequest = new JSONObject();
            jsonRequest.put("id", s.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonRequest = null;
        }
        return new DeleteMessageRequest(
                Request.Method.POST,
                ApiUrls.messageUrl,
                jsonRequest,
                new IgnoreDeleteResponseListener(),
                new LogErrorListener(),
                context);
    }

    public JsonObjectRequest createMarkOneReadRequest(Context context, String messageId) {
        // The body text is {"read" : true}, so read is a JSON boolean here, unlike the string used
        // by createMarkReadRequest.
        String str = "{ \"read\" : " + String.valueOf(true) + " }";
        JSONObject jsonRequest = null;
        try {
            jsonRequest = new JSONObject(str);
        } catch (JSONException e) {
            // A parse failure leaves jsonRequest null and the request is still returned with no
            // body.
            e.printStackTrace();
        }
        // The message id is appended to messageUrl as its own path segment.
        return new ReadMessageRequest(
                this,
                Request.Method.POST,
                ApiUrls.messageUrl + "/" + messageId,
                jsonRequest,
                new JsonResponseHandler(this),
                new ErrorLogListener(this),
                context);

    }

}
