/*
 * Static entry point that builds a store-search GET with no body. requestType picks which
 * broadcast actions are used. searchMode is passed first to the listener and picks the store-type
 * filter.
 */
package com.norrilor.kypay.request.store;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;

import com.norrilor.kypay.request.BaseRequest;

/**
 * 类描述:    门店搜索
 */
public class StoreSearchRequestFactory extends BaseRequest {
    public static JsonObjectRequest createStoreSearchRequest(Context context, String url,
                                           int requestType, int searchMode){
        return new StoreSearchRequest(0, url, null,
                new StoreSearchResponseListener(searchMode, requestType, context),
                new StoreSearchErrorListener(), requestType, context);
    }
}
