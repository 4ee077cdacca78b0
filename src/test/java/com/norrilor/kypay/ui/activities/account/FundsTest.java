package com.norrilor.kypay.ui.activities.account;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.describe;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.server;
import static com.norrilor.kypay.ui.activities.account.AccountTest.accountPage;
import static com.norrilor.kypay.ui.activities.account.AccountTest.certified;
import static com.norrilor.kypay.ui.activities.account.AccountTest.started;
import static com.norrilor.kypay.ui.activities.account.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.model.credit.CreditSafeguard;

import backend.User;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs M13 frozen funds, M14 credit safeguard and M15 sediment earnings, each from the account page. */
@RunWith(RobolectricTestRunner.class)
public class FundsTest {

	@Test
	public void frozenFundsListWhatTheServerHoldsBack() {
		User user = certified("13900009501");
		user.account.available = new BigDecimal("1000");
		user.account.lock("Order awaiting delivery", new BigDecimal("80"));
		View page = accountPage(user);
		page.findViewById(R.id.rl_freeze_fund).performClick();
		FrozenCapitalActivity frozen = launch(FrozenCapitalActivity.class, started(FrozenCapitalActivity.class));
		ListView list = (ListView) frozen.findViewById(R.id.frozen_listView);
		await("the frozen funds", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertTrue(describe(frozen), describe(frozen).contains("¥ 80.00"));
		frozen.findViewById(R.id.tv_right_title).performClick();
		assertEquals(frozen.getString(R.string.frozen_capital_description_close), text(frozen.getWindow().getDecorView(), R.id.tv_right_title));
	}

	@Test
	public void theCreditSafeguardListsItsMovementsPageByPage() {
		User user = certified("13900009502");
		for (int i = 1; i <= 25; i++) {
			user.account.indemnify(i % 2 == 0 ? "QYD" : "DFB", "Deposit " + i, new BigDecimal(i), true);
		}
		View page = accountPage(user);
		page.findViewById(R.id.rl_credit_safeguard).performClick();
		CreditSafeguardActivity safeguard = launch(CreditSafeguardActivity.class, started(CreditSafeguardActivity.class));
		await("the first page", () -> safeguard.safeguardItems.size() == 20);
		assertEquals("169.00", text(safeguard.getWindow().getDecorView(), R.id.tv_dfb_money));
		assertEquals("156.00", text(safeguard.getWindow().getDecorView(), R.id.tv_qyd_money));
		((ListView) safeguard.findViewById(R.id.lv_credit_safeguard)).setSelection(19);
		await("the second page", () -> safeguard.safeguardItems.size() == 25);
		assertEquals("Deposit 1", ((CreditSafeguard) safeguard.safeguardItems.get(24)).getDescription());
	}

	@Test
	public void sedimentEarningsShowTheUsersMonthFromTheirRow() {
		User user = certified("13900009503");
		String month = new java.text.SimpleDateFormat("yyyy-MM-").format(new java.util.Date());
		user.account.earn(month + "05", new BigDecimal("0.21"));
		user.account.earn(month + "06", new BigDecimal("0.19"));
		user.account.earn("2016-02-01", new BigDecimal("0.30"));
		View page = accountPage(user);
		page.findViewById(R.id.ll_sediment_earnings).performClick();
		SedimentEarningsActivity sediment = launch(SedimentEarningsActivity.class, started(SedimentEarningsActivity.class));
		ListView list = (ListView) sediment.findViewById(R.id.lv_sediment_earnings);
		await("the earnings", () -> list.getAdapter().getCount() == 2);
		assertEquals("0.40", text(sediment.getWindow().getDecorView(), R.id.tv_sediment_earnings));
		assertEquals(month + "05  +0.21", list.getAdapter().getItem(0));
		assertEquals(month + "06  +0.19", list.getAdapter().getItem(1));
		sediment.findViewById(R.id.iv_right_title).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_explain).performClick();
		started(ExplainActivity.class);
		sediment.findViewById(R.id.iv_right_title).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_repay).performClick();
		started(PayMoneyActivity.class);
	}

	@Test
	public void sedimentEarningsRefusedByTheServerTellTheUser() {
		User user = certified("13900009504");
		user.account.earn("2016-01-05", new BigDecimal("0.21"));
		View page = accountPage(user);
		server().store.expireSessions(user);
		page.findViewById(R.id.ll_sediment_earnings).performClick();
		SedimentEarningsActivity sediment = launch(SedimentEarningsActivity.class, started(SedimentEarningsActivity.class));
		await("the refusal", () -> sediment.getString(R.string.please_check_network).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) sediment.findViewById(R.id.lv_sediment_earnings)).getAdapter().getCount());
	}
}
