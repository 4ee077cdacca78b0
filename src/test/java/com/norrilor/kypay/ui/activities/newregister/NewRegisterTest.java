package com.norrilor.kypay.ui.activities.newregister;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import backend.User;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job M6: quick registration from the login screen's "tv_register_account". */
@RunWith(RobolectricTestRunner.class)
public class NewRegisterTest {

	private static void type(NewRegisterActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** From the login screen through the SMS code to the name and password step, and sends them. */
	private static NewRegisterActivity register(String phone, String name, String password) {
		server();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		login.get().findViewById(R.id.tv_register_account).performClick();
		Intent intent = nextStarted(NewRegisterActivity.class);
		login.pause().stop();
		NewRegisterActivity a = launch(NewRegisterActivity.class, intent);
		type(a, R.id.et_phone, phone);
		a.findViewById(R.id.tv_gain_code).performClick();
		await("the SMS code", () -> server().store.codeFor(phone) != null);
		type(a, R.id.et_code, server().store.codeFor(phone));
		a.findViewById(R.id.affirm_payment).performClick();
		await("the name and password step", () -> a.findViewById(R.id.et_username) != null);
		type(a, R.id.et_username, name);
		type(a, R.id.change_new_pass_text, password);
		a.findViewById(R.id.btn_next).performClick();
		return a;
	}

	private static Dialog loading() {
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		return loading;
	}

	@Test
	public void quickRegistrationCreatesTheAccountAndLeaves() {
		NewRegisterActivity a = register("13706100001", "zhou", "abc12345");
		Dialog loading = loading();
		await("the result", () -> !loading.isShowing());
		assertTrue(a.isFinishing());
		User user = server().store.userByPhone("13706100001");
		assertEquals("zhou", user.name);
		assertEquals("abc12345", user.password);
		assertTrue(user.ssoOnly);
	}

	@Test
	public void quickRegistrationOfARegisteredPhoneIsRefused() {
		User held = server().store.addUser("13706100002", "abc12345", "REGULAR", "wu");
		NewRegisterActivity a = register("13706100002", "wu2", "xyz98765");
		Dialog loading = loading();
		await("the refusal", () -> !loading.isShowing());
		assertEquals(a.getString(R.string.register_quick_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals(held, server().store.userByPhone("13706100002"));
		assertEquals("abc12345", held.password);
	}
}
