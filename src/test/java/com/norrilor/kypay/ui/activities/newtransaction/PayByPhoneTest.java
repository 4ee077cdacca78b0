package com.norrilor.kypay.ui.activities.newtransaction;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.describe;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.loggedIn;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.activities.transaction.CancelTransationActivity;
import com.norrilor.kypay.ui.activities.zxingtransaction.QrGeneratorActivity;
import com.norrilor.kypay.util.CommonUtils;

import backend.Transaction;
import backend.User;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job M23: pay or collect by phone, approved by the payer's OTP, or cancelled; and the errors they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PayByPhoneTest {

	/** A certified person with funds, logged in as the app leaves it (primary phone kept encoded). */
	static User certified(String phone, String name) {
		User user = server().store.addUser(phone, "secret1", "REGULAR", name);
		user.storeStatus = "true";
		user.account.available = new BigDecimal("500");
		return user;
	}

	static void logIn(User user) {
		loggedIn(user);
		KYApplication.getInstance().getPrefs().edit().putString("primary_phone", CommonUtils.encodeWithTestKey(user.phone))
				.putString("save_status_store", "true").commit();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static <T extends Activity> T next(Class<T> type) {
		return launch(type, nextStarted(type));
	}

	/** The phone screen the app shows for "pay" ("receiver": collect) in the QR screen's content frame. */
	static View phoneScreen(String transactionType) {
		QrGeneratorActivity qr = launch(QrGeneratorActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QrGeneratorActivity.class).putExtra("transaction_type", transactionType));
		qr.findViewById(R.id.tv_account_payment).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return qr.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
	}

	private static Transaction last() {
		synchronized (server().store) {
			return server().store.transactions.get(server().store.transactions.size() - 1);
		}
	}

	@Test
	public void payingByPhoneFromHomeIsApprovedByTheOtpAndMovesTheFigures() {
		User payer = certified("13900010001", "Li Lei");
		User payee = certified("13900010002", "Han Meimei");
		logIn(payer);
		View main = launch(TotalityActivity.class, new Intent(RuntimeEnvironment.getApplication(), TotalityActivity.class))
				.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_totality + ":0").getView();
		await("the certification status", () -> main.findViewById(R.id.rl_header_content).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.ll_payment).performClick();
		QrGeneratorActivity qr = launch(QrGeneratorActivity.class, nextStartedSkipping(QrGeneratorActivity.class));
		qr.findViewById(R.id.tv_account_payment).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View phone = qr.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
		((EditText) phone.findViewById(R.id.phone_edit)).setText(payee.phone);
		phone.findViewById(R.id.bt_next).performClick();

		InitPaymentTransactionActivity amount = next(InitPaymentTransactionActivity.class);
		assertTrue(describe(amount), describe(amount).contains("139****0002"));
		type(amount, R.id.input_money_edit, "120.50");
		type(amount, R.id.id_edit_note, "Fuel");
		amount.findViewById(R.id.cb_checked).performClick();
		amount.findViewById(R.id.btn_next).performClick();

		CreateTransactionActivity otp = next(CreateTransactionActivity.class);
		assertTrue(describe(otp), describe(otp).contains("-120.50"));
		otp.findViewById(R.id.tv_gain_code).performClick();
		await("the sent prompt", () -> otp.getString(R.string.otp_get_success).equals(ShadowToast.getTextOfLatestToast()));
		Transaction t = last();
		synchronized (server().store) {
			type(otp, R.id.et_code, t.otp);
		}
		otp.findViewById(R.id.affirm_payment_btn).performClick();

		TransactionSuccessActivity done = next(TransactionSuccessActivity.class);
		await("the details", () -> describe(done).contains("Han Meimei"));
		assertTrue(describe(done), describe(done).contains("-120.50"));
		synchronized (server().store) {
			assertEquals("COMPLETED", t.status);
			assertEquals("Fuel", t.description);
			assertEquals(new BigDecimal("379.50"), payer.account.available);
			assertEquals(new BigDecimal("120.50"), payee.account.cash);
		}
	}

	/** Home starts the lock screen first; the pay entry's start comes after it. */
	private static Intent nextStartedSkipping(Class<?> type) {
		final Intent[] found = new Intent[1];
		await("a start of " + type.getSimpleName(), () -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (type.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}
}
