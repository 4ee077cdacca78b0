package com.norrilor.kypay.ui.patternlock;

import static com.norrilor.kypay.AppTestSupport.drawPattern;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.ongoingService;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.ui.SignInTest.HOME;
import static com.norrilor.kypay.ui.SignInTest.nextStartedName;
import static com.norrilor.kypay.ui.SignInTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.framework.service.OngoingService;
import com.norrilor.kypay.manager.LockPatternManager;
import com.norrilor.kypay.ui.SignInActivity;
import com.norrilor.kypay.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CscValidator;
import unnamed.SessionManager;

/** Job O4: the pattern asked for after sign-in, asked again when the app comes back, and the service's starters. */
@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

	/**
	 * A new start of the app: a fresh ongoing service, and the splash, which goes home while signed
	 * in; the service's check then opens the lock screen named, which covers the splash.
	 */
	private static Intent startAgain(Class<?> lockScreen) {
		ongoingService();
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(HOME, nextStartedName());
		Intent lock = nextStarted(lockScreen.asSubclass(android.app.Activity.class));
		splash.pause().stop();
		return lock;
	}

	private static String notice(LockPatternRecorderActivity screen) {
		return ((TextView) screen.findViewById(R.id.tx_lockpattern_recorder_notice)).getText().toString();
	}

	@Test
	public void aPatternIsRecordedAfterSignInAndAskedWhenTheAppComesBack() throws Exception {
		String id = signedIn("13700004001", "secret41");
		LockPatternRecorderActivity recorder = launch(LockPatternRecorderActivity.class, startAgain(LockPatternRecorderActivity.class));
		drawPattern(recorder.findViewById(R.id.lockp_recorder), 0, 1, 2, 5);
		assertEquals(recorder.getString(R.string.lockpattern_recorder_notice_confirm_pattern), notice(recorder));
		drawPattern(recorder.findViewById(R.id.lockp_recorder), 0, 1, 4, 7);
		assertEquals(recorder.getString(R.string.lockpattern_pattern_different), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		drawPattern(recorder.findViewById(R.id.lockp_recorder), 0, 1, 2, 5);
		assertTrue(recorder.isFinishing());
		String saved = CscValidator.encode("(1,1);(1,2);(1,3);(2,3);");
		assertEquals(saved, KYApplication.getInstance().getUserDao().findUser(id).getLockPattern());
		assertTrue(LockPatternManager.hasLockPattern());

		LockPatternValidator validator = launch(LockPatternValidator.class, startAgain(LockPatternValidator.class));
		drawPattern(validator.findViewById(R.id.lockp_validator), 0, 1, 2, 4);
		assertEquals(validator.getString(R.string.lockpattern_validator_title_prefix) + " 4 "
				+ validator.getString(R.string.lockpattern_validator_title_suffix),
				((TextView) validator.findViewById(R.id.lockp_text)).getText().toString());
		assertFalse(validator.isFinishing());
		drawPattern(validator.findViewById(R.id.lockp_validator), 0, 1, 2, 5);
		assertTrue(validator.isFinishing());
		SessionManager.getInstance().clear();
		pump();
	}

	@Test
	public void fiveWrongPatternsSignTheUserOut() throws Exception {
		String id = signedIn("13700004002", "secret42");
		LockPatternManager.storeLockPattern(CscValidator.encode("(1,1);(2,2);(3,3);(3,2);"), SessionManager.getCurrentUserId());
		LockPatternValidator validator = launch(LockPatternValidator.class, startAgain(LockPatternValidator.class));
		for (int attempt = 1; attempt <= 5; attempt++) {
			drawPattern(validator.findViewById(R.id.lockp_validator), 0, 1, 2, 5);
		}
		assertEquals(SignInActivity.class.getName(), nextStartedName());
		assertTrue(validator.isFinishing());
		assertEquals("", SessionManager.getCurrentUserId());
		assertEquals("", KYApplication.getInstance().getUserDao().findUser(id).getLockPattern());
	}

	@Test
	public void theBootAndRestartBroadcastsStartTheService() {
		for (String action : new String[] { Intent.ACTION_BOOT_COMPLETED, "com.norrilor.kypay.action.ONGOING_SERVICE_KILL" }) {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
			pump();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(action, OngoingService.class.getName(), started.getComponent().getClassName());
		}
	}
}
