package com.norrilor.kypay.ui.activities.account;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.server;
import static com.norrilor.kypay.AppTestSupport.startAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.activities.autonym.EnterpriseAuthenticationActivity;

import backend.User;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job M9: the account page with its balances and gate, account details, credit line. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** A certified user with money, logged in, from the launcher to home's account page. */
	static User certified(String phone) {
		User user = server().store.addUser(phone, "secret1", "REGULAR", "Li Si");
		user.storeStatus = "true";
		user.idCard = "110101199001011234";
		return user;
	}

	/**
	 * The app from its launcher through the login screen to the home screen's account page, once the page shows
	 * the server's figures and the certification status.
	 */
	static View accountPage(User user) {
		return accountPage(user, "true");
	}

	static View accountPage(User user, String status) {
		TotalityActivity home = startAndLogIn(user);
		home.findViewById(R.id.tab_account).performClick();
		View page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_totality + ":3").getView();
		await("the account figures", () -> text(page, R.id.cash_account).length() > 0
				&& status.equals(KYApplication.getInstance().getPrefs().getString("save_status_store", "")));
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// home's own starts (the gesture lock) are not the page's
		}
		return page;
	}

	/** Waits until the app's latest start is of the class and takes it. */
	static Intent started(Class<?> type) {
		await("a start of " + type.getSimpleName(), () -> {
			Intent last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return last != null && last.getComponent() != null && type.getName().equals(last.getComponent().getClassName());
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theAccountPageShowsTheServersBalancesThenTheDetailsAndTheCreditLine() {
		User user = certified("13900009001");
		user.account.cash = new BigDecimal("250");
		user.account.bonus = new BigDecimal("12.5");
		user.account.available = new BigDecimal("4000");
		user.account.creditLine = new BigDecimal("5000");
		user.account.debt = new BigDecimal("1250");
		View page = accountPage(user);
		assertEquals("250.00", text(page, R.id.cash_account));
		assertEquals("4,000.00", text(page, R.id.accounts_consumption));
		assertEquals("139****9001", text(page, R.id.telephone_number));
		assertEquals(user.account.csc, text(page, R.id.security_code_text));

		page.findViewById(R.id.account_header).performClick();
		AccountMessageActivity details = launch(AccountMessageActivity.class, started(AccountMessageActivity.class));
		assertEquals("Li Si", text(details.getWindow().getDecorView(), R.id.user_name));
		assertEquals("110***********1234", text(details.getWindow().getDecorView(), R.id.id_card));
		assertEquals("5000.00", text(details.getWindow().getDecorView(), R.id.line_of_credit));

		page.findViewById(R.id.rl_credit_limit).performClick();
		LineOfCreditActivity credit = launch(LineOfCreditActivity.class, started(LineOfCreditActivity.class));
		assertEquals("1250.00", text(credit.getWindow().getDecorView(), R.id.balance_consumable));
		assertEquals(View.VISIBLE, credit.findViewById(R.id.have_credit_linear).getVisibility());
		assertEquals(75.0, credit.creditPercent, 0.001); // the unused share of the line
		credit.findViewById(R.id.go_repayment).performClick();
		started(PayMoneyActivity.class);
	}

	@Test
	public void anUncertifiedUserIsStoppedAtEachRowByADialogThatCloses() {
		User user = server().store.addUser("13900009002", "secret1", "REGULAR", "Zhou Wu");
		View page = accountPage(user, "unsubmit");
		for (int row : new int[] {R.id.bt_repayment, R.id.bt_withdraw, R.id.rl_credit_limit, R.id.rl_freeze_fund,
				R.id.rl_credit_safeguard, R.id.rl_statement_account, R.id.iv_right_title}) {
			page.findViewById(row).performClick();
			Dialog gate = UserAccountFragment.hintDialog;
			assertEquals(KYApplication.getInstance().getString(R.string.authentication_com_no),
					((TextView) gate.findViewById(R.id.content_dialog)).getText().toString());
			gate.findViewById(R.id.btn_cancel).performClick();
			assertFalse(gate.isShowing());
		}
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void anUncertifiedCompanyIsOfferedTheCompanyCertification() {
		User company = server().store.addUser("13900009003", "secret1", "COMPANY", "Hua Ltd");
		View page = accountPage(company, "unsubmit");
		page.findViewById(R.id.bt_repayment).performClick();
		UserAccountFragment.hintDialog.findViewById(R.id.btn_ok).performClick();
		UserAccountFragment fragment = (UserAccountFragment) ((TotalityActivity) page.getContext())
				.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_totality + ":3");
		assertTrue(fragment.dialog.isShowing());
		fragment.regTypeView.findViewById(R.id.register_type_company).performClick();
		assertFalse(fragment.dialog.isShowing());
		assertEquals("company", started(EnterpriseAuthenticationActivity.class).getStringExtra("flag"));
	}
}
