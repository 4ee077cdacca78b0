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
		User payer = certified("13910100001", "Li Lei");
		User payee = certified("13910100002", "Han Meimei");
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
		pump();
	}

	/** The payer's screens from the phone up to the OTP screen, for the amount given. */
	private static CreateTransactionActivity payUpToOtp(User payee, String money) {
		View phone = phoneScreen("pay");
		((EditText) phone.findViewById(R.id.phone_edit)).setText(payee.phone);
		phone.findViewById(R.id.bt_next).performClick();
		InitPaymentTransactionActivity amount = next(InitPaymentTransactionActivity.class);
		type(amount, R.id.input_money_edit, money);
		amount.findViewById(R.id.cb_checked).performClick();
		amount.findViewById(R.id.btn_next).performClick();
		return next(CreateTransactionActivity.class);
	}

	/** The receiver's phone screen, then the amount screen for the payer given. */
	private static InitCollectionTransactionActivity collectFrom(User payer) {
		View phone = phoneScreen("receiver");
		((EditText) phone.findViewById(R.id.edit_receive_phone)).setText(payer.phone);
		phone.findViewById(R.id.bt_next).performClick();
		return next(InitCollectionTransactionActivity.class);
	}

	@Test
	public void collectingByPhoneTakesThePayersSecurityCodeAndTheOtpSentToThePayer() {
		User payer = certified("13910100011", "Zhang Wei");
		User receiver = certified("13910100012", "Wang Fang");
		logIn(receiver);
		InitCollectionTransactionActivity amount = collectFrom(payer);
		synchronized (server().store) {
			type(amount, R.id.et_safe_code, payer.account.csc);
		}
		type(amount, R.id.input_money_edit, "80");
		amount.findViewById(R.id.cb_checked).performClick();
		amount.findViewById(R.id.btn_next).performClick();

		CreateTransactionActivity otp = next(CreateTransactionActivity.class);
		assertTrue(describe(otp), describe(otp).contains("+80.00"));
		Transaction t = last();
		// The code went out with the transaction; when the countdown ends a voice call can read a new one.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
		otp.findViewById(R.id.iv_voice_hint).performClick();
		otp.voiceDialog.findViewById(R.id.tv_yes).performClick();
		await("the voice code", () -> {
			synchronized (server().store) {
				return t.otpCount == 2;
			}
		});
		synchronized (server().store) {
			assertEquals("receiver", t.initiatedBy);
			type(otp, R.id.et_code, t.otp);
		}
		otp.findViewById(R.id.affirm_payment_btn).performClick();
		TransactionSuccessActivity done = next(TransactionSuccessActivity.class);
		await("the details", () -> describe(done).contains("+80.00"));
		synchronized (server().store) {
			assertEquals("COMPLETED", t.status);
			assertEquals(new BigDecimal("420.00"), payer.account.available);
			assertEquals(new BigDecimal("80.00"), receiver.account.cash);
		}
		pump();
	}

	@Test
	public void aPendingPaymentIsCancelledWithAReason() {
		User payee = certified("13910100022", "Liu Yang");
		logIn(certified("13910100021", "Chen Jing"));
		CreateTransactionActivity otp = payUpToOtp(payee, "30.00");
		otp.findViewById(R.id.tv_right_title).performClick();

		CancelTransationActivity cancel = next(CancelTransationActivity.class);
		android.widget.GridView reasons = (android.widget.GridView) cancel.findViewById(R.id.gv_money);
		shadowOf(reasons).populateItems();
		shadowOf(reasons).performItemClick(0);
		shadowOf(reasons).populateItems();
		cancel.findViewById(R.id.bt_confirm).performClick();
		nextStarted(com.norrilor.kypay.ui.activities.account.TransactionListActivity.class);
		synchronized (server().store) {
			assertEquals("CANCELLED", last().status);
			assertEquals("协商取消交易", last().reason);
		}
		pump();
	}

	@Test
	public void wrongInputIsRefusedWithTheReasonAndMovesNothing() {
		User payee = certified("13910100032", "Zhao Lei");
		User payer = certified("13910100031", "Sun Li");
		payer.account.cash = new BigDecimal("50");
		logIn(payer);
		View phone = phoneScreen("pay");
		((EditText) phone.findViewById(R.id.phone_edit)).setText("13910100039");
		phone.findViewById(R.id.bt_next).performClick();
		await("the unknown phone", () -> "No user with this phone number".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) phone.findViewById(R.id.phone_edit)).setText(payee.phone);
		phone.findViewById(R.id.bt_next).performClick();
		InitPaymentTransactionActivity amount = next(InitPaymentTransactionActivity.class);
		amount.findViewById(R.id.cb_checked).performClick();
		type(amount, R.id.input_money_edit, "12.5");
		amount.findViewById(R.id.btn_next).performClick();
		assertEquals(amount.getString(R.string.please_input_correct_money), ShadowToast.getTextOfLatestToast());
		type(amount, R.id.input_money_edit, "600.00");
		amount.findViewById(R.id.btn_next).performClick();
		await("the short balance", () -> "消费账户余额不足".equals(ShadowToast.getTextOfLatestToast()));
		amount.findViewById(R.id.rl_payment_way).performClick();
		await("the accounts", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View accounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		accounts.findViewById(R.id.cb_selected_cf).performClick();
		accounts.findViewById(R.id.tv_confirm).performClick();
		amount.findViewById(R.id.btn_next).performClick();
		await("the short balances", () -> "账户余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, last().otpCount);
		type(amount, R.id.input_money_edit, "50.00");
		amount.findViewById(R.id.btn_next).performClick();

		CreateTransactionActivity otp = next(CreateTransactionActivity.class);
		type(otp, R.id.et_code, "000000".equals(last().otp) ? "111111" : "000000");
		otp.findViewById(R.id.affirm_payment_btn).performClick();
		await("the wrong code", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (server().store) {
			assertEquals("PENDING", last().status);
			assertEquals(new BigDecimal("500"), payer.account.available);
			assertEquals(new BigDecimal("50"), payer.account.cash);
		}

		logIn(payee);
		InitCollectionTransactionActivity collection = collectFrom(payer);
		type(collection, R.id.et_safe_code, "xyz");
		type(collection, R.id.input_money_edit, "10");
		collection.findViewById(R.id.cb_checked).performClick();
		collection.findViewById(R.id.btn_next).performClick();
		await("the wrong security code", () -> "安全码不匹配".equals(ShadowToast.getTextOfLatestToast()));
		pump();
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
