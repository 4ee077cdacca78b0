/*
 * Fetches one page of a JSON array. getHeaders asks for a slice of entities by index, and
 * parseNetworkResponse copies the server's total count and CurrentDate header into one-element
 * arrays owned by the caller before the normal array parsing. Those arrays are filled before the
 * listener runs, so the listener can read them.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.AppConstants;
import com.norrilor.kypay.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

final class PagedRangeRequest extends JsonArrayRequest {
    final int pageIndex;
    /**
     * Single-slot holders shared with the creator; written only when a non-empty Content-Range
     * arrives, otherwise left as they were.
     */
    final int[] totalCountHolder;
    final String[] currentDateHolder;

    PagedRangeRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, int pageIndex,
                      int[] totalCountHolder, String[] currentDateHolder) {
        super(url, listener, errorListener);
        this.pageIndex = pageIndex;
        this.totalCountHolder = totalCountHolder;
        this.currentDateHolder = currentDateHolder;
    }
    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        LogUtils.logVerbose("bobo","parseNetworkResponse");
        Map<String, String> headers = response.headers;
        String headerValue = headers.get("Content-Range");
        if (headerValue != null && !"".equals(headerValue)) {
            // Extract the total count after the slash.
			// eg. entities 0-19/21 will give us 21
            String totalCountString =
                    headerValue.substring(headerValue.indexOf("/") + 1);
			totalCountHolder[0] = Integer.valueOf(totalCountString);
			currentDateHolder[0] = headers.get("CurrentDate");
        }
        return super.parseNetworkResponse(response);
    }
    @Override
    public Map getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // One-based, inclusive range: with a page size of 20, page 0 asks for entities=1-20 and
        // page 2 for entities=41-60.
        String range = "entities=" + (pageIndex * AppConstants.PAGE_SIZE + 1) + "-"
                + (pageIndex + 1) * AppConstants.PAGE_SIZE;
        headers.put("Range", range);
        // add the stored bearer token to headers
        headers.put("Authorization", "Bearer "
                + KYApplication.getInstance().getPrefs().getString("token", ""));
        return headers;
    }
}
