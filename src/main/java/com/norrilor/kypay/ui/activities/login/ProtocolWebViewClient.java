/*
 * Makes the WebView load each requested URL in place and return true, so link navigation never
 * leaves that view for another app.
 */
package com.norrilor.kypay.ui.activities.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolWebViewClient extends WebViewClient {

	final ProtocoActivity activity;

	ProtocolWebViewClient(ProtocoActivity protocoActivity) {
		activity = protocoActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String paramString) {
		webview.loadUrl(paramString);
		return true;
	}

}
