package com.norrilor.kypay.request;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;


public class UserInfoRequestFactory extends BaseRequest {
	private static final String userInfoUrl = ApiUrls.userInfoUrl;

	 /**
	  * Builds a fresh request on each call; failures are broadcast as com.kypay.user.fail.
	  */
	 public static JsonObjectRequest newUserInfoRequest(Context context) {

	 return new UserInfoRequest(0,userInfoUrl,null, new
	 UserInfoResponseListener(context), new UserInfoErrorListener(context));
	 }
}
