/*
 * Shows one agreement page in a WebView, chosen by the "argeement" intent extra. Each of the four
 * known values sets the center title, loads its page and attaches its own WebViewClient. Any other
 * or missing value leaves the WebView empty and the title unchanged. Tapping the back icon
 * finishes the screen.
 */
package com.norrilor.kypay.ui.activities.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.R;

/**
 * 同意协议界面
 */
public class ProtocoActivity extends Activity implements View.OnClickListener {

	private WebView webView;
	private TextView titleView;
	private WebSettings webSettings;
	private static final String TAG = ProtocoActivity.class.getName();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_left_back) {
			finish();
		}else if(v.getId() == R.id.iv_left_back){
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_protoco);

		initViews();
	}

	private void initViews() {
		ImageView backButton = (ImageView) findViewById(R.id.iv_left_back);
		backButton.setOnClickListener(this);
		// titleView and rightTitle refer to the same view, which is then hidden, so only the back
		// icon is visible for closing the screen.
		titleView = (TextView) findViewById(R.id.tv_right_title);
		titleView.setOnClickListener(this);
		TextView rightTitle = (TextView) findViewById(R.id.tv_right_title);
		rightTitle.setOnClickListener(this);
		rightTitle.setVisibility(View.GONE);
		
		TextView leftTitle = (TextView) findViewById(R.id.tv_center_title);

		webView = (WebView) findViewById(R.id.protocao_webview);
		webSettings = webView.getSettings();
		// Zoom support and JavaScript are enabled for every page this screen loads.
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setJavaScriptEnabled(true);
		webView.setHapticFeedbackEnabled(false);
		
		String protocol = getIntent().getStringExtra("argeement");
		// The extra is matched exactly and case-sensitively; for example, "Credit" matches no
		// branch.
		if ("server_argeement".equals(protocol)) {
			leftTitle.setText(getResources().getString(R.string.pro_title));
			webView.loadUrl("http://www.paysite.example/service-agreement.htm");
			webView.setWebViewClient(new ServerAgreementClient(this));
		} else if ("supplemental".equals(protocol)) {
			webView.loadUrl("http://www.paysite.example/app/supplementarty.html");
			leftTitle.setText(getResources().getString(R.string.supplemental_agreement));
			webView.setWebViewClient(new SupplementalAgreementClient(this));
		} else if ("transaction".equals(protocol)) {
			webView.loadUrl("http://www.paysite.example/app/transaction.html");
			leftTitle.setText(getResources().getString(R.string.transaction_agreements));
			webView.setWebViewClient(new ProtocolWebViewClient(this));
		} else if ("credit".equals(protocol)) {
			webView.loadUrl("http://www.paysite.example/app/credit.html");
			leftTitle.setText(getResources().getString(R.string.credit_description));
			webView.setWebViewClient(new ProtocolPageWebViewClient(this));
		}
	}
}
