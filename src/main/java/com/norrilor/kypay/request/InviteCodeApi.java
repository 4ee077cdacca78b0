package com.norrilor.kypay.request;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.net.Uri;

import com.norrilor.kypay.KYApplication;

/**
 * @描述 邀请码的请求类
 */
public class InviteCodeApi extends BaseRequest {


    public static JsonObjectRequest createInviteCodeRequest(Context context, String inviteCode) {
        // With id "7" and code "AB12" the query is "?userId=7&inviteCode=AB12"; the code is
        // appended URL-encoded.
        String url = ApiUrls.userRelationCodeUrl + "?userId="
                + KYApplication.getInstance().getPrefs().getString("id", "") + "&inviteCode=" + Uri.encode(inviteCode);
        return new InviteCodeRequest(0, url, null, new InviteCodeListener(context)
                , new InviteCodeErrorListener(context));
    }
}
