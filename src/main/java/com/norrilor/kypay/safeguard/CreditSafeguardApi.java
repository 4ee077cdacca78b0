/*
 * Builds one page of the credit safeguard list. A one-element int array shared by the request and
 * its listener carries the total, parsed from a response header, into the success broadcast.
 */
package com.norrilor.kypay.safeguard;

import com.android.volley.toolbox.JsonArrayRequest;
import android.content.Context;

import com.norrilor.kypay.request.BaseRequest;

public class CreditSafeguardApi extends BaseRequest {

    public static JsonArrayRequest newSafeguardRequest(Context ctx, String url, int _pageIndex) {
        final int[] totalHolder = new int[1];
        return new CreditSafeguardRequest(url, new CreditSafeguardListener(totalHolder, ctx), new NoopErrorListener(), _pageIndex, totalHolder, ctx);
    }

}
