/*
 * Keeps each link tapped on the service agreement page inside the same WebView by loading it there
 * and reporting the URL as handled.
 */
package com.norrilor.kypay.ui.activities.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ServerAgreementClient extends WebViewClient {
    final ProtocoActivity protocolActivity;

    ServerAgreementClient(ProtocoActivity protocolActivity) {
        this.protocolActivity = protocolActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
