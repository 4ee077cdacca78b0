package com.norrilor.kypay.request;

import com.norrilor.kypay.util.LogUtils;

import org.json.JSONObject;

final class FeedbackResponseListener implements com.a.a.v {

    @Override
    public void a(Object response) {
        logFeedbackResponse((JSONObject) response);
    }

    public void logFeedbackResponse(JSONObject jsonObject) {
        LogUtils.logVerbose("feedbackRequest", jsonObject.toString());
    }
}
