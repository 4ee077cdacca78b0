/*
 * Builds Volley GET requests (method 0) for the account endpoints, using the stored user id or the
 * app version in the URL and pairing each request with listeners that broadcast the outcome.
 * Neither request is queued here; callers must add it to a request queue.
 */
package com.norrilor.kypay.request;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.CommonUtils;

/**
 * @描述 帐户信息的请求
 */
public class AccountApi extends BaseRequest {
    public static JsonObjectRequest createAccountInfoRequest(Context context) {
        String id = KYApplication.getInstance().getPrefs().getString("id", "");
        String url = ApiUrls.appAccountInfoUrl + id;
        return new TokenRequest(0, url, null
                , new AccountInfoListener(context), new AccountInfoErrorListener(context));
    }

    public static JsonObjectRequest createMeRequest(Context context, String data) {

        // The app version name is sent as the appVer query parameter.
        String url = ApiUrls.accountDataUrl + "/me" + "?appVer=" + CommonUtils.getVersionName(KYApplication.getInstance());
        return new AuthorizedRequest(0, url, null
                , new HomeDataListener(context), new HomeDataErrorListener(context));
    }

}
