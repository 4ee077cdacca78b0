package com.norrilor.kypay.ui.activities.account;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.describe;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.ui.activities.account.AccountTest.accountPage;
import static com.norrilor.kypay.ui.activities.account.AccountTest.certified;
import static com.norrilor.kypay.ui.activities.account.AccountTest.started;
import static com.norrilor.kypay.ui.activities.account.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norrilor.kypay.R;

import backend.Bill;
import backend.User;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job M10: the monthly bills and repaying a debt by card or from the cash account. */
@RunWith(RobolectricTestRunner.class)
public class RepaymentTest {

	/** A certified user owing 1000 yuan, 612 of it on November's bill (October's is repaid). */
	static User debtor(String phone) {
		User user = certified(phone);
		user.account.debt = new BigDecimal("1000");
		user.account.available = new BigDecimal("4000");
		user.account.creditLine = new BigDecimal("5000");
		Bill october = user.account.addBill("2026-10-01", "2026-10-31", new BigDecimal("300"), new BigDecimal("5"));
		october.haPrincipal = october.principal;
		october.haUserFees = october.userFees;
		user.account.addBill("2026-11-01", "2026-11-30", new BigDecimal("600"), new BigDecimal("12"));
		return user;
	}

	@Test
	public void theBillsLeadToRepayingByCardAndTheServerKeepsTheRepayment() {
		User user = debtor("13900009101");
		View page = accountPage(user);
		page.findViewById(R.id.rl_statement_account).performClick();
		AccountInfomationActivity bills = launch(AccountInfomationActivity.class, started(AccountInfomationActivity.class));
		ListView list = (ListView) bills.findViewById(R.id.bill_listview);
		await("the bills", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertTrue(describe(bills), describe(bills).contains("2026/11/01 to 2026/11/30 | Due | 612.00 yuan"));

		bills.findViewById(R.id.tv_right_title).performClick();
		PayMoneyActivity repay = launch(PayMoneyActivity.class, started(PayMoneyActivity.class));
		EditText amount = (EditText) repay.findViewById(R.id.repayment_money);
		await("the amount due", () -> "612.00".equals(amount.getText().toString()));
		assertTrue(describe(repay), describe(repay).contains("Due now: 612.00 yuan"));
		repay.findViewById(R.id.btn_ok).performClick();
		TransactionListActivity history = launch(TransactionListActivity.class, started(TransactionListActivity.class));
		assertTrue(repay.isFinishing());
		assertEquals(new BigDecimal("388.0000"), user.account.debt);
		await("the repayment in the history", () -> describe(history).contains("Repayment by card"));
	}

	@Test
	public void repayingAnAmountWithFenByCardTakesExactlyThatOffTheDebt() {
		User user = debtor("13900009103");
		View page = accountPage(user);
		page.findViewById(R.id.bt_repayment).performClick();
		PayMoneyActivity repay = launch(PayMoneyActivity.class, started(PayMoneyActivity.class));
		EditText amount = (EditText) repay.findViewById(R.id.repayment_money);
		await("the amount due", () -> "612.00".equals(amount.getText().toString()));
		amount.setText("1.13");
		repay.findViewById(R.id.btn_ok).performClick();
		started(TransactionListActivity.class);
		assertEquals(new BigDecimal("998.8700"), user.account.debt);
		pump();
	}

	@Test
	public void repayingMoreThanTheCashAccountHoldsIsRefused() {
		User user = debtor("13900009102");
		user.account.cash = new BigDecimal("50");
		View page = accountPage(user);
		page.findViewById(R.id.bt_repayment).performClick();
		PayMoneyActivity repay = launch(PayMoneyActivity.class, started(PayMoneyActivity.class));
		EditText amount = (EditText) repay.findViewById(R.id.repayment_money);
		await("the amount due", () -> "612.00".equals(amount.getText().toString()));
		shadowOf(repay).setCurrentFocus(amount); // as on a device, where the amount field has the focus
		repay.findViewById(R.id.rl_select_method).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_cash).performClick();
		assertEquals(repay.getString(R.string.cash_repay), text(repay.getWindow().getDecorView(), R.id.tv_select_method));
		amount.setText("0");
		repay.findViewById(R.id.btn_ok).performClick();
		assertEquals(repay.getString(R.string.invalid_data_settle), WithdrawTest.prompt());
		await("the prompt to close", () -> WithdrawTest.prompt().isEmpty());
		amount.setText("100");
		repay.findViewById(R.id.btn_ok).performClick();
		await("the refusal", () -> ShadowToast.showedToast(repay.getString(R.string.cash_repay_insufficient)));
		assertEquals(new BigDecimal("1000"), user.account.debt);
		assertEquals(new BigDecimal("50"), user.account.cash);
	}
}
