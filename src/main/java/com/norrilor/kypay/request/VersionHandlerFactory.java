package com.norrilor.kypay.request;

import android.content.Context;
import android.os.Handler;

import com.a.a.a.q;

public class VersionHandlerFactory extends BaseRequest {

    /**
     * Static variant that reports to a Handler instead of broadcasting: what 0 on success, 1 on
     * failure.
     */
    public static q createRequest(Context context, Handler handler) {
        VersionHandlerRequest handlerRequest = new VersionHandlerRequest(0,
                ApiUrls.androidCallsUrl, null, new VersionSuccessHandler(handler), new VersionErrorHandler(handler));
        return handlerRequest;
    }
}
