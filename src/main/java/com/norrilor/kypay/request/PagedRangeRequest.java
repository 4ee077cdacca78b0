package com.norrilor.kypay.request;

import com.a.a.a.p;
import com.a.a.m;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.AppConstants;
import com.norrilor.kypay.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Results come back through the holder arrays, which only ever have index 0 written, so callers
 * must pass arrays of length at least one.
 */
final class PagedRangeRequest extends p {
    final int pageIndex;
    final int[] totalCountHolder;
    final String[] currentDateHolder;

    PagedRangeRequest(String url, v listener, u errorListener, int pageIndex,
                      int[] totalCountHolder, String[] currentDateHolder) {
        super(url, listener, errorListener);
        this.pageIndex = pageIndex;
        this.totalCountHolder = totalCountHolder;
        this.currentDateHolder = currentDateHolder;
    }
    @Override
    protected t a(m response) {
        LogUtils.logVerbose("bobo","parseNetworkResponse");
        Map<String, String> headers = response.c;
        String headerValue = headers.get("Content-Range");
        // With no slash, indexOf gives -1 and the whole value is parsed, so Integer.valueOf throws
        // on a value like "entities 0-19".
        if (headerValue != null && !"".equals(headerValue)) {
            // Extract the total count after the slash.
			// eg. entities 0-19/21 will give us 21
            String totalCountString =
                    headerValue.substring(headerValue.indexOf("/") + 1);
			totalCountHolder[0] = Integer.valueOf(totalCountString);
			// Written whenever Content-Range is present, even if CurrentDate is absent, in which
			// case null is stored.
			currentDateHolder[0] = headers.get("CurrentDate");
        }
        return super.a(response);
    }
    @Override
    public Map g() {
        Map<String, String> headers = new HashMap<String, String>();
        // Range is 1-based and inclusive: with PAGE_SIZE 20, page 0 asks entities=1-20 and page 1
        // asks entities=21-40.
        String range = "entities=" + (pageIndex * AppConstants.PAGE_SIZE + 1) + "-"
                + (pageIndex + 1) * AppConstants.PAGE_SIZE;
        headers.put("Range", range);
        // add the stored bearer token to headers
        headers.put("Authorization", "Bearer "
                + KYApplication.getInstance().getPrefs().getString("token", ""));
        return headers;
    }
}
