package com.norrilor.kypay.ui.activities.lbssite;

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

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.DevicePosition;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.model.ShopInfo;
import com.norrilor.kypay.ui.activities.TotalityActivity;

import backend.Outlet;
import backend.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job M27: outlets on the map and as a list, an address searched for, an address picked on the map. */
@RunWith(RobolectricTestRunner.class)
public class OutletMapTest {

	@After
	public void deviceHome() {
		pump();
		System.clearProperty(DevicePosition.PROPERTY);
	}

	/** The home screen's map page, as its tab shows it, with the device in Shanghai. */
	private static android.view.View mapPage(String phone) {
		System.setProperty(DevicePosition.PROPERTY, "31.2304,121.4737");
		User user = server().store.addUser(phone, "secret1", "REGULAR", "Sun Driver");
		loggedIn(user);
		TotalityActivity home = launch(TotalityActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TotalityActivity.class));
		home.findViewById(R.id.tab_site).performClick();
		pump();
		return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_totality + ":1").getView();
	}

	private static void addOutlet(String id, String name, double latitude, double longitude, String industry) {
		synchronized (server().store) {
			server().store.outlets.add(new Outlet(id, name, latitude, longitude, "", industry, "Shanghai", name + " Road 1"));
		}
	}

	@Test
	public void refuelOutletsNearTheDeviceShowOnTheMapAndInTheList() {
		addOutlet("o-27-1", "Bund Fuel", 31.2400, 121.4900, "KPC0007");
		addOutlet("o-27-2", "Bund Repairs", 31.2350, 121.4800, "KPC0008");
		addOutlet("o-27-3", "Beijing Fuel", 39.9100, 116.4000, "KPC0007");
		mapPage("13900027001").findViewById(R.id.rl_refuel).performClick();
		Intent open = nextStarted(LbsViewActivity.class);
		assertEquals("KPC0007", open.getStringExtra("searchType"));
		ActivityController<LbsViewActivity> controller = Robolectric.buildActivity(LbsViewActivity.class, open).setup();
		LbsViewActivity map = controller.get();
		await("the outlets on the map", () -> map.shops != null);
		assertEquals(1, map.shops.size());
		assertEquals("Bund Fuel", ((ShopInfo) map.shops.get(0)).getShopName());

		map.findViewById(R.id.rl_image_right).performClick();
		ShopAddressListActivity list = launch(ShopAddressListActivity.class, nextStarted(ShopAddressListActivity.class));
		await("the outlet list", () -> describe(list).contains("Bund Fuel"));
		assertTrue(describe(list).contains("Bund Fuel Road 1"));

		map.findViewById(R.id.tv_et_title).performClick();
		Intent searching = nextStarted(SearchAddressListActivity.class);
		SearchAddressListActivity search = launch(SearchAddressListActivity.class, searching);
		((EditText) search.findViewById(R.id.et_title)).setText("People's Square");
		ListView found = (ListView) search.findViewById(R.id.lv_address);
		await("the address found", () -> found.getAdapter().getCount() == 1);
		shadowOf(found).performItemClick(0);
		assertEquals(1, shadowOf(search).getResultCode());
		controller.pause().stop();
		shadowOf(map).receiveResult(searching, 1, shadowOf(search).getResultIntent());
		controller.restart().resume();
		await("the map at the address", () -> "31.2304,121.4737".equals(map.mapPosition));
	}

	@Test
	public void aCategoryWithNoOutletsSaysNoneFound() {
		mapPage("13900027002").findViewById(R.id.rl_else).performClick();
		launch(LbsViewActivity.class, nextStarted(LbsViewActivity.class));
		await("the answer", () -> KYApplication.getInstance().getString(R.string.search_none)
				.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anAddressPickedOnTheMapGoesBackWithItsPoint() {
		System.setProperty(DevicePosition.PROPERTY, "31.2304,121.4737");
		MapSelectAddressActivity pick = launch(MapSelectAddressActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MapSelectAddressActivity.class));
		TextView address = (TextView) pick.findViewById(R.id.tv_address);
		await("the address of the device", () -> address.getText().length() > 0);
		pick.findViewById(R.id.bt_confirm).performClick();
		assertEquals(2, shadowOf(pick).getResultCode());
		assertEquals("31.2304", shadowOf(pick).getResultIntent().getStringExtra("latitude"));
	}
}
