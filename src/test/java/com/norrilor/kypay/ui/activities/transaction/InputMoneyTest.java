package com.norrilor.kypay.ui.activities.transaction;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.loggedIn;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.account.TransactionDetailActivity;

import backend.Transaction;
import backend.User;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job M24: the older input-money flow. Nothing in the app shows its phone screen, so the test hosts it; from there
 * the app's own code leads to the amount screen and, once the transaction is signed, to its details.
 */
@RunWith(RobolectricTestRunner.class)
public class InputMoneyTest {

	@Test
	public void aPaymentStartedOnThePhoneScreenIsSignedWithTheAmountAndNote() {
		User payer = server().store.addUser("13910300001", "secret1", "REGULAR", "Ma Chao");
		User payee = server().store.addUser("13910300002", "secret1", "REGULAR", "Huang Zhong");
		payer.account.available = new BigDecimal("300");
		loggedIn(payer);
		// What the home data leaves: the user's own phone for transactions, and the store's status.
		KYApplication.getInstance().getPrefs().edit().putString("prefrence_phoen_target", payer.phone)
				.putString("save_status_store", "true").commit();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		TransactionPayFragement pay = new TransactionPayFragement();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pay).commit();
		shadowOf(Looper.getMainLooper()).idle();

		pay.phoneEdit.setText(payee.phone);
		pay.getView().findViewById(R.id.bt_next).performClick();
		await("the payee's details", () -> pay.alertDialog != null && pay.alertDialog.isShowing());
		assertTrue(((TextView) pay.alertDialog.findViewById(R.id.content_dialog)).getText().toString().contains("Huang Zhong"));
		pay.alertDialog.findViewById(R.id.btn_ok).performClick();

		TransationInputMoneyActivity amount = launch(TransationInputMoneyActivity.class, nextStarted(TransationInputMoneyActivity.class));
		((EditText) amount.findViewById(R.id.input_money_edit)).setText("45.5");
		((EditText) amount.findViewById(R.id.id_edit_note)).setText("Tyres");
		amount.findViewById(R.id.btn_next).performClick();
		nextStarted(TransactionDetailActivity.class);
		synchronized (server().store) {
			Transaction t = server().store.transactions.get(server().store.transactions.size() - 1);
			assertEquals(payee.id, t.receiverId);
			assertEquals(new BigDecimal("45.50"), t.amount);
			assertEquals("Tyres", t.description);
			assertEquals("AF_45.50", t.royalty);
		}
		pump();
	}

	@Test
	public void collectingFromAnUnknownPhoneShowsTheGenericErrorText() {
		User payee = server().store.addUser("13910300003", "secret1", "REGULAR", "Zhao Yun");
		loggedIn(payee);
		KYApplication.getInstance().getPrefs().edit().putString("prefrence_phoen_target", payee.phone)
				.putString("save_status_store", "true").commit();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		TransactionReceiveFragment receive = new TransactionReceiveFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, receive).commit();
		shadowOf(Looper.getMainLooper()).idle();

		receive.phoneEdit.setText("13910399999"); // no such user: the server answers ERR_ENTITY_NOT_FOUND
		((EditText) receive.getView().findViewById(R.id.edit_receive_csc)).setText("123");
		receive.getView().findViewById(R.id.bt_next).performClick();
		await("the error prompt", () -> TransactionReceiveFragment.waitDialog != null);
		assertEquals(host.getString(R.string.reg_data_error),
				((TextView) TransactionReceiveFragment.waitDialog.findViewById(R.id.load_msg)).getText().toString());
		pump();
	}
}
