/*
 * Keeps every link navigation inside the same WebView by loading the requested URL itself and
 * returning true to mark it handled.
 */
package com.norrilor.kypay.ui.activities.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolPageWebViewClient extends WebViewClient {

	final ProtocoActivity activity;

	ProtocolPageWebViewClient(ProtocoActivity protocoActivity) {
		activity = protocoActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String paramString) {
		webview.loadUrl(paramString);
		return true;
	}
}
