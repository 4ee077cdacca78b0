package com.norrilor.kypay.ui.activities.account;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.describe;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static com.norrilor.kypay.AppTestSupport.startAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.TotalityActivity;

import backend.Message;
import backend.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job M16: the home screen's message page (list, edit mode, mark read, delete, unread count) and a message's details. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

	private static SystemMessageFragment messagePage(TotalityActivity home) {
		home.findViewById(R.id.tab_message).performClick();
		return (SystemMessageFragment) home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_totality + ":2");
	}

	private static boolean isRead(Message message) {
		synchronized (server().store) {
			return message.read;
		}
	}

	@Test
	public void listsMarksReadDeletesAndOpensMessages() {
		User user = server().store.addUser("13900016001", "secret1", "REGULAR", "Qian Yi");
		Message welcome = server().store.addMessage(user, "Welcome", "<p>Hello there</p>");
		Message bill = server().store.addMessage(user, "Bill ready", "Your bill is ready");
		Message notice = server().store.addMessage(user, "Notice", "Maintenance tonight");
		SystemMessageFragment page = messagePage(startAndLogIn(user));
		ListView list = page.messageListView;
		await("the messages", () -> list.getAdapter().getCount() == 3);
		assertEquals("Notice", page.messages.isEmpty() ? "" : ((com.norrilor.kypay.requests.Request) page.messages.get(0)).getContact().getTitle());

		// edit mode: pick two, mark them read
		page.rightTitleView.performClick();
		assertEquals(View.GONE, page.getActivity().findViewById(R.id.ll_bottom_bar).getVisibility());
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		page.getView().findViewById(R.id.all_read_message).performClick();
		await("notice and bill read", () -> isRead(notice) && isRead(bill));
		assertFalse(isRead(welcome));
		await("normal mode again", () -> "MODE_NORMAL".equals(page.getMode()));

		// select all but the first, delete
		page.rightTitleView.performClick();
		page.getView().findViewById(R.id.linear_all_selector).performClick();
		list.performItemClick(null, 2, 2);
		page.getView().findViewById(R.id.delete_message).performClick();
		await("two deleted", () -> {
			synchronized (server().store) {
				return server().store.messages.stream().filter(m -> m.ownerId.equals(user.id)).count() == 1;
			}
		});
		await("the list reloaded", () -> list.getAdapter().getCount() == 1);

		// a tap opens the message and marks it read
		list.performItemClick(null, 0, 0);
		SystemMessageDetalisActivity detail = launch(SystemMessageDetalisActivity.class,
				nextStarted(SystemMessageDetalisActivity.class));
		await("welcome read", () -> isRead(welcome));
		assertEquals("Welcome", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		detail.findViewById(R.id.iv_left_back).performClick();
		assertTrue(detail.isFinishing());
		pump();
	}
}
