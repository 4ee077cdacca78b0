package com.norrilor.kypay.ui.setting;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static com.norrilor.kypay.ui.fragments.StoresTabTest.signedInOnTab;
import static com.norrilor.kypay.ui.fragments.StoresTabTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.DevicePosition;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.setting.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.SettingsFragment;

/** Job O6 from the settings tab: offline maps (the city's map offered, downloaded, listed, removed) and the update. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapsTest {

	@Before
	public void deviceWithRoom() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	@After
	public void deviceHome() {
		com.norrilor.kypay.ui.fragments.StoresTabTest.deviceHome();
	}

	static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		pump();
	}

	/** The offline maps screen, offered for the device's city from the settings tab. */
	static MapOffDownActivity offlineMaps(String phone, String location) throws Exception {
		System.setProperty(DevicePosition.PROPERTY, location);
		SettingsFragment settings = signedInOnTab(phone, SettingsFragment.class);
		settings.getView().findViewById(R.id.row_settings_offline_maps).performClick();
		MapOffLineActivity city = launch(MapOffLineActivity.class, started(MapOffLineActivity.class));
		await("the offer to download", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
						.equals(city.getString(R.string.have_local_map_cache)));
		answer(DialogInterface.BUTTON_POSITIVE);
		MapOffDownActivity maps = launch(MapOffDownActivity.class, started(MapOffDownActivity.class));
		await("the cities", () -> maps.offlineCityAdapter != null);
		return maps;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theCitysMapIsDownloadedListedAndRemoved() throws Exception {
		MapOffDownActivity maps = offlineMaps("13700015101", "31.2304,121.4737,Shanghai");
		ListView cities = maps.allCityList;
		View current = cities.getAdapter().getView(0, null, cities);
		assertEquals("Shanghai", text(current, R.id.text_map0ff_left_CurrentCity));
		Button download = (Button) current.findViewById(R.id.btn_down_map_CurrentCity);
		download.performClick();
		assertEquals(maps.getString(R.string.offline_map_downloading), download.getText().toString());

		maps.findViewById(R.id.center).performClick();
		ListView downloading = (ListView) maps.findViewById(R.id.all_down_loading_list);
		assertEquals("Shanghai", text(downloading.getAdapter().getView(0, null, downloading), R.id.text_name_city));

		await("the map downloaded", () -> {
			maps.findViewById(R.id.right).performClick();
			return maps.completedUpdates.size() == 1;
		});
		ListView local = (ListView) maps.findViewById(R.id.localmaplist);
		View row = local.getAdapter().getView(0, null, local);
		assertEquals("Shanghai", text(row, R.id.title_city_name_offline));
		row.findViewById(R.id.remove).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, maps.completedUpdates.size());
		assertEquals(0, local.getAdapter().getCount());
	}

	@Test
	public void noNetworkStartsNoDownload() throws Exception {
		MapOffDownActivity maps = offlineMaps("13700015102", "31.2304,121.4737,Shanghai");
		ConnectivityManager connectivity = (ConnectivityManager) maps.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			shadowOf(connectivity).setNetworkInfo(type,
					ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		ExpandableListView cities = maps.allCityList;
		View beijing = cities.getExpandableListAdapter().getGroupView(0, false, null, cities);
		assertEquals("Beijing", text(beijing, R.id.text_map0ff_left));
		beijing.findViewById(R.id.btn_down_map).performClick();
		assertEquals(maps.getString(R.string.net_problem), ShadowToast.getTextOfLatestToast());
		assertNull(maps.offlineMap.getUpdateInfo(131));
	}

	@Test
	public void theUpdateScreenDownloadsTheNewerVersionTheServerAnnounces() throws Exception {
		Map<String, Object> published = new LinkedHashMap<String, Object>(server().store.appVersion);
		try {
			server().store.appVersion.put("productVersion", 2);
			server().store.appVersion.put("version", "2.0");
			SettingsFragment settings = signedInOnTab("13700015103", SettingsFragment.class);
			settings.getView().findViewById(R.id.row_settings_update).performClick();
			SoftUpdateActivity update = launch(SoftUpdateActivity.class, started(SoftUpdateActivity.class));
			update.findViewById(R.id.btn_update).performClick();
			await("the newer version offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("2.0"));
			answer(DialogInterface.BUTTON_POSITIVE);
			Intent download;
			do {
				download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			} while (!UpdateService.class.getName().equals(download.getComponent().getClassName()));
			assertEquals(server().url() + "/download/kypay.apk", download.getStringExtra("Key_Down_Url"));
		} finally {
			server().store.appVersion.clear();
			server().store.appVersion.putAll(published);
		}
	}
}
