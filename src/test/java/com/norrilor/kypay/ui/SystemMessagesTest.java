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

		Message unread = row(list, 0);
		ListView rows = list.listView;
		rows.performItemClick(null, 0, 0);
		await("read on the server", () -> server().store.messages.stream().anyMatch(m -> m.id.equals(unread.getId()) && m.read));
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
		pump();
	}
}
