/*
 * Stand-in for the navigation SDK, which hands the route to the vendor's map app. That app is a
 * device and cannot be had here: the route's end is handed to whatever app on the device views a
 * "geo:" point; with none (as under Robolectric unless a test registers one) it throws the SDK's
 * error, as the SDK does without its app.
 */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public final class BaiduMapNavigation {
	private BaiduMapNavigation() {
	}

	public static void openBaiduMapNavi(NaviParaOption option, Context context)
			throws BaiduMapAppNotSupportNaviException {
		String end = String.format(Locale.US, "%f,%f", option.endPoint.latitude, option.endPoint.longitude);
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + end + "?q=" + end + "(" + Uri.encode(option.endName) + ")"));
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			throw new BaiduMapAppNotSupportNaviException("no app on this device can navigate");
		}
		context.startActivity(intent);
	}
}
