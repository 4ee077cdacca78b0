package com.norrilor.kypay.ui.transaction;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static com.norrilor.kypay.ui.SignInTest.HOME;
import static com.norrilor.kypay.ui.SignInTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.widget.KyExpandableListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import org.joda.time.LocalDateTime;

import unnamed.TransactionAdapter;

import backend.Transaction;
import backend.User;

/** Job O5: a transaction started by its receiver with the payer's phone, approved with the OTP, listed as done. */
@RunWith(RobolectricTestRunner.class)
public class TransactionFlowTest {

	@After
	public void landAnswers() {
		pump();
	}

	/** A payer with 1000 yuan to spend; its card security code is the one the receiver asks for. */
	public static User payer(String phone) {
		User payer = server().store.addUser(phone, "secret", "REGULAR", "Zhao Liu");
		payer.account.available = new BigDecimal("1000");
		return payer;
	}

	/** The host's start of a transaction: the phone-and-code screen for the direction given. */
	public static TransactionValidatePartyActivity validateParty(String direction) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionValidatePartyActivity.class)
				.putExtra("extra_transaction_direction", direction).putExtra("extra_transaction_type", "common");
		return launch(TransactionValidatePartyActivity.class, intent);
	}

	/**
	 * The next screen the app starts, which must be of that class; the lock pattern screens the
	 * ongoing service puts up after sign-in (job O4) are passed over.
	 */
	public static Intent nextStarted(Class<?> expected) {
		Intent next = nextStarted();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	static Intent nextStarted() {
		final Intent[] next = new Intent[1];
		await("the next screen", () -> {
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (!i.getComponent().getClassName().contains(".patternlock.")) {
					next[0] = i;
					return true;
				}
			}
			return false;
		});
		return next[0];
	}

	public static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pump();
	}

	/** Types the OTP on the approval screen, confirms and says yes to the question. */
	static void approveWith(ApproveTransactionActivity approve, String otp) {
		type(approve, R.id.edit_text_tr_input_otp, otp);
		approve.findViewById(R.id.btn_next).performClick();
		confirm();
	}

	static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** From the receiver's phone-and-code screen to the amount screen, for a transaction with the payer. */
	static InitByReceiverTransactionActivity initiatedWith(User payer) {
		TransactionValidatePartyActivity validate = validateParty("in");
		type(validate, R.id.edit_text_tr_validate_phone, payer.phone);
		type(validate, R.id.edit_text_tr_validate_csc, payer.account.csc);
		validate.findViewById(R.id.btn_next).performClick();
		return launch(InitByReceiverTransactionActivity.class, nextStarted(InitByReceiverTransactionActivity.class));
	}

	@Test
	public void theReceiverStartsItThePayersOtpApprovesItAndItListsAsDone() {
		User payer = payer("13700014001");
		signedIn("13700014002", "secret42");
		InitByReceiverTransactionActivity amount = initiatedWith(payer);
		Transaction transaction = server().store.transactions.get(server().store.transactions.size() - 1);
		await("the payer's card", () -> ((TextView) amount.findViewById(R.id.text_view_party_info)).getText().toString()
				.endsWith("( *hao Liu )"));

		type(amount, R.id.edit_text_tr_amount, "120.5");
		type(amount, R.id.edit_text_tr_receiver_notes, "Diesel");
		amount.findViewById(R.id.btn_next).performClick();
		ApproveTransactionActivity approve = launch(ApproveTransactionActivity.class, nextStarted(ApproveTransactionActivity.class));
		assertEquals("+120.50 yuan",
				((TextView) approve.findViewById(R.id.text_view_amount_value)).getText().toString());
		await("the OTP sent to the payer", () -> transaction.otp != null);

		approveWith(approve, transaction.otp.equals("000000") ? "111111" : "000000");
		await("the refusal", () -> approve.getString(R.string.invalid_otp).equals(latestMessage()));
		assertEquals("PENDING", transaction.status);

		approveWith(approve, transaction.otp);
		await("the approval", () -> approve.getString(R.string.transaction_completed)
				.equals(((TextView) approve.findViewById(R.id.text_view_transaction_state_value)).getText().toString()));
		assertEquals("COMPLETED", transaction.status);
		assertEquals(new BigDecimal("879.50"), payer.account.available);

		TransactionListActivity list = Robolectric.buildActivity(TransactionListActivity.class).setup().get();
		KyExpandableListView rows = (KyExpandableListView) list.findViewById(R.id.transaction_list);
		await("the list", () -> rows.getExpandableListAdapter().getGroupCount() == 1);
		com.norrilor.kypay.persistance.bean.transaction.Transaction shown =
				(com.norrilor.kypay.persistance.bean.transaction.Transaction) rows.getExpandableListAdapter().getChild(0, 0);
		assertEquals(transaction.id, shown.getId());
		assertEquals(com.norrilor.kypay.persistance.bean.transaction.Transaction.TransactionStatus.COMPLETED, shown.getStatus());

		TransactionDetailsActivity details = openDetails(list, 0);
		await("the details", () -> transaction.number.equals(text(details, R.id.text_view_transaction_number_value)));
		assertEquals(details.getString(R.string.transaction_completed), text(details, R.id.text_view_transaction_state_value));
		assertEquals("Diesel", text(details, R.id.text_view_notes_value));
		assertTrue(text(details, R.id.text_view_party_info).endsWith("( *hao Liu )"));
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the list's row of that transaction (its index in the list) and opens the details it leads to. */
	static TransactionDetailsActivity openDetails(TransactionListActivity list, int index) {
		KyExpandableListView rows = (KyExpandableListView) list.findViewById(R.id.transaction_list);
		rows.expandGroup(0);
		pump();
		int position = rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, index));
		rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, 0);
		Intent intent = nextStarted(TransactionDetailsActivity.class);
		assertEquals(index, intent.getIntExtra("transaction_position", -1));
		return launch(TransactionDetailsActivity.class, intent);
	}

	/** A completed transaction between the two, created on that day, added last to the backend's list. */
	static Transaction done(User payer, User receiver, LocalDateTime created) {
		Transaction t = server().store.addTransaction(payer, receiver, "payer", new BigDecimal("10"));
		t.createTime = created.toString("yyyy-MM-dd'T'HH:mm:ss");
		t.status = "COMPLETED";
		return t;
	}

	static TransactionAdapter adapter(KyExpandableListView rows) {
		return (TransactionAdapter) rows.getExpandableListAdapter();
	}

	static int shown(KyExpandableListView rows) {
		int count = 0;
		for (int group = 0; group < adapter(rows).getGroupCount(); group++) {
			count += adapter(rows).getChildrenCount(group);
		}
		return count;
	}

	/** A finger drawn slowly down (or up) over the rows, from one height to the other. */
	static void drag(View rows, int from, int to) {
		int[][] moves = { { MotionEvent.ACTION_DOWN, from }, { MotionEvent.ACTION_MOVE, (from + to) / 2 },
				{ MotionEvent.ACTION_MOVE, to }, { MotionEvent.ACTION_UP, to } };
		for (int i = 0; i < moves.length; i++) {
			rows.dispatchTouchEvent(MotionEvent.obtain(0, 500 * i, moves[i][0], 100, moves[i][1], 0));
		}
		pump();
	}

	@Test
	public void theListPagesByMonthsAndAPullRefreshesIt() {
		User payer = payer("13700014003");
		signedIn("13700014004", "secret44");
		User me = server().store.userByPhone("13700014004");
		LocalDateTime older = LocalDateTime.now().minusMonths(3).withDayOfMonth(5);
		LocalDateTime old = LocalDateTime.now().minusMonths(2).withDayOfMonth(5);
		for (int i = 0; i < 25; i++) {
			done(payer, me, (i < 12 ? older : old).plusHours(i));
		}

		TransactionListActivity list = Robolectric.buildActivity(TransactionListActivity.class).setup().get();
		KyExpandableListView rows = (KyExpandableListView) list.findViewById(R.id.transaction_list);
		await("the first page", () -> shown(rows) == 20);
		assertEquals(older.getMonthOfYear(), adapter(rows).getGroup(0).month);
		assertEquals(7, adapter(rows).getChildrenCount(0));
		assertEquals(old.getMonthOfYear(), adapter(rows).getGroup(1).month);

		drag(rows, 400, 20);
		await("the second page", () -> shown(rows) == 25);
		assertEquals(12, adapter(rows).getChildrenCount(0));
		assertEquals(13, adapter(rows).getChildrenCount(1));

		Transaction newest = done(payer, me, old.plusHours(30));
		drag(rows, 10, 1000);
		await("the refreshed list", () -> adapter(rows).getGroupCount() == 2
				&& newest.id.equals(adapter(rows).getChild(1, adapter(rows).getChildrenCount(1) - 1).getId()));
	}

	@Test
	public void theReceiverCancelsOnTheAmountScreen() {
		User payer = payer("13700014005");
		signedIn("13700014006", "secret46");
		InitByReceiverTransactionActivity amount = initiatedWith(payer);
		Transaction transaction = server().store.transactions.get(server().store.transactions.size() - 1);

		amount.onBackPressed();
		confirm();
		assertEquals(HOME, nextStarted().getComponent().getClassName());
		assertEquals(amount.getString(R.string.cancel_transaction_success), ShadowToast.getTextOfLatestToast());
		assertEquals("CANCELLED", transaction.status);
	}

	@Test
	public void theReceiverRefusesAPaymentWithAReasonAndAgreesToARefund() {
		User payer = payer("13700014007");
		signedIn("13700014008", "secret48");
		User me = server().store.userByPhone("13700014008");
		Transaction refunding = done(payer, me, LocalDateTime.now().minusHours(1));
		refunding.status = "REFUNDING";
		refunding.royalty = "AF_10.00";
		initiatedWith(payer);
		Transaction pending = server().store.transactions.get(server().store.transactions.size() - 1);

		TransactionListActivity list = Robolectric.buildActivity(TransactionListActivity.class).setup().get();
		await("the list", () -> shown((KyExpandableListView) list.findViewById(R.id.transaction_list)) == 2);
		TransactionDetailsActivity details = openDetails(list, 1);
		await("the refusal offered", () -> details.getString(R.string.receiv_refuse).equals(text(details, R.id.btn_agree_accept)));
		details.findViewById(R.id.btn_agree_accept).performClick();
		Intent refusal = nextStarted(ApplyRefundActivity.class);
		ApplyRefundActivity refuse = launch(ApplyRefundActivity.class, refusal);
		refuse.findViewById(R.id.btn_refues_btn).performClick();
		assertEquals(refuse.getString(R.string.invalid_notes), latestMessage());

		type(refuse, R.id.message_content, "Wrong amount");
		refuse.findViewById(R.id.btn_refues_btn).performClick();
		await("the refusal sent", refuse::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(refuse).getResultCode());
		assertEquals("CANCELLED", pending.status);
		assertEquals("Wrong amount", pending.reason);
		shadowOf(details).receiveResult(refusal, Activity.RESULT_OK, null);
		assertEquals(HOME, nextStarted().getComponent().getClassName());

		TransactionDetailsActivity asked = openDetails(list, 0);
		await("the refund to answer", () -> asked.getString(R.string.transaction_agree_refunding).equals(text(asked, R.id.btn_agree_accept)));
		asked.findViewById(R.id.btn_agree_accept).performClick();
		await("the refund agreed", () -> "REFUNDED".equals(refunding.status));
		assertEquals(HOME, nextStarted().getComponent().getClassName());
		assertEquals(new BigDecimal("1010.00"), payer.account.available);
	}

	@Test
	public void thePhoneAndTheCodeAreCheckedBeforeAnUnknownPhoneIsRefused() {
		signedIn("13700014009", "secret49");
		TransactionValidatePartyActivity validate = validateParty("in");
		validate.findViewById(R.id.btn_next).performClick();
		assertEquals(validate.getString(R.string.phone_number_is_empty), latestMessage());
		type(validate, R.id.edit_text_tr_validate_phone, "1370001");
		validate.findViewById(R.id.btn_next).performClick();
		assertEquals(validate.getString(R.string.phone_number_length), latestMessage());
		type(validate, R.id.edit_text_tr_validate_phone, "13700014010");
		type(validate, R.id.edit_text_tr_validate_csc, "12");
		validate.findViewById(R.id.btn_next).performClick();
		assertEquals(validate.getString(R.string.invalid_csc_msg), latestMessage());

		type(validate, R.id.edit_text_tr_validate_csc, "123");
		validate.findViewById(R.id.btn_next).performClick();
		await("the refusal", () -> "No user with this phone number".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server().store.transactions.stream().noneMatch(t -> t.phoneOfPayer.equals("13700014010")));
	}

	@Test
	public void thePayerStartsItApprovesItWithTheOtpAndRatesIt() {
		User receiver = payer("13700014011");
		signedIn("13700014012", "secret52");
		server().store.userByPhone("13700014012").account.available = new BigDecimal("500");
		TransactionValidatePartyActivity validate = validateParty("out");
		type(validate, R.id.edit_text_tr_validate_phone, receiver.phone);
		type(validate, R.id.edit_text_tr_validate_csc, "123");
		validate.findViewById(R.id.btn_next).performClick();
		InitByReceiverTransactionActivity amount = launch(InitByReceiverTransactionActivity.class, nextStarted(InitByReceiverTransactionActivity.class));
		Transaction transaction = server().store.transactions.get(server().store.transactions.size() - 1);
		type(amount, R.id.edit_text_tr_amount, "80");
		amount.findViewById(R.id.btn_next).performClick();
		ApproveTransactionActivity approve = launch(ApproveTransactionActivity.class, nextStarted(ApproveTransactionActivity.class));
		await("the OTP sent to the user", () -> transaction.otp != null);
		approveWith(approve, transaction.otp);
		await("the approval", () -> approve.getString(R.string.transaction_evaluate).equals(text(approve, R.id.btn_next)));

		approve.findViewById(R.id.btn_review_good).performClick();
		approve.findViewById(R.id.btn_next).performClick();
		await("the rating", () -> approve.getString(R.string.transaction_review_success_msg).equals(latestMessage()));
		assertEquals("good", server().store.reviews.get(transaction.id).get("rating"));
		confirm();
		assertEquals(HOME, nextStarted().getComponent().getClassName());
	}
}
