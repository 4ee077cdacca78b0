package com.norrilor.kypay.ui.activities.account;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.server;
import static com.norrilor.kypay.ui.activities.account.AccountTest.accountPage;
import static com.norrilor.kypay.ui.activities.account.AccountTest.certified;
import static com.norrilor.kypay.ui.activities.account.AccountTest.started;
import static com.norrilor.kypay.ui.activities.account.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.norrilor.kypay.R;

import backend.Transaction;
import backend.User;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job M12: the transaction history with its filters, pull-to-refresh and paging, and its detail pages. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest {

	static int rows(TransactionListActivity history) {
		return history.transactions.size();
	}

	/** A finger pulling the list down and letting go. */
	static void pull(View layout) {
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 40; y <= 600; y += 40) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	@Test
	public void theHistoryPagesFiltersRefreshesAndOpensItsDetails() {
		User user = certified("13900009301");
		User partner = server().store.addUser("13900009302", "secret1", "REGULAR", "Qian Er");
		Transaction latest = null;
		for (int i = 1; i <= 22; i++) {
			latest = server().store.addTransaction("order", partner.id, user.id, new BigDecimal(i));
			latest.description = "Order " + i;
			latest.typeDesc = "Collection";
		}
		server().store.addTransaction("settlement", user.id, "platform", new BigDecimal("150")).typeDesc = "Withdrawal";
		Transaction newestOrder = latest;
		View page = accountPage(user);
		page.findViewById(R.id.iv_right_title).performClick();
		TransactionListActivity history = launch(TransactionListActivity.class, started(TransactionListActivity.class));
		await("the first page", () -> rows(history) == 20);
		assertEquals(23, history.counter);

		history.expandableListView.setSelection(19);
		await("the second page", () -> rows(history) == 23);
		history.expandableListView.performItemClick(null, 1, 1);
		history.getSupportFragmentManager().executePendingTransactions();
		Fragment order = history.getSupportFragmentManager().findFragmentById(R.id.fl_content_transactionlist);
		assertTrue(order instanceof TransactionEndFragment);
		await("the order's detail", () -> text(order.getView(), R.id.transaction_id).equals(newestOrder.number));
		assertEquals("+22.00", text(order.getView(), R.id.transaction_money_text));
		history.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		history.getSupportFragmentManager().executePendingTransactions();

		history.findViewById(R.id.tv_right_title).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.type_withdraw).performClick();
		await("the withdrawals", () -> rows(history) == 1);
		server().store.addTransaction("settlement", user.id, "platform", new BigDecimal("120")).typeDesc = "Withdrawal";
		pull(history.findViewById(R.id.rotate_header_list_view_frame));
		await("the refreshed withdrawals", () -> rows(history) == 2);

		history.findViewById(R.id.tv_right_title).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.type_other).performClick();
		await("the empty list", () -> history.findViewById(R.id.empty_system).getVisibility() == View.VISIBLE);
		history.findViewById(R.id.tv_right_title).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.type_withdraw).performClick();
		await("the withdrawals again", () -> rows(history) == 2);

		ListView list = history.expandableListView;
		list.performItemClick(null, 1, 1);
		history.getSupportFragmentManager().executePendingTransactions();
		Fragment detail = history.getSupportFragmentManager().findFragmentById(R.id.fl_content_transactionlist);
		assertTrue(detail instanceof CommonTransFragment);
		await("the withdrawal's detail", () -> "-150.00".equals(text(detail.getView(), R.id.transaction_money_text)));
	}
}
