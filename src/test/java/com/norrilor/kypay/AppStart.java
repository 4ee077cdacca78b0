package com.norrilor.kypay;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.describe;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.server;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.ui.activities.welcome.GuideActivity;
import com.norrilor.kypay.ui.activities.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the stand-in backend comes up, the launcher activity starts, and
 * the app follows its own flow on a first run (welcome, version check, guide, login), printing
 * each screen it reaches and what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		System.out.println("backend: " + server().url());
		show(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		GuideActivity guide = show(launch(GuideActivity.class, nextStarted(GuideActivity.class)));
		((ViewGroup) guide.findViewById(R.id.ll_point)).getChildAt(3).performClick();
		await("the last guide page", () -> guide.findViewById(R.id.bt_go_main) != null);
		show(guide).findViewById(R.id.bt_go_main).performClick();
		show(launch(LoginActivity.class, nextStarted(LoginActivity.class)));
	}

	private static <T extends Activity> T show(T activity) {
		System.out.println("screen: " + activity.getClass().getSimpleName() + "\n  shows: " + describe(activity));
		return activity;
	}
}
