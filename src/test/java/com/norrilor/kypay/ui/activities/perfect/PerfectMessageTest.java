package com.norrilor.kypay.ui.activities.perfect;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.logInFromStart;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static com.norrilor.kypay.ui.activities.account.UserProfileTest.latest;
import static com.norrilor.kypay.ui.activities.account.UserProfileTest.pick;
import static com.norrilor.kypay.ui.activities.account.UserProfileTest.pickFromList;
import static com.norrilor.kypay.ui.activities.autonym.PersonAuthenticationTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.activities.autonym.CertificationChooseActivity;
import com.norrilor.kypay.ui.activities.lbssite.MapSelectAddressActivity;
import com.norrilor.kypay.ui.activities.login.LoginActivity;

import backend.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job M18: completing the profile after login, and the certification choice of a quick-registered user. */
@RunWith(RobolectricTestRunner.class)
public class PerfectMessageTest {

	/** From the launcher through the login screen; returns the start the login leads to. */
	public static Intent startAndLogIn(User user) {
		LoginActivity login = logInFromStart(user);
		await("the login's answer", login::isFinishing);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void aFirstLoginCompletesTheShopProfileThenReachesHome() {
		User taken = server().store.addUser("13900018009", "secret1", "COMPANY", "Taken Store");
		taken.storeName = "Taken Store";
		User user = server().store.addUser("13900018001", "secret1", "COMPANY", "Feng Foods");
		user.firstLogin = true;
		Intent next = startAndLogIn(user);
		assertEquals(PerfectMessageActivity.class.getName(), next.getComponent().getClassName());
		org.robolectric.android.controller.ActivityController<PerfectMessageActivity> screen =
				org.robolectric.Robolectric.buildActivity(PerfectMessageActivity.class, next).setup();
		PerfectMessageActivity perfect = screen.get();

		type(perfect, R.id.et_shop_name, "Taken Store");
		pick(perfect, R.id.rl_industry, "Category 3");
		pick(perfect, R.id.rl_manage_address, "Guangdong");
		pickFromList(perfect, "Foshan"); // a city further down than the provinces list is long
		perfect.findViewById(R.id.rl_detail_address).performClick();
		shadowOf(perfect).receiveResult(latest(MapSelectAddressActivity.class), 2, new Intent()
				.putExtra("latitude", "23.0").putExtra("longitude", "113.1").putExtra("address", "9 Lingnan Avenue"));
		type(perfect, R.id.et_phone, "075788880000");
		type(perfect, R.id.et_business_introduce, "Dim sum");
		assertTrue(perfect.findViewById(R.id.affirm_payment).isClickable());
		assertEquals("Store name already taken", toastAfter(() -> perfect.findViewById(R.id.affirm_payment).performClick()));

		type(perfect, R.id.et_shop_name, "Feng Dim Sum");
		perfect.findViewById(R.id.affirm_payment).performClick();
		latest(TotalityActivity.class);
		screen.pause().stop().destroy();
		assertTrue("still logged in", KYApplication.getInstance().getSettingsPrefs().getBoolean("isLogin", false));
		synchronized (server().store) {
			assertFalse(user.firstLogin);
			assertEquals("075788880000", user.profile.get("completeshopNumber"));
			assertEquals("Dim sum", user.profile.get("completeDescription"));
			assertEquals("KPC0010", user.profile.get("completeProfession"));
			assertEquals("{city=Foshan, details=9 Lingnan Avenue, province=Guangdong}", String.valueOf(user.profile.get("address")));
		}
		pump();
	}

	@Test
	public void aQuickRegisteredPersonChoosesPersonAndCompletesNameAndIdCard() {
		User other = server().store.addUser("13900018019", "secret1", "REGULAR", "Chu Er");
		other.idCard = "110101199001010015";
		User user = server().store.addUser("13900018011", "secret1", "REGULAR", "Chu Yi");
		user.ssoOnly = true;
		CertificationChooseActivity choose = launch(CertificationChooseActivity.class, startAndLogIn(user));
		choose.findViewById(R.id.ll_person).performClick();
		Intent form = nextStarted(NewPerfectMessageActivity.class);
		assertEquals("REGULAR", form.getStringExtra("type"));
		NewPerfectMessageActivity perfect = launch(NewPerfectMessageActivity.class, form);

		type(perfect, R.id.et_name, "ChuYi");
		pick(perfect, R.id.rl_industry, "Category 4");
		type(perfect, R.id.et_card, "11010119900101");
		assertEquals("身份证号码长度应该为15位或18位", toastAfter(() -> perfect.findViewById(R.id.affirm_payment).performClick()));
		type(perfect, R.id.et_card, "110101199001010015");
		assertEquals("Already registered by another user", toastAfter(() -> perfect.findViewById(R.id.affirm_payment).performClick()));
		type(perfect, R.id.et_card, "110101199001010023");
		perfect.findViewById(R.id.affirm_payment).performClick();
		latest(TotalityActivity.class);
		synchronized (server().store) {
			assertFalse(user.ssoOnly);
			assertEquals("110101199001010023", user.idCard);
			assertEquals("KPC0005", user.profile.get("completeProfession"));
		}
		pump();
	}
}
