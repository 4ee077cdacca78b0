package com.norrilor.kypay.ui.activities.login;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.User;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.activities.autonym.CertificationChooseActivity;
import com.norrilor.kypay.ui.activities.login.forgetpass.ForgetPassActivity;
import com.norrilor.kypay.ui.activities.perfect.PerfectMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job M2: log in (phone, password, agreement box) to home, and where the server's answer leads instead. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** Opens the login screen, fills it in as a user would and taps the (then enabled) login button. */
	static LoginActivity logIn(String phone, String password) {
		server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_edit_name)).setText(phone);
		((EditText) login.findViewById(R.id.login_edit_pass)).setText(password);
		((CheckBox) login.findViewById(R.id.cb_checked)).setChecked(true);
		tapLogin(login);
		return login;
	}

	private static void tapLogin(LoginActivity login) {
		Button button = (Button) login.findViewById(R.id.bt_login);
		assertTrue(button.isClickable());
		button.performClick();
	}

	@Test
	public void logsInToHome() {
		server().store.addUser("13900020001", "secret1", "REGULAR", "Li Lei");
		LoginActivity login = logIn("13900020001", "secret1");
		Intent home = nextStarted(TotalityActivity.class);
		assertEquals("login", home.getStringExtra("state"));
		assertTrue(KYApplication.getInstance().getSettingsPrefs().getBoolean("isLogin", false));
		// the phone came back from the user info encoded and was decoded again
		assertEquals("13900020001", KYApplication.getInstance().getSettingsPrefs().getString("register_phone", ""));
		assertTrue(login.isFinishing());
		launch(TotalityActivity.class, home);
	}

	@Test
	public void wrongPasswordsWarnThenTheFourthOffersAReset() {
		server().store.addUser("13900020004", "secret4", "REGULAR", "Wang Fang");
		LoginActivity login = logIn("13900020004", "wrong-4");
		await("the first failure", () -> ShadowToast.shownToastCount() == 1);
		assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
		assertFalse(KYApplication.getInstance().getSettingsPrefs().getBoolean("isLogin", true));
		for (int attempt = 2; attempt <= 4; attempt++) {
			final int shown = attempt - 1;
			await("failure " + attempt, () -> ShadowToast.shownToastCount() == shown);
			tapLogin(login);
		}
		await("the reset offer", () -> ShadowDialog.getLatestDialog().findViewById(R.id.content_dialog) != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("Wrong password four times. Reset your password?",
				((TextView) offer.findViewById(R.id.content_dialog)).getText().toString());
		assertEquals(3, ShadowToast.shownToastCount());
		offer.findViewById(R.id.btn_ok).performClick();
		assertFalse(offer.isShowing());
		ForgetPassActivity forget = launch(ForgetPassActivity.class, nextStarted(ForgetPassActivity.class));
		assertEquals("13900020004", ((EditText) forget.findViewById(R.id.password_edit_phone)).getText().toString());
	}

	@Test
	public void accepted202GoesToTheCertificationChoiceOnly() {
		server().store.addUser("13900020002", "secret2", "REGULAR", "Han Mei").ssoOnly = true;
		LoginActivity login = logIn("13900020002", "secret2");
		nextStarted(CertificationChooseActivity.class);
		assertTrue(login.isFinishing());
		assertTrue(KYApplication.getInstance().getSettingsPrefs().getBoolean("isLogin", false));
		for (int i = 0; i < 20; i++)
			pump();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void firstLoginGoesToCompleteTheProfile() {
		server().store.addUser("13900020003", "secret3", "COMPANY", "Acme Ltd").firstLogin = true;
		LoginActivity login = logIn("13900020003", "secret3");
		assertEquals("COMPANY", nextStarted(PerfectMessageActivity.class).getStringExtra("type"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void sessionGoneBeforeTheUserInfoLeavesTheLoginScreenUsable() {
		User user = server().store.addUser("13900020005", "secret5", "REGULAR", "Sun Li");
		// heard before the login screen's own receiver: the server ends the session right after the login
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				server().store.expireSessions(user);
			}
		}, new IntentFilter("com.kypay.login_success"));
		logIn("13900020005", "secret5");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		await("the loading dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(KYApplication.getInstance().getSettingsPrefs().getBoolean("isLogin", true));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
