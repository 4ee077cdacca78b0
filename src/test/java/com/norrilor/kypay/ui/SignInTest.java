package com.norrilor.kypay.ui;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.ongoingService;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SessionManager;

/** Job O1: the other version's splash, sign-in (and its failures) and the way to its home. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/** The other version's home, named as the app starts it. */
	public static final String HOME = "com.norrilor.kypay.ui.HomeTabActivity";

	/** Starts the other version as the host does: its splash, which opens sign-in after its wait. */
	public static SignInActivity startToSignIn() {
		server();
		ongoingService();
		Robolectric.buildActivity(SplashActivity.class).setup();
		pump();
		assertNull("the splash waits", org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		return launch(SignInActivity.class, nextStarted(SignInActivity.class));
	}

	public static void signIn(SignInActivity screen, String username, String password) {
		((EditText) screen.findViewById(R.id.edit_text_signin_username)).setText(username);
		((EditText) screen.findViewById(R.id.edit_text_signin_password)).setText(password);
		screen.findViewById(R.id.btn_signin).performClick();
	}

	/** Signs a new user in through the splash and sign-in screens; returns the user's id. */
	public static String signedIn(String phone, String password) {
		String id = server().store.addUser(phone, password, "COMPANY", "Other Store " + phone).id;
		SignInActivity screen = startToSignIn();
		signIn(screen, phone, password);
		assertEquals(HOME, nextStartedName());
		assertTrue(screen.isFinishing());
		return id;
	}

	public static String nextStartedName() {
		final Intent[] next = new Intent[1];
		await("the next screen", () -> (next[0] = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		return next[0].getComponent().getClassName();
	}

	@Test
	public void aKnownUserSignsInToHomeAndALaterStartGoesStraightHome() {
		String id = signedIn("13700001001", "secret01");
		assertEquals(id, SessionManager.getCurrentUserId());
		await("the user's profile", () -> UserManager.getInstance().getUserProfile() != null
				&& "Other Store 13700001001".equals(UserManager.getInstance().getUserProfile().getFullName()));
		assertEquals("13700001001", ((EditText) Robolectric.buildActivity(SignInActivity.class).setup().get()
				.findViewById(R.id.edit_text_signin_username)).getText().toString());

		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(HOME, nextStartedName());
	}

	@Test
	public void anEmptyFieldAndAWrongPasswordGetTheirMessages() {
		server().store.addUser("13700001002", "secret02", "REGULAR", "Wu Er");
		SignInActivity screen = startToSignIn();

		signIn(screen, "", "secret02");
		assertEquals(screen.getString(R.string.signin_invalid_first_field),
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		signIn(screen, "13700001002", "wrong-02");
		await("the refusal", () -> screen.getString(R.string.pass_mismatch).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen.findViewById(R.id.btn_signin).isEnabled());
		assertFalse(screen.isFinishing());
		assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
