package com.norrilor.kypay.ui.lbs;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.ui.fragments.StoresTabTest.addOutlet;
import static com.norrilor.kypay.ui.fragments.StoresTabTest.signedInOnTab;
import static com.norrilor.kypay.ui.fragments.StoresTabTest.started;
import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.baidu.location.DevicePosition;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.fragments.LBSFragment;
import com.norrilor.kypay.ui.fragments.StoresTabTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job O6, the full map from the stores tab: the refuel stations near the device, then where the map is moved, then all. */
@RunWith(RobolectricTestRunner.class)
public class StoreMapTest {

	@After
	public void deviceBack() {
		StoresTabTest.deviceHome();
	}

	@Test
	public void theMapMarksTheRefuelStationsWhereItIsMovedThenAllStores() throws Exception {
		System.setProperty(DevicePosition.PROPERTY, "30.2700,120.1500");
		addOutlet("s-15-201", "Xihu Refuel", 30.2750, 120.1550, "Refuel station");
		addOutlet("s-15-202", "Linping Refuel", 30.6010, 120.4010, "Refuel station");
		addOutlet("s-15-203", "Linping Car Repair", 30.6020, 120.4000, "Car repair");
		LBSFragment tab = signedInOnTab("13700015201", LBSFragment.class);
		tab.getView().findViewById(R.id.btn_title_right).performClick();
		KyBaiduMapActivity map = launch(KyBaiduMapActivity.class, started(KyBaiduMapActivity.class));
		await("the refuel station marked", () -> map.overlayItems != null);
		assertEquals(1, map.overlayItems.size());
		assertEquals("s-15-201", ((OverlayItem) map.overlayItems.get(0)).getTitle());

		map.mapView.getController().animateTo(new GeoPoint(30600000, 120400000));
		await("the refuel station there marked", () -> map.overlayItems.size() == 1
				&& "s-15-202".equals(((OverlayItem) map.overlayItems.get(0)).getTitle()));

		map.findViewById(R.id.show_layout).performClick();
		CheckBox refuel = (CheckBox) map.popupDialog.findViewById(R.id.check_btn_oil);
		refuel.performClick();
		await("all stores marked", () -> map.overlayItems.size() == 2);
	}
}
