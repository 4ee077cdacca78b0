package com.norrilor.kypay.ui.activities;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.describe;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.loggedIn;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transfers.Transfer;
import com.norrilor.kypay.ui.activities.autonym.PersonAuthenticationActivity;
import com.norrilor.kypay.ui.activities.lockgesture.LockPatternActivity;
import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.ui.activities.supplemental.SupplementalAgreementActivity;
import com.norrilor.kypay.ui.activities.welcome.WelcomeActivity;
import com.norrilor.kypay.ui.activities.zxingtransaction.QrGeneratorActivity;
import com.norrilor.kypay.util.CommonUtils;

import backend.User;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job M7: home with its tabs and dashboard, supplemental agreement, session expiry, offline prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private static TotalityActivity home(User user) {
		loggedIn(user);
		return launch(TotalityActivity.class, new Intent(RuntimeEnvironment.getApplication(), TotalityActivity.class));
	}

	/** Waits until the app's latest start is of the class (home starts the lock screen first) and takes it. */
	private static Intent latest(Class<?> type) {
		await("a start of " + type.getSimpleName(), () -> {
			Intent last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return last != null && last.getComponent() != null && type.getName().equals(last.getComponent().getClassName());
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static View page(TotalityActivity home, int position) {
		return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_totality + ":" + position)
				.getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedInUserReachesHomeWithTheServersFiguresAndItsEntries() {
		User user = server().store.addUser("13900007001", "secret1", "REGULAR", "Zhang San");
		user.storeStatus = "true";
		user.account.available = new BigDecimal("1234.5");
		user.account.remainDebt = new BigDecimal("20");
		user.account.billingDate = "5";
		user.account.lastRepaymentDate = "25";
		loggedIn(user);
		KYApplication.getInstance().getSettingsPrefs().edit().putBoolean("isSplashToggle", true).commit();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		TotalityActivity home = launch(TotalityActivity.class, nextStarted(TotalityActivity.class));
		latest(LockPatternActivity.class);

		View main = page(home, 0);
		await("the home figures", () -> "1,234.50".equals(text(main, R.id.afford_res_text)));
		assertEquals("05", text(main, R.id.billing_date_res));
		assertEquals("25", text(main, R.id.accout_date_back));
		assertEquals("20.00", text(main, R.id.tv_debtamount));
		await("the certified header", () -> main.findViewById(R.id.rl_header_content).getVisibility() == View.VISIBLE);

		home.findViewById(R.id.tab_account).performClick();
		assertEquals(3, home.getViewPager().getCurrentItem());
		assertTrue(home.findViewById(R.id.tab_account).isSelected());
		await("the account page", () -> describe(home).contains("Zhang San"));
		home.findViewById(R.id.tab_message).performClick();
		home.findViewById(R.id.tab_site).performClick();
		home.findViewById(R.id.tab_home).performClick();
		assertEquals(0, home.getViewPager().getCurrentItem());

		main.findViewById(R.id.ll_payment).performClick();
		assertEquals("pay", latest(QrGeneratorActivity.class).getStringExtra("transaction_type"));
	}

	@Test
	public void anUncertifiedPersonIsSentToCertifyInsteadOfPaying() {
		User user = server().store.addUser("13900007002", "secret1", "REGULAR", "Wang Wu");
		View main = page(home(user), 0);
		await("the certification status", () -> main.findViewById(R.id.rl_header_content_no_auth).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.ll_payment).performClick();
		assertEquals(KYApplication.getInstance().getString(R.string.authentication_com_no),
				((TextView) MainFragment.popupDialog.findViewById(R.id.content_dialog)).getText().toString());
		MainFragment.popupDialog.findViewById(R.id.btn_ok).performClick();
		latest(PersonAuthenticationActivity.class);
	}

	@Test
	public void aRejectedCompanyIsToldSoWhenItTriesToPay() {
		User user = server().store.addUser("13900007007", "secret1", "COMPANY", "Qian Trading");
		user.storeStatus = "reject";
		View main = page(home(user), 0);
		await("the store status", () -> "reject".equals(
				KYApplication.getInstance().getPrefs().getString("save_status_store", "")));
		main.findViewById(R.id.ll_payment).performClick();
		assertEquals(KYApplication.getInstance().getString(R.string.authentication_real_no),
				((TextView) MainFragment.popupDialog.findViewById(R.id.content_dialog)).getText().toString());
		pump();
	}

	@Test
	public void aNameChangeIsAgreedToThenHomeComesBack() {
		User user = server().store.addUser("13900007003", "secret1", "REGULAR", "Zhao Liu");
		user.idCard = "110101199001011234";
		user.nameCheck.put("pact", "true");
		user.nameCheck.put("status", "true");
		user.nameCheck.put("date", "2016-01-05");
		user.nameCheck.put("time", "10:00:00");
		user.nameCheck.put("oldName", "Zhao Wu");
		user.nameCheck.put("oldCode", "110101199001015678");
		user.nameCheck.put("newCode", "110101199001011234");
		home(user);
		SupplementalAgreementActivity agreement = launch(SupplementalAgreementActivity.class,
				latest(SupplementalAgreementActivity.class));
		String shown = describe(agreement);
		assertTrue(shown, shown.contains("Zhao Wu | Zhao Liu"));
		assertTrue(shown, shown.contains("110101199001015678 | 110101199001011234"));

		agreement.findViewById(R.id.cb_checked).performClick();
		agreement.findViewById(R.id.bt_next).performClick();
		latest(TotalityActivity.class);
		assertTrue(agreement.isFinishing());
		synchronized (server().store) {
			assertEquals("false", user.nameCheck.get("pact"));
			assertEquals(2, user.serviceVersion);
		}
	}

	@Test
	public void refusingTheAgreementLogsOut() {
		loggedIn(server().store.addUser("13900007004", "secret1", "REGULAR", "Sun Qi"));
		Transfer nameCheck = new Transfer();
		nameCheck.setCurrency("true");
		nameCheck.setAmount("true");
		nameCheck.setTime("Sun Ba");
		nameCheck.setRemark("");
		SupplementalAgreementActivity agreement = launch(SupplementalAgreementActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SupplementalAgreementActivity.class).putExtra("nameCheck", nameCheck));
		agreement.findViewById(R.id.btn_refuse).performClick();
		nextStarted(LoginActivity.class);
		assertTrue(agreement.isFinishing());
		assertFalse(KYApplication.getInstance().getSettingsPrefs().getBoolean("isLogin", true));
	}

	@Test
	public void anExpiredSessionTakesTheUserBackToLogin() {
		User user = server().store.addUser("13900007005", "secret1", "REGULAR", "Zhou Jiu");
		loggedIn(user);
		server().store.expireSessions(user);
		TotalityActivity home = launch(TotalityActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TotalityActivity.class));
		latest(LoginActivity.class);
		assertTrue(home.isFinishing());
		assertFalse(KYApplication.getInstance().getSettingsPrefs().getBoolean("isLogin", true));
	}

	@Test
	public void offlineHomeOffersTheWifiSettings() {
		loggedIn(server().store.addUser("13900007006", "secret1", "REGULAR", "Wu Shi"));
		CommonUtils.currentDialog = null; // a static: an earlier test's dialog would stand in for this one
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			shadowOf(connectivity).setNetworkInfo(type,
					ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// The prompt looks at the running task, as a device reports this app's own.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, TotalityActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		launch(TotalityActivity.class, new Intent(app, TotalityActivity.class));
		latest(LockPatternActivity.class);

		assertTrue(CommonUtils.currentDialog.isShowing());
		assertEquals("您当前没有网络连接，是否去设置网络？",
				((TextView) CommonUtils.currentDialog.findViewById(R.id.content_dialog)).getText().toString());
		CommonUtils.currentDialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(CommonUtils.currentDialog.isShowing());
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}
}
