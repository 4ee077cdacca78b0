/*
 * Success listener for feedback that only logs the reply JSON; FeedbackRequest sends the success
 * broadcast.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.norrilor.kypay.util.LogUtils;

import org.json.JSONObject;

final class FeedbackResponseListener implements Response.Listener {

    @Override
    public void onResponse(Object response) {
        logFeedbackResponse((JSONObject) response);
    }

    public void logFeedbackResponse(JSONObject jsonObject) {
        LogUtils.logVerbose("feedbackRequest", jsonObject.toString());
    }
}
