package com.norrilor.kypay.ui.activities.welcome;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.login.LoginActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job M1: welcome, version check, first-run guide, login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static WelcomeActivity welcome() {
		server();
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	@Test
	public void firstRunShowsTheGuideThenLogin() {
		welcome();
		GuideActivity guide = launch(GuideActivity.class, nextStarted(GuideActivity.class));
		assertNull(guide.findViewById(R.id.bt_go_main));
		((ViewGroup) guide.findViewById(R.id.ll_point)).getChildAt(3).performClick();
		await("the last guide page", () -> guide.findViewById(R.id.bt_go_main) != null);
		guide.findViewById(R.id.bt_go_main).performClick();
		LoginActivity login = launch(LoginActivity.class, nextStarted(LoginActivity.class));
		assertTrue(KYApplication.getInstance().getSettingsPrefs().getBoolean("isSplashToggle", false));
		assertNotNull(login.findViewById(R.id.bt_login));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterRunGoesStraightToLogin() {
		KYApplication.getInstance().getSettingsPrefs().edit().putBoolean("isSplashToggle", true).commit();
		WelcomeActivity welcome = welcome();
		nextStarted(LoginActivity.class);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void failedVersionCheckStillReachesLoginLoggedOut() {
		Map<String, Object> published;
		synchronized (server().store) {
			published = new LinkedHashMap<String, Object>(server().store.appVersion);
			server().store.appVersion.clear();
		}
		try {
			KYApplication.getInstance().getSettingsPrefs().edit().putBoolean("isSplashToggle", true)
					.putBoolean("isLogin", true).commit();
			welcome();
			await("the version check to fail", () -> !KYApplication.getInstance().getSettingsPrefs().getBoolean("isLogin", true));
			Intent next = nextStarted(LoginActivity.class);
			assertFalse(KYApplication.getInstance().getSettingsPrefs().getBoolean("isLogin", true));
			assertNotNull(next);
		} finally {
			synchronized (server().store) {
				server().store.appVersion.putAll(published);
			}
		}
	}
}
