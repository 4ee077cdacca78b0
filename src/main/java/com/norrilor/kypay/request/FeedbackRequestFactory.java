/*
 * Static builders for two requests: a bearer-token GET of message statistics whose listeners
 * broadcast the unread count or a failure, and a POST of caller-supplied feedback JSON whose
 * request class broadcasts the outcome.
 */
package com.norrilor.kypay.request;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;

import org.json.JSONObject;

public class FeedbackRequestFactory extends BaseRequest {


    public static JsonObjectRequest createUnreadCountRequest(Context context) {
        String queryPath = ApiUrls.messageStatUrl;

        // Method 0 is GET with a null body.
        JsonObjectRequest request = new AuthorizedGetRequest(0,
                queryPath,
                null,
                new UnreadMessageCountListener(context), new UnreadMessageCountErrorListener(context));
        return request;
    }


    public static JsonObjectRequest createFeedbackRequest(Context context, JSONObject param) {
        String queryPath = ApiUrls.feedbackUrl;
        JsonObjectRequest request;

        // feedback request:
        request = new FeedbackRequest(1,
                queryPath,
                param,
                new FeedbackResponseListener(),
                new FeedbackErrorListener(),
                context);

        return request;
    }
}
