package com.norrilor.kypay.ui.activities;

import static com.norrilor.kypay.AppTestSupport.drawPattern;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.loggedIn;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.lockgesture.ChangeLockPatternActivity;
import com.norrilor.kypay.ui.activities.lockgesture.LockPatternActivity;
import com.norrilor.kypay.ui.activities.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job M8: the gesture lock, set on the way into home, asked again when the screen goes off, changed. */
@RunWith(RobolectricTestRunner.class)
public class LockPatternTest {

	/** Draws through the grid's points (0 to 8, row by row) with one finger. */
	private static void draw(Activity screen, int... points) {
		drawPattern(screen.findViewById(R.id.lpv_lock), points);
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.title_text)).getText().toString();
	}

	private static String savedPattern() {
		return KYApplication.getInstance().getSettingsPrefs().getString("lock_pwd", "");
	}

	private static boolean lockOn() {
		return KYApplication.getInstance().getPrefs().getBoolean("lockFlag", false);
	}

	@Test
	public void aPatternIsSetOnTheWayHomeVerifiedWhenTheScreenGoesOffAndChanged() {
		loggedIn(server().store.addUser("13900008001", "secret1", "REGULAR", "Qian Yi"));
		TotalityActivity home = launch(TotalityActivity.class, new Intent(RuntimeEnvironment.getApplication(), TotalityActivity.class));
		LockPatternActivity set = launch(LockPatternActivity.class, nextStarted(LockPatternActivity.class));
		assertEquals(home.getString(R.string.setting_gestures_password), title(set));
		draw(set, 0, 1, 2, 4, 6, 7, 8);
		assertEquals(home.getString(R.string.draw_password), title(set));
		draw(set, 0, 1, 2, 4, 6, 7, 8);
		nextStarted(TotalityActivity.class);
		assertTrue(set.isFinishing());
		assertTrue(lockOn());
		assertEquals("[0, 1, 2, 4, 6, 7, 8]", savedPattern());

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		LockPatternActivity verify = launch(LockPatternActivity.class, nextStarted(LockPatternActivity.class));
		assertEquals(home.getString(R.string.please_input_password), title(verify));
		draw(verify, 0, 1, 2, 4, 6, 7, 8);
		assertTrue(verify.isFinishing());

		LockPatternActivity old = launch(LockPatternActivity.class,
				new Intent(home, LockPatternActivity.class).putExtra("state", "changePassword"));
		assertEquals(home.getString(R.string.please_input_old_password), title(old));
		draw(old, 0, 1, 2, 4, 6, 7, 8);
		ChangeLockPatternActivity change = launch(ChangeLockPatternActivity.class, nextStarted(ChangeLockPatternActivity.class));
		assertTrue(old.isFinishing());
		draw(change, 0, 3, 6, 7, 8);
		draw(change, 0, 3, 6, 7, 8);
		assertTrue(change.isFinishing());
		assertTrue(lockOn());
		assertEquals("[0, 3, 6, 7, 8]", savedPattern());
	}

	@Test
	public void wrongPatternsCountDownThenTheUserMustLogInAndSetItAgain() {
		loggedIn(server().store.addUser("13900008002", "secret1", "REGULAR", "Li Er"));
		KYApplication.getInstance().getSettingsPrefs().edit().putString("lock_pwd", "[0, 4, 8]").commit();
		KYApplication.getInstance().getPrefs().edit().putBoolean("lockFlag", true).commit();
		ActivityController<TotalityActivity> home = Robolectric.buildActivity(TotalityActivity.class).setup();
		LockPatternActivity lock = launch(LockPatternActivity.class, nextStarted(LockPatternActivity.class));
		for (int left = 4; left > 0; left--) {
			draw(lock, 2, 4, 6);
			assertEquals(lock.getString(R.string.next) + left + lock.getString(R.string.time), title(lock));
		}
		assertFalse(lock.isFinishing());
		draw(lock, 2, 4, 6);
		nextStarted(LoginActivity.class);
		assertTrue(lock.isFinishing());
		assertFalse(lockOn());

		// Logging in again comes back to the home left open, which has a new pattern set.
		home.newIntent(new Intent(home.get(), TotalityActivity.class).putExtra("state", "login"));
		LockPatternActivity set = launch(LockPatternActivity.class, nextStarted(LockPatternActivity.class));
		assertEquals(set.getString(R.string.setting_gestures_password), title(set));
	}

	@Test
	public void aForgottenPatternLogsOutAfterAsking() {
		KYApplication.getInstance().getSettingsPrefs().edit().putBoolean("isLogin", true).putString("lock_pwd", "[0, 4, 8]").commit();
		KYApplication.getInstance().getPrefs().edit().putBoolean("lockFlag", true).commit();
		LockPatternActivity lock = launch(LockPatternActivity.class, new Intent(RuntimeEnvironment.getApplication(), LockPatternActivity.class));
		lock.findViewById(R.id.tv_forget_password).performClick();
		BaseActivity.progressDialog.findViewById(R.id.btn_cancel).performClick();
		assertNull(BaseActivity.progressDialog);
		assertFalse(lock.isFinishing());

		lock.findViewById(R.id.tv_forget_password).performClick();
		BaseActivity.progressDialog.findViewById(R.id.btn_ok).performClick();
		nextStarted(LoginActivity.class);
		assertTrue(lock.isFinishing());
		assertFalse(lockOn());
		assertFalse(KYApplication.getInstance().getSettingsPrefs().getBoolean("isLogin", true));
	}

	/**
	 * Back on the lock screen asks to be pressed again to leave the app; a second press within two
	 * seconds calls KYApplication.exitApp, which ends the process (System.exit) and is not run here.
	 * While changing the pattern, two presses only close the screen.
	 */
	@Test
	public void backAsksTwiceBeforeLeaving() {
		LockPatternActivity lock = launch(LockPatternActivity.class, new Intent(RuntimeEnvironment.getApplication(), LockPatternActivity.class));
		lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(lock.getString(R.string.exit_application), ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isFinishing());

		LockPatternActivity change = launch(LockPatternActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LockPatternActivity.class).putExtra("state", "changePassword"));
		change.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(change.isFinishing());
		change.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(change.isFinishing());
	}
}
