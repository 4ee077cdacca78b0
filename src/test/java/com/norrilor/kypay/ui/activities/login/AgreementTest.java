package com.norrilor.kypay.ui.activities.login;

import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.norrilor.kypay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job M3: the service agreement, opened from the login screen's link. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

	@Test
	public void loginLinkOpensTheServiceAgreement() {
		server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.agreements_login).performClick();
		ProtocoActivity agreement = launch(ProtocoActivity.class, nextStarted(ProtocoActivity.class));
		assertEquals("Service agreement", ((TextView) agreement.findViewById(R.id.tv_center_title)).getText().toString());
		WebView page = (WebView) agreement.findViewById(R.id.protocao_webview);
		assertEquals("http://www.paysite.example/service-agreement.htm", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		agreement.findViewById(R.id.iv_left_back).performClick();
		assertTrue(agreement.isFinishing());
	}
}
