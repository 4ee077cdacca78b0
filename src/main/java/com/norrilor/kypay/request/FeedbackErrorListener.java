package com.norrilor.kypay.request;

import com.norrilor.kypay.util.LogUtils;

final class FeedbackErrorListener implements com.a.a.u {

    @Override
    public void a(com.a.a.aa volleyError) {
        LogUtils.logVerbose("feedbackRequest", volleyError.toString());
    }
}
