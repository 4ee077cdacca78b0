package com.norrilor.kypay.ui.activities.login;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.User;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.activities.login.forgetpass.ForgetPassActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job M4: forgotten password: phone, SMS code, new password, then logged in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

	private static void tap(View button) {
		assertTrue(button.isClickable());
		button.performClick();
	}

	@Test
	public void resetsThePasswordAndLogsIn() {
		User user = server().store.addUser("13900030001", "oldpass1", "REGULAR", "Zhao Min");
		ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
		loginScreen.get().findViewById(R.id.login_forget).performClick();
		Intent start = nextStarted(ForgetPassActivity.class);
		loginScreen.pause().stop();
		ForgetPassActivity forget = launch(ForgetPassActivity.class, start);

		((EditText) forget.findViewById(R.id.password_edit_phone)).setText("13900030001");
		await("the recovery to open", () -> user.id.equals(KYApplication.getInstance().getPrefs().getString("forgerpasswordId", "")));
		forget.findViewById(R.id.tv_gain_code).performClick();
		await("the code to be sent", () -> "The code was sent".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) forget.findViewById(R.id.et_code)).setText(server().store.codeFor("13900030001"));
		tap(forget.findViewById(R.id.btn_next));
		await("the new password form", () -> forget.getSupportFragmentManager().findFragmentById(R.id.fl_content) != null);
		forget.onBackPressed(); // back to the phone and code: the recovery is opened, sent and verified again
		forget.getSupportFragmentManager().executePendingTransactions();
		assertNull(forget.getSupportFragmentManager().findFragmentById(R.id.fl_content));
		int opened = server().store.recoveries.size();
		((EditText) forget.findViewById(R.id.password_edit_phone)).setText("13900030001");
		await("the recovery to open again", () -> server().store.recoveries.size() > opened);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		forget.findViewById(R.id.tv_gain_code).performClick();
		await("a new code", () -> server().store.codeFor("13900030001") != null);
		((EditText) forget.findViewById(R.id.et_code)).setText(server().store.codeFor("13900030001"));
		tap(forget.findViewById(R.id.btn_next));
		await("the new password form again", () -> forget.getSupportFragmentManager().findFragmentById(R.id.fl_content) != null);

		View form = forget.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
		((EditText) form.findViewById(R.id.change_new_pass_text)).setText("newpass22");
		tap(form.findViewById(R.id.btn_next));
		assertEquals("login", nextStarted(TotalityActivity.class).getStringExtra("state"));
		assertEquals("newpass22", user.password);
		assertTrue(KYApplication.getInstance().getSettingsPrefs().getBoolean("isLogin", false));
		assertTrue(forget.isFinishing());
	}
}
