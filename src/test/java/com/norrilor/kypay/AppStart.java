package com.norrilor.kypay;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.describe;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.ongoingService;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.ui.activities.welcome.GuideActivity;
import com.norrilor.kypay.ui.activities.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: the stand-in backend comes up, the launcher activity starts, and
 * the app follows its own flow on a first run (welcome, version check, guide, login), printing
 * each screen it reaches and what that screen shows. With -Dkypay.activity=ui.SplashActivity it
 * starts there instead (the other version: splash, then sign-in).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws ClassNotFoundException {
		System.out.println("backend: " + server().url());
		String activity = System.getProperty("kypay.activity", "");
		if (!activity.isEmpty()) {
			startAt(Class.forName("com.norrilor.kypay." + activity).asSubclass(Activity.class));
			return;
		}
		show(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		GuideActivity guide = show(launch(GuideActivity.class, nextStarted(GuideActivity.class)));
		((ViewGroup) guide.findViewById(R.id.ll_point)).getChildAt(3).performClick();
		await("the last guide page", () -> guide.findViewById(R.id.bt_go_main) != null);
		show(guide).findViewById(R.id.bt_go_main).performClick();
		show(launch(LoginActivity.class, nextStarted(LoginActivity.class)));
	}

	/**
	 * Starts the app at the activity named by kypay.activity (e.g. ui.SplashActivity, the other
	 * version's start), then each screen the app opens on its own, until it waits for the user.
	 */
	private static void startAt(Class<? extends Activity> type) throws ClassNotFoundException {
		ongoingService();
		show(Robolectric.buildActivity(type).setup().get());
		for (Intent next; (next = startedWithin(10)) != null;) {
			show(launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
		}
	}

	/** The next activity the app starts within that many seconds, or null. */
	private static Intent startedWithin(int seconds) {
		for (int i = 0; i < seconds * 20; i++) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			pump();
		}
		return null;
	}

	private static <T extends Activity> T show(T activity) {
		System.out.println("screen: " + activity.getClass().getSimpleName() + "\n  shows: " + describe(activity));
		return activity;
	}
}
