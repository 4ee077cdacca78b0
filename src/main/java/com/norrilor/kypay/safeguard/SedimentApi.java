package com.norrilor.kypay.safeguard;

import android.content.Context;

import com.a.a.a.q;
import com.norrilor.kypay.request.BaseRequest;

public class SedimentApi extends BaseRequest {

    public static q newSedimentRequest(Context ctx, String url) {
        // Method 0 with no body; errors are reported by SedimentRequest, not the listener.
        return new SedimentRequest(0, url, null, new SedimentSuccessListener(ctx), new SilentErrorListener(), ctx);
    }

}
