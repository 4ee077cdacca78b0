package com.norrilor.kypay.ui.activities.account;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.describe;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static com.norrilor.kypay.ui.activities.account.AccountTest.accountPage;
import static com.norrilor.kypay.ui.activities.account.AccountTest.certified;
import static com.norrilor.kypay.ui.activities.account.AccountTest.started;
import static com.norrilor.kypay.ui.activities.account.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.BaseActivity;

import backend.User;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job M11: withdrawing cash with a code sent by SMS or by voice. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

	/** From the account page to the withdrawal screen of a user with 300 yuan cash and 20 yuan award. */
	static ExtractMoneyActivity withdrawal(String phone) {
		User user = certified(phone);
		user.account.cash = new BigDecimal("300");
		user.account.bonus = new BigDecimal("20");
		View page = accountPage(user);
		page.findViewById(R.id.bt_withdraw).performClick();
		ExtractMoneyActivity withdraw = launch(ExtractMoneyActivity.class, started(ExtractMoneyActivity.class));
		assertEquals("320.00", text(withdraw.getWindow().getDecorView(), R.id.withdraw_amount));
		return withdraw;
	}

	/** The prompt the screen shows now, or "". */
	static String prompt() {
		TextView message = BaseActivity.progressDialog == null ? null : (TextView) BaseActivity.progressDialog.findViewById(R.id.load_msg);
		return message == null ? "" : message.getText().toString();
	}

	@Test
	public void withdrawsWithAnSmsCodeAndTheHistoryShowsIt() {
		ExtractMoneyActivity withdraw = withdrawal("13900009201");
		User user = server().store.userByPhone("13900009201");
		((EditText) withdraw.findViewById(R.id.withdraw_money)).setText("150");
		withdraw.findViewById(R.id.tv_gain_code).performClick();
		await("the SMS", () -> server().store.codeFor("13900009201") != null);
		((EditText) withdraw.findViewById(R.id.et_code)).setText(server().store.codeFor("13900009201"));
		withdraw.findViewById(R.id.btn_ok).performClick();

		TransactionListActivity history = launch(TransactionListActivity.class, started(TransactionListActivity.class));
		assertEquals("Extract", history.getIntent().getStringExtra("Extract"));
		assertEquals(new BigDecimal("150"), user.account.cash);
		await("the withdrawal in the history", () -> describe(history).contains("Withdrawal | "));
		assertTrue(describe(history), describe(history).contains("-150.00"));
	}

	@Test
	public void aWrongVoiceCodeAndTooSmallAnAmountAreRefused() {
		ExtractMoneyActivity withdraw = withdrawal("13900009202");
		User user = server().store.userByPhone("13900009202");
		withdraw.findViewById(R.id.tv_gain_code).performClick();
		await("the SMS", () -> server().store.codeFor("13900009202") != null);
		String sms = server().store.codeFor("13900009202");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the SMS never came: after the countdown
		assertEquals(View.VISIBLE, withdraw.findViewById(R.id.iv_voice_hint).getVisibility());
		withdraw.findViewById(R.id.iv_voice_hint).performClick();
		withdraw.voiceHintDialog.findViewById(R.id.tv_yes).performClick();
		await("the voice code", () -> !sms.equals(server().store.codeFor("13900009202")));
		EditText amount = (EditText) withdraw.findViewById(R.id.withdraw_money);
		EditText code = (EditText) withdraw.findViewById(R.id.et_code);
		code.setText("000000".equals(server().store.codeFor("13900009202")) ? "111111" : "000000");

		amount.setText("99.5");
		withdraw.findViewById(R.id.btn_ok).performClick();
		assertEquals(withdraw.getString(R.string.insufficient_fund), prompt());
		await("the prompt to close", () -> prompt().isEmpty());

		amount.setText("120");
		withdraw.findViewById(R.id.btn_ok).performClick();
		await("the refusal", () -> withdraw.getString(R.string.authentication_failed).equals(prompt()));
		assertEquals(new BigDecimal("300"), user.account.cash);
		assertNotNull(server().store.codeFor("13900009202"));
	}

	@Test
	public void aWithdrawalThatGetsNoAnswerClosesTheLoadingDialog() {
		ExtractMoneyActivity withdraw = withdrawal("13900009203");
		((EditText) withdraw.findViewById(R.id.withdraw_money)).setText("150");
		((EditText) withdraw.findViewById(R.id.et_code)).setText("123456");
		synchronized (server().store) { // the server can't answer while the test holds its state
			withdraw.findViewById(R.id.btn_ok).performClick();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			await("Volley to give up", () -> !loading.isShowing());
		}
		pump();
	}
}
