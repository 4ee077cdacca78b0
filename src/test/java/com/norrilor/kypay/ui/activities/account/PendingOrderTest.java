package com.norrilor.kypay.ui.activities.account;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.loggedIn;
import static com.norrilor.kypay.AppTestSupport.server;
import static com.norrilor.kypay.ui.activities.account.AccountTest.started;
import static com.norrilor.kypay.ui.activities.account.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Direction;
import com.norrilor.kypay.transactions.Record;
import com.norrilor.kypay.util.IntentFactory;

import backend.Transaction;
import backend.User;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job M12: a pending order paid with the one-time code sent to the payer, as the input-money screen hands it on. */
@RunWith(RobolectricTestRunner.class)
public class PendingOrderTest {

	/** The order screen the payer reaches once the input-money screen has created the order. */
	static TransactionDetailActivity pendingOrder(User payer, Transaction order) {
		loggedIn(payer);
		Record created = new Record();
		created.setDescription(order.id);
		created.setNote("88.00");
		return launch(TransactionDetailActivity.class,
				IntentFactory.transactionDetailIntent(RuntimeEnvironment.getApplication(), created, Direction.OUT.getCode()));
	}

	@Test
	public void thePayerConfirmsAPendingOrderWithTheCodeAndTheMoneyMoves() {
		User payer = server().store.addUser("13900009401", "secret1", "REGULAR", "Sun Yi");
		User receiver = server().store.addUser("13900009402", "secret1", "REGULAR", "Zheng Er");
		payer.account.available = new BigDecimal("500");
		Transaction order = server().store.addTransaction("order", payer.id, receiver.id, new BigDecimal("88"));
		order.status = "PENDING";
		TransactionDetailActivity screen = pendingOrder(payer, order);
		await("the order", () -> text(screen.getWindow().getDecorView(), R.id.transaction_id_text).equals(order.number));

		screen.findViewById(R.id.tv_gain_code).performClick();
		await("the code", () -> ShadowToast.showedToast(screen.getString(R.string.otp_get_success)));
		assertFalse("the spinner closes", ShadowDialog.getLatestDialog().isShowing());
		((EditText) screen.findViewById(R.id.et_code)).setText(server().store.codeFor(payer.phone));
		screen.findViewById(R.id.affirm_payment_btn).performClick();
		started(TransactionListActivity.class);
		assertTrue(screen.isFinishing());
		assertEquals(screen.getString(R.string.accomplish_transaction), ShadowToast.getTextOfLatestToast());
		assertEquals("COMPLETED", order.status);
		assertEquals(new BigDecimal("412"), payer.account.available);
		assertEquals(new BigDecimal("88"), receiver.account.cash);
	}

	@Test
	public void aWrongCodeLeavesTheOrderPending() {
		User payer = server().store.addUser("13900009403", "secret1", "REGULAR", "Wei San");
		User receiver = server().store.addUser("13900009404", "secret1", "REGULAR", "Jiang Si");
		Transaction order = server().store.addTransaction("order", payer.id, receiver.id, new BigDecimal("30"));
		order.status = "PENDING";
		TransactionDetailActivity screen = pendingOrder(payer, order);
		await("the order", () -> text(screen.getWindow().getDecorView(), R.id.transaction_id_text).equals(order.number));
		screen.findViewById(R.id.tv_gain_code).performClick();
		await("the code", () -> ShadowToast.showedToast(screen.getString(R.string.otp_get_success)));
		((EditText) screen.findViewById(R.id.et_code)).setText("000000".equals(server().store.codeFor(payer.phone)) ? "111111" : "000000");
		screen.findViewById(R.id.affirm_payment_btn).performClick();
		await("the refusal", () -> screen.getString(R.string.invalid_otp).equals(WithdrawTest.prompt()));
		assertEquals("PENDING", order.status);
	}
}
