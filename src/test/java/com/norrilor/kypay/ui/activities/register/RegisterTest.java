package com.norrilor.kypay.ui.activities.register;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.User;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.ui.activities.perfect.PerfectMessageActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job M5: registration of a person or a business, with SMS or voice code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/** Opens the register screen the way the login screen does (its rl_person / rl_enterprise). */
	private static RegisterActivity open(int button, String flag) {
		server();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		login.get().findViewById(button).performClick();
		Intent intent = nextStarted(RegisterActivity.class);
		assertEquals(flag, intent.getStringExtra("flag"));
		login.pause().stop();
		return launch(RegisterActivity.class, intent);
	}

	private static void type(RegisterActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Fills the form and asks for the SMS code; returns the code the server sent. */
	private static String fillAndGetCode(RegisterActivity a, String name, String card, String phone) {
		type(a, R.id.et_name, name);
		type(a, R.id.et_card, card);
		type(a, R.id.et_phone, phone);
		a.findViewById(R.id.tv_gain_code).performClick();
		await("the SMS code", () -> server().store.codeFor(phone) != null);
		await("the sent prompt", () -> a.getString(R.string.otp_get_success).equals(ShadowToast.getTextOfLatestToast()));
		return server().store.codeFor(phone);
	}

	private static void submit(RegisterActivity a, String code) {
		type(a, R.id.et_code, code);
		((CheckBox) a.findViewById(R.id.cb_checked)).setChecked(true);
		a.findViewById(R.id.affirm_payment).performClick();
	}

	private static boolean onPasswordStep(RegisterActivity a) {
		return a.findViewById(R.id.change_new_pass_text) != null;
	}

	private static void setPassword(RegisterActivity a, String password) {
		await("the password step", () -> onPasswordStep(a));
		type(a, R.id.change_new_pass_text, password);
		a.findViewById(R.id.btn_next).performClick();
	}

	@Test
	public void personRegistersAndLandsLoggedIn() {
		RegisterActivity a = open(R.id.rl_person, "person");
		String code = fillAndGetCode(a, "王芳", "110105199001010512", "13705100001");
		submit(a, code);
		setPassword(a, "abc12345");
		Intent next = nextStarted(PerfectMessageActivity.class);
		assertEquals("REGULAR", next.getStringExtra("type"));
		assertTrue(a.isFinishing());
		User user = server().store.userByPhone("13705100001");
		assertEquals("王芳", user.name);
		assertEquals("110105199001010512", user.idCard);
		assertEquals("abc12345", user.password);
		String token = KYApplication.getInstance().getPrefs().getString("token", "");
		assertEquals(user, server().store.userForToken(token));
		assertEquals("13705100001", KYApplication.getInstance().getSettingsPrefs().getString("register_phone", ""));
		launch(PerfectMessageActivity.class, next);
	}

	@Test
	public void businessRegistersWithItsLicence() {
		server().store.addUser("13705100020", "abc12345", "COMPANY", "老工坊").businessNumber = "110000000000020";
		RegisterActivity a = open(R.id.rl_enterprise, "business");
		assertEquals(a.getString(R.string.enterprise_register), ((TextView) a.findViewById(R.id.tv_center_title)).getText().toString());
		String code = fillAndGetCode(a, "新工坊", "110000000000020", "13705100002");
		submit(a, code);
		await("the taken licence prompt", () -> a.getString(R.string.business_license_already_exist).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(onPasswordStep(a));

		type(a, R.id.et_card, "1100000000000021");
		a.findViewById(R.id.affirm_payment).performClick();
		assertEquals(a.getString(R.string.company_card_length_not_legal), ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_card, "110000000000021");
		a.findViewById(R.id.affirm_payment).performClick();
		setPassword(a, "abc12345");
		assertEquals("COMPANY", nextStarted(PerfectMessageActivity.class).getStringExtra("type"));
		User user = server().store.userByPhone("13705100002");
		assertEquals("COMPANY", user.type);
		assertEquals("110000000000021", user.businessNumber);
		assertEquals("新工坊", user.storeName);
	}

	@Test
	public void shortOrWrongCodeIsRefused() {
		RegisterActivity a = open(R.id.rl_person, "person");
		String code = fillAndGetCode(a, "赵磊", "110105199001010520", "13705100003");
		submit(a, code.substring(0, 5));
		assertEquals(a.getString(R.string.please_input_six_phone_code), ShadowToast.getTextOfLatestToast());

		submit(a, code.equals("000000") ? "111111" : "000000");
		await("the refusal", () -> a.getString(R.string.code_verification_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(onPasswordStep(a));
		assertEquals(code, server().store.codeFor("13705100003"));
		assertNull(server().store.userByPhone("13705100003"));
	}

	@Test
	public void registeredPhoneIsOfferedLogin() {
		server().store.addUser("13705100004", "abc12345", "REGULAR", "孙丽");
		RegisterActivity a = open(R.id.rl_person, "person");
		type(a, R.id.et_phone, "13705100004");
		a.findViewById(R.id.tv_gain_code).performClick();
		await("the already-registered dialog", () -> a.dialog != null && a.dialog.isShowing());
		assertNull(server().store.codeFor("13705100004"));
		a.dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals("13705100004", nextStarted(LoginActivity.class).getStringExtra("already_register_phone"));
	}

	@Test
	public void voiceCodeIsOfferedAfterTheCountdownAndVerifies() {
		RegisterActivity a = open(R.id.rl_person, "person");
		String smsCode = fillAndGetCode(a, "钱宇", "110105199001010539", "13705100005");
		View voice = a.findViewById(R.id.iv_voice_hint);
		assertEquals(View.GONE, voice.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(View.VISIBLE, voice.getVisibility());
		voice.performClick();
		a.voiceHintDialog.findViewById(R.id.tv_yes).performClick();
		await("the voice code", () -> !smsCode.equals(server().store.codeFor("13705100005")));
		String voiceCode = server().store.codeFor("13705100005");
		pump();
		assertFalse(a.voiceHintDialog.isShowing());
		assertNotEquals(a.getString(R.string.Reacquire_verification_code), ((TextView) a.findViewById(R.id.tv_gain_code)).getText().toString());
		submit(a, voiceCode);
		await("the password step", () -> onPasswordStep(a));
	}
}
