package com.norrilor.kypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.activities.account.UserProfileActivity;
import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.ui.activities.welcome.WelcomeActivity;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;
import com.norrilor.kypay.util.CommonUtils;

import backend.StubServer;
import backend.User;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: one stand-in backend for the whole run (the app reads its address once,
 * from the kypay.server property), and the main-looper pumping that lets Volley's answers arrive.
 */
public final class AppTestSupport {
	private static StubServer server;
	private static Application application;

	private AppTestSupport() {
	}

	public static synchronized StubServer server() {
		if (server == null) {
			try {
				server = StubServer.start();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("kypay.server", server.url());
		}
		if (application != RuntimeEnvironment.getApplication()) {
			// A new test. The support library keeps one LocalBroadcastManager for the whole JVM,
			// so screens an earlier test left started would hear this test's broadcasts: start
			// it afresh.
			application = RuntimeEnvironment.getApplication();
			try {
				Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
				instance.setAccessible(true);
				instance.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			// The app keeps some dialogs in static fields; those an earlier test left belong to
			// its windows, which are gone.
			BaseActivity.progressDialog = null;
			BaseActivity.alertDialog = null;
			CommonUtils.promptDialog = null;
			CommonUtils.currentDialog = null;
			AbstractBaseFragement.waitDialog = null;
			AbstractBaseFragement.promptDialog = null;
			AbstractBaseFragement.hintDialog = null;
			AbstractBaseFragement.popupDialog = null;
		}
		return server;
	}

	/**
	 * What a login leaves behind, without driving the login screen: a live session for the user in
	 * the server's store, its token, id and type in the app's prefs, and isLogin set.
	 */
	public static void loggedIn(User user) {
		String token = "token-" + user.id;
		synchronized (server().store) {
			server().store.tokens.put(token, user.id);
		}
		KYApplication.getInstance().getPrefs().edit().putString("token", token).putString("id", user.id)
				.putString("type", user.type).commit();
		KYApplication.getInstance().getSettingsPrefs().edit().putBoolean("isLogin", true).commit();
	}

	/**
	 * Lets the network threads work for 50 ms, then moves the main thread's clock on as far and
	 * runs what is due there, answers and delayed tasks alike.
	 */
	public static void pump() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Pumps until the condition holds; fails after ten seconds. */
	public static void await(String what, BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			if (condition.getAsBoolean())
				return;
			pump();
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Waits for the next activity the app starts, checks its class, and returns its intent. */
	public static Intent nextStarted(Class<? extends Activity> expected) {
		final Intent[] next = new Intent[1];
		await("a start of " + expected.getSimpleName(), () -> {
			next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return next[0] != null;
		});
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Starts the activity the intent names, as the system would, up to resumed. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		assertNotNull(activity);
		return activity;
	}

	/** The texts a user sees on the screen, in layout order. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder();
		describe(activity.getWindow().getDecorView(), out);
		return out.toString().trim();
	}

	private static void describe(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			out.append("[").append(edit.getText().length() > 0 ? edit.getText() : edit.getHint()).append("] ");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				describe(group.getChildAt(i), out);
		}
	}

	/**
	 * From the launcher as a user goes there: welcome, login with the user's phone and password,
	 * home, the personal centre from home's left icon; then taps the row and returns the start of
	 * the screen it opens.
	 */
	public static Intent fromPersonalCentre(User user, int row, Class<? extends Activity> next) {
		TotalityActivity home = startAndLogIn(user);
		await("the home page", () -> home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_totality + ":0") != null);
		home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_totality + ":0").getView()
				.findViewById(R.id.iv_left_back).performClick();
		UserProfileActivity centre = launch(UserProfileActivity.class, startedLast(UserProfileActivity.class));
		centre.findViewById(row).performClick();
		return startedLast(next);
	}

	/** Waits until the app's latest start is of the class (screens may start others first) and takes it. */
	private static Intent startedLast(Class<? extends Activity> type) {
		await("a start of " + type.getSimpleName(), () -> {
			Intent last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			while (last != null && !type.getName().equals(last.getComponent().getClassName())) {
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			}
			return last != null;
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Robolectric runs no service by itself, and every screen of the other version binds
	 * OngoingService: it is created here and handed to their binds, as the system would.
	 */
	public static com.norrilor.kypay.framework.service.OngoingService ongoingService() {
		com.norrilor.kypay.framework.service.OngoingService service = Robolectric
				.setupService(com.norrilor.kypay.framework.service.OngoingService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new android.content.ComponentName(RuntimeEnvironment.getApplication(), service.getClass()), service.onBind(null));
		return service;
	}

	/** Draws through a lock pattern grid's points (0 to 8, row by row) with one finger. */
	public static void drawPattern(View grid, int... points) {
		float cellWidth = (grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight()) / 3f;
		float cellHeight = (grid.getHeight() - grid.getPaddingTop() - grid.getPaddingBottom()) / 3f;
		long down = android.os.SystemClock.uptimeMillis();
		for (int i = 0; i <= points.length; i++) {
			int point = points[Math.min(i, points.length - 1)];
			float x = grid.getPaddingLeft() + (point % 3 + 0.5f) * cellWidth;
			float y = grid.getPaddingTop() + (point / 3 + 0.5f) * cellHeight;
			int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
					: i == points.length ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
			android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + i * 20, action, x, y, 0);
			grid.dispatchTouchEvent(event);
			event.recycle();
		}
		pump();
	}

	/** From the launcher to the login screen, filled in as the user types, and its login tapped. */
	public static LoginActivity logInFromStart(User user) {
		server();
		KYApplication.getInstance().getSettingsPrefs().edit().putBoolean("isSplashToggle", true).commit();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		LoginActivity login = launch(LoginActivity.class, nextStarted(LoginActivity.class));
		((EditText) login.findViewById(R.id.login_edit_name)).setText(user.phone);
		((EditText) login.findViewById(R.id.login_edit_pass)).setText(user.password);
		((CheckBox) login.findViewById(R.id.cb_checked)).setChecked(true);
		login.findViewById(R.id.bt_login).performClick();
		return login;
	}

	/** From the launcher through the login screen to home; returns home. */
	public static TotalityActivity startAndLogIn(User user) {
		logInFromStart(user);
		return launch(TotalityActivity.class, nextStarted(TotalityActivity.class));
	}
}
