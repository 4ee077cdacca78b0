/*
 * Builds the version-check GET whose outcome reaches the given Handler as a message: what 0 with a
 * Bundle on success, what 1 on error.
 */
package com.norrilor.kypay.request;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.os.Handler;


public class VersionHandlerFactory extends BaseRequest {

    public static JsonObjectRequest createRequest(Context context, Handler handler) {
        VersionHandlerRequest handlerRequest = new VersionHandlerRequest(0,
                ApiUrls.androidCallsUrl, null, new VersionSuccessHandler(handler), new VersionErrorHandler(handler));
        return handlerRequest;
    }
}
