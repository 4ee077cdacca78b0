package com.norrilor.kypay.request;

import android.content.Context;

import com.a.a.a.q;

public class UserInfoRequestFactory extends BaseRequest {
	private static final String userInfoUrl = ApiUrls.userInfoUrl;

	 /**
	  * Builds a fresh request on each call; failures go to a listener that ignores them.
	  */
	 public static q newUserInfoRequest(Context context) {

	 return new UserInfoRequest(0,userInfoUrl,null, new
	 UserInfoResponseListener(context), new NoopErrorListener2());
	 }
}
