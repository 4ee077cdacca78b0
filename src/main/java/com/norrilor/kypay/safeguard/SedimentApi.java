/*
 * Builds the sediment GET; results and failures reach callers only as local broadcasts, because
 * its error listener does nothing.
 */
package com.norrilor.kypay.safeguard;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;

import com.norrilor.kypay.request.BaseRequest;

public class SedimentApi extends BaseRequest {

    public static JsonObjectRequest newSedimentRequest(Context ctx, String url) {
        return new SedimentRequest(0, url, null, new SedimentSuccessListener(ctx), new SilentErrorListener(), ctx);
    }

}
