package com.norrilor.kypay.request;

import android.content.Context;

import org.json.JSONObject;

public class FeedbackRequestFactory extends BaseRequest {


    public static com.a.a.a.q createUnreadCountRequest(Context context) {
        String queryPath = ApiUrls.messageStatUrl;

        com.a.a.a.q request = new AuthorizedGetRequest(0,
                queryPath,
                null,
                new UnreadMessageCountListener(context), new UnreadMessageCountErrorListener(context));
        return request;
    }


    public static com.a.a.a.q createFeedbackRequest(Context context, JSONObject param) {
        String queryPath = ApiUrls.feedbackUrl;
        com.a.a.a.q request;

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
