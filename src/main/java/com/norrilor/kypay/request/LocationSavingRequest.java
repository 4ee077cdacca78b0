package com.norrilor.kypay.request;

import org.json.JSONObject;

/**
 * @描述 保存生成对应位置的请求
 */
class LocationSavingRequest extends com.a.a.a.q {
    final UserRequests owner;

    LocationSavingRequest(UserRequests owner, int method, String url, JSONObject jsonRequest,
                          com.a.a.v listener, com.a.a.u errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.owner = owner;
    }

    @Override
    protected com.a.a.t a(com.a.a.m response) {
        // The Location entry of response.c overwrites any saved value; when the entry is absent,
        // the earlier saved Location stays.
        if (null != response.c && response.c.containsKey("Location")) {
            owner.sharedPreferences.edit().putString("Location", response.c.get("Location")).commit();
        }
        return super.a(response);
    }
}
