package com.norrilor.kypay.ui;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.ongoingService;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.UserManager;
import com.norrilor.kypay.ui.fragments.LBSFragment;
import com.norrilor.kypay.ui.fragments.ProfileFragment;
import com.norrilor.kypay.ui.fragments.StoresTabTest;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.User;
import unnamed.HomeFragment;
import unnamed.SessionManager;
import unnamed.SettingsFragment;

/** Job O1: the other version's splash, sign-in (and its failures) and the way to its home. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/** The other version's home, named as the app starts it. */
	public static final String HOME = HomeTabActivity.class.getName();

	/** The home's tabs, in the order it adds them. */
	public static final List<Class<?>> TABS = Arrays.asList(HomeFragment.class, LBSFragment.class,
			ProfileFragment.class, SettingsFragment.class);

	/** Starts the other version as the host does: its splash, which opens sign-in after its wait. */
	public static SignInActivity startToSignIn() {
		server();
		ongoingService();
		Robolectric.buildActivity(SplashActivity.class).setup();
		pump();
		assertNull("the splash waits", org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		return launch(SignInActivity.class, nextStarted(SignInActivity.class));
	}

	public static void signIn(SignInActivity screen, String username, String password) {
		((EditText) screen.findViewById(R.id.edit_text_signin_username)).setText(username);
		((EditText) screen.findViewById(R.id.edit_text_signin_password)).setText(password);
		screen.findViewById(R.id.btn_signin).performClick();
	}

	/** Signs a new user in through the splash and sign-in screens; returns the user's id. */
	public static String signedIn(String phone, String password) {
		homeStarted(phone, password);
		return server().store.userByPhone(phone).id;
	}

	/** Signs a new user in through the splash and sign-in screens; returns the start of the home. */
	public static Intent homeStarted(String phone, String password) {
		server().store.addUser(phone, password, "COMPANY", "Other Store " + phone);
		SignInActivity screen = startToSignIn();
		signIn(screen, phone, password);
		Intent home = nextStarted(HomeTabActivity.class);
		assertTrue(screen.isFinishing());
		return home;
	}

	/** Selects the home's tab that shows that fragment, as a user does, and returns the fragment. */
	public static <F extends Fragment> F select(HomeTabActivity home, Class<F> tab) {
		TabHost tabHost = (TabHost) home.findViewById(android.R.id.tabhost);
		tabHost.getTabWidget().getChildTabViewAt(TABS.indexOf(tab)).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
		return tab.cast(home.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()));
	}

	public static String nextStartedName() {
		final Intent[] next = new Intent[1];
		await("the next screen", () -> (next[0] = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		return next[0].getComponent().getClassName();
	}

	@Test
	public void aKnownUserSignsInToHomeAndALaterStartGoesStraightHome() {
		String id = signedIn("13700001001", "secret01");
		assertEquals(id, SessionManager.getCurrentUserId());
		await("the user's profile", () -> UserManager.getInstance().getUserProfile() != null
				&& "Other Store 13700001001".equals(UserManager.getInstance().getUserProfile().getFullName()));
		assertEquals("13700001001", ((EditText) Robolectric.buildActivity(SignInActivity.class).setup().get()
				.findViewById(R.id.edit_text_signin_username)).getText().toString());

		assertTrue("back from home leaves no splash", Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
		launch(HomeTabActivity.class, nextStarted(HomeTabActivity.class));
	}

	@Test
	public void aSplashLeftBeforeItsWaitEndsOpensNothing() {
		server();
		ongoingService();
		Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void theHomeShowsItsFourTabsAndTheUnreadCountAndBackTwiceLeaves() {
		Intent started = homeStarted("13700001003", "secret03");
		User user = server().store.userByPhone("13700001003");
		server().store.addMessage(user, "Notice 1", "<p>One.</p>");
		server().store.addMessage(user, "Notice 2", "<p>Two.</p>").read = true;
		server().store.addMessage(user, "Notice 3", "<p>Three.</p>");
		HomeTabActivity home = launch(HomeTabActivity.class, started);
		TabWidget tabs = ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget();
		assertEquals(4, tabs.getTabCount());

		TextView unread = (TextView) home.findViewById(R.id.text_home_unread);
		await("the unread count", () -> home.getString(R.string.home_unread_messages, 2).equals(unread.getText().toString()));
		assertEquals(R.drawable.tab_icon_home_unread_msg, shadowOf(tabs.getChildTabViewAt(0)
				.findViewById(R.id.image_view_tab).getBackground()).getCreatedFromResId());

		for (int i = TABS.size() - 1; i >= 0; i--) {
			Fragment tab = select(home, TABS.get(i).asSubclass(Fragment.class));
			assertTrue(TABS.get(i).getSimpleName() + " shows", tab.isVisible());
		}
		// the home tab, selected again, shows the count that is still unread
		assertEquals(home.getString(R.string.home_unread_messages, 2), ((TextView) select(home, HomeFragment.class).getView()
				.findViewById(R.id.text_home_unread)).getText().toString());
		assertEquals("13700001003", ((TextView) select(home, ProfileFragment.class).getView()
				.findViewById(R.id.user_name_text)).getText().toString());

		home.onBackPressed();
		assertEquals(home.getString(R.string.lock_pattern_double_click_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		// Not stopped here: its onStop ends the process after an exit.
		assertTrue(home.isFinishing());
		StoresTabTest.deviceHome();
	}

	@Test
	public void anEmptyFieldAndAWrongPasswordGetTheirMessages() {
		server().store.addUser("13700001002", "secret02", "REGULAR", "Wu Er");
		SignInActivity screen = startToSignIn();

		signIn(screen, "", "secret02");
		assertEquals(screen.getString(R.string.signin_invalid_first_field),
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		signIn(screen, "13700001002", "wrong-02");
		await("the refusal", () -> screen.getString(R.string.pass_mismatch).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen.findViewById(R.id.btn_signin).isEnabled());
		assertFalse(screen.isFinishing());
		assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
