package com.norrilor.kypay.ui;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.persistance.bean.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.User;
import unnamed.MessageStatsManager;

/** Job O2: the other version's system messages (list, pages, detail, delete) and its feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {

	/** A user signed in from the splash, with that many messages (the newest last), the first `read` of them read. */
	static User signedInWithMessages(String phone, int count, int read) {
		SignInTest.signedIn(phone, "secret13");
		User user = server().store.userByPhone(phone);
		for (int i = 1; i <= count; i++) {
			server().store.addMessage(user, "Notice " + i, "<p>Body of notice " + i + ".</p>").read = i <= read;
		}
		return user;
	}

	static SystemMessagesActivity openList() {
		SystemMessagesActivity list = Robolectric.buildActivity(SystemMessagesActivity.class).setup().get();
		await("the first page", () -> !list.loading && list.messages.size() > 0);
		return list;
	}

	static Message row(SystemMessagesActivity list, int position) {
		return (Message) list.listView.getAdapter().getItem(position);
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void pagesUnreadFirstThenAMessageReadOnTheServerAndDeleted() {
		User user = signedInWithMessages("13700013001", 25, 10);
		SystemMessagesActivity list = openList();

		assertEquals(20, list.messages.size());
		assertEquals(25, list.totalNumber);
		for (int i = 0; i < 15; i++) {
			assertFalse("unread first", row(list, i).getRead());
		}
		assertTrue(row(list, 15).getRead());

		list.listView.setSelection(19);
		await("the second page", () -> list.messages.size() == 25);

		final int[] unreadCount = { -1 };
		MessageStatsManager.Listener homeTab = stats -> unreadCount[0] = stats.getUnread().getSystem();
		MessageStatsManager.getInstance().addObserver(homeTab);
		await("the unread count", () -> unreadCount[0] == 15);
		Message unread = row(list, 0);
		ListView rows = list.listView;
		rows.performItemClick(null, 0, 0);
		await("read on the server", () -> server().store.messages.stream().anyMatch(m -> m.id.equals(unread.getId()) && m.read));
		await("the unread count follows", () -> unreadCount[0] == 14);
		Intent open = nextStarted(SystemMessageDetailActivity.class);
		SystemMessageDetailActivity detail = launch(SystemMessageDetailActivity.class, open);
		await("the message", () -> unread.getPayload().getSubject()
				.equals(((TextView) detail.findViewById(R.id.text_view_system_message_header)).getText().toString()));

		detail.findViewById(R.id.btn_title_right).performClick();
		confirm();
		await("the detail closes", detail::isFinishing);
		assertFalse(server().store.messages.stream().anyMatch(m -> m.id.equals(unread.getId())));
		assertEquals(ShadowToast.getTextOfLatestToast(), detail.getString(R.string.system_messages_delete_success));
		shadowOf(list).receiveResult(open, 49152, shadowOf(detail).getResultIntent());
		assertEquals(24, list.messages.size());
		assertEquals(24, server().store.messages.stream().filter(m -> m.ownerId.equals(user.id)).count());
		MessageStatsManager.getInstance().removeObserver(homeTab);
		pump();
	}

	/** Long-presses the row, then clicks one of the buttons the selected row shows. */
	static void rowAction(SystemMessagesActivity list, int position, int button) {
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, position, position);
		list.listView.getAdapter().getView(position, null, list.listView).findViewById(button).performClick();
	}

	@Test
	public void aLongPressedMessageMovesToTheTopOrIsDeleted() {
		signedInWithMessages("13700013002", 6, 3);
		SystemMessagesActivity list = openList();
		String read = row(list, 4).getId();
		assertTrue(row(list, 4).getRead());

		rowAction(list, 4, R.id.btn_system_messages_move_top);
		await("moved to the top", () -> read.equals(row(list, 0).getId()));

		String deleted = row(list, 1).getId();
		rowAction(list, 1, R.id.btn_system_messages_delete);
		confirm();
		await("deleted", () -> list.messages.size() == 5);
		assertFalse(list.messages.stream().anyMatch(m -> m.getId().equals(deleted)));
		assertFalse(server().store.messages.stream().anyMatch(m -> m.id.equals(deleted)));
		assertEquals(list.getString(R.string.system_messages_delete_success), ShadowToast.getTextOfLatestToast());

		server().store.expireSessions(server().store.userByPhone("13700013002"));
		pull(list.listView);
		await("the refusal", () -> "Authenticated session cannot be found".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, list.messages.size());
		pump();
	}

	/** A finger pulls the list down from its top. */
	static void pull(ListView rows) {
		long down = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 10, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 50, 150, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 50, 300, 0));
	}

	/**
	 * The feedback screen's contact filter (ContactTextWatcher) lost its patterns (empty literals
	 * in the first commit): it drops whatever is typed, so the contact stays empty and the screen
	 * answers that one is needed.
	 */
	@Test
	public void feedbackNeedsItsTextAndAContact() {
		SignInTest.signedIn("13700013003", "secret13");
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals(feedback.getString(R.string.feedback_not_null), ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.edit_text_feedback)).setText("The list is slow.");
		((EditText) feedback.findViewById(R.id.edit_text_contact)).setText("13700013003");
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals("", ((EditText) feedback.findViewById(R.id.edit_text_contact)).getText().toString());
		assertEquals(feedback.getString(R.string.contact_not_null), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		pump();
	}
}
