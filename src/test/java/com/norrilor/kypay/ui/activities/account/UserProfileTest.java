package com.norrilor.kypay.ui.activities.account;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.describe;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static com.norrilor.kypay.AppTestSupport.startAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.activities.lbssite.MapSelectAddressActivity;

import backend.User;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job M17: the personal centre, editing the merchant profile, the invite code. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

	/** From home's title bar to the personal centre. */
	public static UserProfileActivity profile(TotalityActivity home) {
		home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_totality + ":0").getView()
				.findViewById(R.id.iv_left_back).performClick();
		return launch(UserProfileActivity.class, latest(UserProfileActivity.class));
	}

	/** Waits until the app's latest start is of the class (home starts the lock screen first) and takes it. */
	public static Intent latest(Class<?> type) {
		await("a start of " + type.getSimpleName(), () -> {
			Intent last = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return last != null && last.getComponent() != null && type.getName().equals(last.getComponent().getClassName());
		});
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Taps the picker row, waits for the list, taps the entry named. */
	public static void pick(android.app.Activity screen, int row, String name) {
		screen.findViewById(row).performClick();
		pickFromList(screen, name);
	}

	public static void pickFromList(android.app.Activity screen, String name) {
		ListView list = (ListView) screen.findViewById(R.id.lv_content);
		await("the list holding " + name, () -> list.getVisibility() == View.VISIBLE && position(list, name) >= 0);
		list.performItemClick(null, position(list, name), 0);
	}

	private static int position(ListView list, String name) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String label = ((TextView) row.findViewById(R.id.auto_text)).getText().toString();
			if (name.equals(label))
				return i;
		}
		return -1;
	}

	@Test
	public void editsTheMerchantProfileAndFillsInAnInviteCode() {
		User user = server().store.addUser("13900017001", "secret1", "COMPANY", "Sun Trading");
		user.storeStatus = "true";
		server().store.inviteCodes.put("INV017", "Sun Partner Store");
		UserProfileActivity profile = profile(startAndLogIn(user));
		await("the phone shown", () -> describe(profile).contains("139****7001"));

		profile.findViewById(R.id.personal_center_icon).performClick();
		ChangeUserMessageActivity edit = launch(ChangeUserMessageActivity.class, latest(ChangeUserMessageActivity.class));
		pump();
		((EditText) edit.findViewById(R.id.et_shop_name)).setText("Sun Corner Shop");
		pick(edit, R.id.rl_industry, "Category 2");
		pick(edit, R.id.rl_manage_address, "Shanghai");
		pickFromList(edit, "Xuhui");
		assertEquals("Shanghai,Xuhui", ((TextView) edit.findViewById(R.id.tv_address_content)).getText().toString());
		edit.findViewById(R.id.rl_detail_address).performClick();
		Intent map = latest(MapSelectAddressActivity.class);
		shadowOf(edit).receiveResult(map, 2, new Intent().putExtra("latitude", "31.2").putExtra("longitude", "121.4")
				.putExtra("address", "88 Tianyaoqiao Road"));
		((EditText) edit.findViewById(R.id.et_phone)).setText("02160001234");
		((EditText) edit.findViewById(R.id.et_business_introduce)).setText("Snacks and drinks");
		edit.findViewById(R.id.tv_right_title).performClick();
		await("the profile saved", edit::isFinishing);
		synchronized (server().store) {
			Map<String, Object> saved = user.profile;
			assertEquals("Sun Corner Shop", saved.get("completeShopName"));
			assertEquals("KPC0008", saved.get("completeProfession"));
			assertEquals("02160001234", saved.get("completeshopNumber"));
			assertEquals("Snacks and drinks", saved.get("completeDescription"));
			assertEquals("{city=Xuhui, details=88 Tianyaoqiao Road, province=Shanghai}", String.valueOf(saved.get("address")));
		}

		// what was saved is what the screen reads next
		ChangeUserMessageActivity again = launch(ChangeUserMessageActivity.class, new Intent(profile, ChangeUserMessageActivity.class));
		await("the saved profile", () -> "Sun Corner Shop".equals(((EditText) again.findViewById(R.id.et_shop_name)).getText().toString()));
		assertEquals("Category 2", ((TextView) again.findViewById(R.id.tv_industry_content)).getText().toString());

		profile.findViewById(R.id.relative_invitation_code).performClick();
		InviteCodeActivity invite = launch(InviteCodeActivity.class, latest(InviteCodeActivity.class));
		((EditText) invite.findViewById(R.id.et_invitation_code)).setText("NOPE");
		invite.findViewById(R.id.btn_next).performClick();
		await("the unknown code refused", () -> ShadowToast.getTextOfLatestToast() != null);
		((EditText) invite.findViewById(R.id.et_invitation_code)).setText("INV017");
		invite.findViewById(R.id.btn_next).performClick();
		await("the invite code filled in", invite::isFinishing);
		synchronized (server().store) {
			assertEquals("Sun Partner Store", user.profile.get("openStoreName"));
		}
		pump();
	}
}
