package com.norrilor.kypay.ui.fragments;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.DevicePosition;
import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.lbs.LBSProxy;
import com.norrilor.kypay.persistance.bean.DocsObj;
import com.norrilor.kypay.ui.HomeTabActivity;
import com.norrilor.kypay.ui.SignInTest;
import com.norrilor.kypay.ui.lbs.KyBaiduMapActivity;
import com.norrilor.kypay.ui.patternlock.LockPatternRecorderActivity;
import com.norrilor.kypay.ui.lbs.StoreDetailActivity;

import backend.Outlet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job O6, the stores tab: the stores near the device, by category, one store's details, the way to the map. */
@RunWith(RobolectricTestRunner.class)
public class StoresTabTest {

	@After
	public void deviceBack() {
		deviceHome();
	}

	/** The device as it starts: at the default position, its location client stopped. */
	public static void deviceHome() {
		pump();
		System.clearProperty(DevicePosition.PROPERTY);
		// The app's location client lives as long as its process; each test is a new one.
		LBSProxy.getInstance(RuntimeEnvironment.getApplication()).destroy();
	}

	/** A user signed in from the splash, on one of the home's tabs. */
	public static <F extends Fragment> F signedInOnTab(String phone, Class<F> tab) throws Exception {
		return signedInOnTab(phone, tab, true);
	}

	static <F extends Fragment> F signedInOnTab(String phone, Class<F> tab, boolean gps) throws Exception {
		Intent home = SignInTest.homeStarted(phone, "secret15");
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		return SignInTest.select(launch(HomeTabActivity.class, home), tab);
	}

	public static void addOutlet(String id, String name, double latitude, double longitude, String description) {
		Outlet outlet = new Outlet(id, name, latitude, longitude, "", "KPC0015", "Shanghai", name + " Road 1");
		outlet.description = description;
		outlet.phone = "021-5550" + id.substring(id.length() - 3);
		synchronized (server().store) {
			server().store.outlets.add(outlet);
		}
	}

	/** The next start of that screen; the lock-pattern recorder the session starts meanwhile is passed. */
	public static Intent started(Class<?> screen) {
		final Intent[] next = new Intent[1];
		await("a start of " + screen.getSimpleName(), () -> {
			next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return next[0] != null && next[0].getComponent() != null
					&& next[0].getComponent().getClassName().equals(screen.getName());
		});
		return next[0];
	}

	/** The next start of a screen of the system's, by its action. */
	static Intent started(String action) {
		final Intent[] next = new Intent[1];
		await("a start of " + action, () -> {
			next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return next[0] != null && action.equals(next[0].getAction());
		});
		return next[0];
	}

	static ListView list(Fragment tab) {
		return (ListView) tab.getView().findViewById(R.id.list_data);
	}

	static String names(Fragment tab) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list(tab).getAdapter().getCount(); i++) {
			names.append(names.length() == 0 ? "" : ",").append(((DocsObj) list(tab).getAdapter().getItem(i)).getName());
		}
		return names.toString();
	}

	/** Picks a filter's choice from its popup. */
	static void choose(Fragment tab, int filter, int choice) {
		tab.getView().findViewById(filter).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView choices = (ListView) popup.getContentView();
		shadowOf(choices).populateItems();
		choices.performItemClick(choices.getChildAt(choice), choice, choice);
	}

	@Test
	public void theNearStoresOfACategoryAndOneStoresDetails() throws Exception {
		System.setProperty(DevicePosition.PROPERTY, "31.2304,121.4737");
		addOutlet("s-15-001", "Nanjing Road Car Repair", 31.2320, 121.4750, "Car repair and tyres");
		addOutlet("s-15-002", "Nanjing Road Refuel", 31.2310, 121.4760, "Refuel station");
		addOutlet("s-15-003", "Pudong Car Repair", 31.2400, 121.5400, "Car repair");
		LBSFragment tab = signedInOnTab("13700015001", LBSFragment.class);
		await("the car repairs near the device", () -> list(tab).getAdapter() != null && names(tab).contains("Nanjing Road Car Repair"));
		assertEquals("Nanjing Road Car Repair", names(tab));

		choose(tab, R.id.view_filter_category, 1);
		await("the refuel stations", () -> names(tab).equals("Nanjing Road Refuel"));

		list(tab).performItemClick(null, 0, 0);
		StoreDetailActivity store = launch(StoreDetailActivity.class, started(StoreDetailActivity.class));
		await("the store's details", () -> ((TextView) store.findViewById(R.id.story_name)).getText().toString().endsWith("Nanjing Road Refuel"));
		assertEquals("021-5550002", ((TextView) store.findViewById(R.id.call_phone_number)).getText().toString());
		assertEquals("Nanjing Road Refuel Road 1", ((TextView) store.findViewById(R.id.location_text)).getText().toString());

		tab.getView().findViewById(R.id.btn_title_right).performClick();
		started(KyBaiduMapActivity.class);
	}

	@Test
	public void withNoStoreNearTheTabSaysSo() throws Exception {
		System.setProperty(DevicePosition.PROPERTY, "30.0000,120.0000");
		LBSFragment tab = signedInOnTab("13700015002", LBSFragment.class);
		await("the answer", () -> tab.getString(R.string.toast_message_nodata_found).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.net_error_data).getVisibility());
		assertEquals(tab.getString(R.string.lbs_notext_tip_error),
				((TextView) tab.getView().findViewById(R.id.lbs_nodata_text)).getText().toString());
	}

	@Test
	public void withNoLocationTheMapIsNotOpened() throws Exception {
		System.setProperty(DevicePosition.PROPERTY, "");
		LBSFragment tab = signedInOnTab("13700015003", LBSFragment.class);
		tab.getView().findViewById(R.id.btn_title_right).performClick();
		await("the failure", () -> tab.getString(R.string.gps_analysis_failed).equals(ShadowToast.getTextOfLatestToast()));
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			assertEquals(LockPatternRecorderActivity.class.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void withTheGpsOffItsSettingsAreOfferedAndTheStoresListedAfter() throws Exception {
		System.setProperty(DevicePosition.PROPERTY, "31.1000,121.3000");
		addOutlet("s-15-004", "Minhang Car Repair", 31.1010, 121.3010, "Car repair");
		LBSFragment tab = signedInOnTab("13700015004", LBSFragment.class, false);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tab.getString(R.string.open_gps_tips), shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent settings = started(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		shadowOf(tab.getActivity()).receiveResult(settings, Activity.RESULT_CANCELED, null);
		await("the stores listed", () -> list(tab).getAdapter() != null && names(tab).equals("Minhang Car Repair"));
	}
}
