/*
 * Decides where to send the user for maps, based on the current city and the offline map packages
 * already on the device. When the network is up, it shows a spinner and waits for the
 * AddressResolver to report a city name, with a 30-second timeout posted to the same handler. When
 * the city is reported, the downloaded packages are searched for that city. A match opens
 * OffLineMapActivity centred on that package. No match offers the download screen, and an empty
 * city opens the online map. When the network is down, it matches the city saved in preferences at
 * once and opens OffLineMapActivity. Timeout messages use what 3 and city messages use arg1 2, so
 * cancelTimeout can remove only the pending timeout.
 */
package com.norrilor.kypay.ui.setting;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.ConnectivityManager;
import com.norrilor.kypay.ui.BaseActivity;
import com.norrilor.kypay.ui.lbs.KyBaiduMapActivity;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;

import java.util.ArrayList;

import unnamed.AddressResolver;
import unnamed.AppLog;
import com.norrilor.kypay.manager.lbs.LBSProxy;
import unnamed.DialogUtils;
import com.norrilor.kypay.util.IntentFactory;

@SuppressLint("DefaultLocale")
public class MapOffLineActivity extends BaseActivity  implements View.OnClickListener,
		MKOfflineMapListener,AddressResolver.OfflineMapListener {
	
	/**
	 * Makes sure only the first city name reported is turned into a message, even if the resolver
	 * reports again.
	 */
	private boolean isdown = false;
	private String cityName;

	private static final String logTag = MapOffLineActivity.class.getCanonicalName();

	private LBSProxy locationHelper;
	/**
	 * MapView 是地图主控件
	 */
	private MapView mapView = null;
	/**
	 * 离线地图
	 */
	private MKOfflineMap offlineMap = null;

	/**
	 * 控制器
	 */
	private MapController mapController = null;

	BMapManager mapManager = null;
	
	/**
	 * 地图下载管理信息
	 */
	private ArrayList<MKOLUpdateElement> updateElements = null;

	@Override
	public final String onAddress(String cName) {
		return null;
	}

	@Override
	public final String onCityName(String cName) {
		cityName = cName;
		if (!isdown) {
			isdown = true;

			// The city message leaves what at 0, so removeMessages(3) in cancelTimeout never
			// removes it.
			Message msg = new Message();
			msg.arg1 = 2;
			msg.obj = cityName;
			handler.sendMessage(msg);
		}
		return null;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationHelper = LBSProxy.getInstance(MapOffLineActivity.this);
		if (mapManager == null) {
			mapManager = locationHelper.getMapHolder().mapManager;
			locationHelper.getMapHolder().init();
		}
		setContentView(R.layout.activity_offline);
		/**
		 * MapView 是地图主控件
		 */
		mapView = new MapView(this);

		/**
		 * 获取地图控制器
		 */
		mapController = mapView.getController();
		/**
		 * 离线地图
		 */
		offlineMap = new MKOfflineMap();
		offlineMap.init(mapController, this);

		// Holds the update info for every downloaded package; a null result is replaced by an
		// empty list, so later searches simply find no match.
		updateElements = offlineMap.getAllUpdateInfo();

		if (updateElements == null) {
			updateElements = new ArrayList<MKOLUpdateElement>();
		}
		
		AddressResolver.getInstance(this).setListener(this);
		
		// Must be created before the timeout thread or the resolver callback can post to it.
		handler = new Handler(new MessageCallback());
		if(ConnectivityManager.refreshNetworkState()){
		String progressStr = getResources().getString(R.string.locatinon_progress);
		if(progressDialog3 == null){
			progressDialog3 = new ProgressDialog(this);
		}
		progressDialog3.setMessage(progressStr);
		progressDialog3.setCancelable(true);
		progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if(!progressDialog3.isShowing()){
			progressDialog3.show();
		}
		
		// The thread only schedules the timeout; the delayed what-3 message is delivered on the
		// main thread after 30000 ms unless cancelTimeout removes it first.
		loadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessageDelayed(msg,30000);
			}
		});
		loadThread.start();
		}else{
			String cityName = KYApplication.getInstance().getPreferences().getString("pref_local_city_name", "");
			this.finish();
			// Sets selectedElement when the saved city matches; with no match the intent carries
			// no coordinates and the map falls back to its default centre.
			findCityIndex(cityName);
			Intent intent = new Intent();
			if (selectedElement != null) {
				intent.putExtra("x", selectedElement.geoPt.getLongitudeE6());
				intent.putExtra("y", selectedElement.geoPt.getLatitudeE6());
			}
			intent.setClass(this, OffLineMapActivity.class);
			startActivity(intent);
		}
	}
	
	Thread loadThread;
	
	 Handler handler;
	 
	 final class MessageCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message item) {

			// Either message type ends the waiting state, so the spinner is dismissed first.
			if (progressDialog3 != null &&progressDialog3.isShowing()) {
				progressDialog3.dismiss();
				progressDialog3 = null;
			}
			// arg1 is checked before what, so a city message wins even if the timeout has not yet
			// been removed.
			if (item.arg1 == 2) {
				cancelTimeout();
				if (cityName != null&& cityName.length() > 0) {
					int index = findCityIndex(cityName);
					final String type;
					final int messageRes;
					// index -1 means no downloaded package for this city, so the prompt leads to
					// the download screen; otherwise selectedElement was just set by findCityIndex
					// and is used by the OK button.
					if (index == -1) {
						messageRes = R.string.have_local_map_cache;
						type = "type_offline_map_setting";
					} else {
						messageRes = R.string.have_local_map_is_enter;
						type = "type_offline_map_offmap";
					}

					try {
						DialogUtils.showDialog(
										MapOffLineActivity.this,
										R.string.action_promt,
										messageRes,
										R.string.button_text_ok,
										R.string.generic_cancel,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {

												finish();
												if (type.equals("type_offline_map_setting")) {

													cancelTimeout();
													startActivity(new Intent(
															MapOffLineActivity.this,
															MapOffDownActivity.class));

												} else {
													cancelTimeout();
													Intent intent = new Intent();
													intent.putExtra("x",selectedElement.geoPt.getLongitudeE6());
													intent.putExtra("y",selectedElement.geoPt.getLatitudeE6());
													intent.setClass(MapOffLineActivity.this,OffLineMapActivity.class);
													startActivity(intent);
												}
											}
										},
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												
												// The cancel button also clears the spinner
												// reference before leaving through the cancel
												// intent.
												if (progressDialog3 != null && progressDialog3.isShowing()) {
													progressDialog3.dismiss();
													progressDialog3 = null;
												}
												
												finish();
												Intent intent = IntentFactory.createCancelIntent(MapOffLineActivity.this);
												startActivity(intent);
											}
										});
						} catch (Exception e) {
							AppLog.info(
									logTag,
									"e"
											+ e.getStackTrace());
						}
					} else {
						// An empty or null city name skips the package search and goes straight to
						// the online map screen.
						cancelTimeout();
						finish();
						Intent intent = new Intent();
						intent.setClass(MapOffLineActivity.this,KyBaiduMapActivity.class);
						startActivity(intent);
					}	
				} else if (item.what == 3) {
					
					// Timeout path: no city arrived within 30 s, so the offline map opens without
					// coordinates and shows its default centre.
					if (progressDialog3 != null && progressDialog3.isShowing()) {
						progressDialog3.dismiss();
						progressDialog3 = null;
					}
					
					cancelTimeout();
					
					showToast(getResources().getString(R.string.off_line_model_failed));
					finish();
					Intent intent = new Intent();
					intent.setClass(MapOffLineActivity.this, OffLineMapActivity.class);
					startActivity(intent);
				}
			
			return true;
		}
	 }
	 
	 ProgressDialog progressDialog3;
	
	final void cancelTimeout() {
		if (loadThread != null && handler != null) {
			// Requires both fields, so on the no-network path, where loadThread stays null, this
			// does nothing.
			handler.removeMessages(3);
		}
	}
	
	private MKOLUpdateElement selectedElement;

	// 返回最后一个匹配城市的下标，未找到时返回 -1
	private int findCityIndex(String cityNameStr) {
		int index = -1;
		if (updateElements != null && updateElements.size() > 0) {
			int size = updateElements.size();
			for (int i = 0; i < size; i++) {
				MKOLUpdateElement mkolUpdateElement = updateElements.get(i);
				if (mkolUpdateElement.cityName.equals(cityNameStr)) {
					// Keeps overwriting on each match, and leaves the previous selection in place
					// when nothing matches.
					selectedElement = mkolUpdateElement;
					index = i;
				} 

			}
		}
		return index;
	}

	@Override
	protected void onPause() {
		
		// Location updates run only while the screen is visible; onStart and onResume both start
		// them.
		locationHelper.stop();
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		locationHelper.start();
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {		
		cancelTimeout();
		// The resolver outlives this screen: a late city name must not reach it.
		AddressResolver.getInstance(this).setListener(null);
		locationHelper.release();
		mapView.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override 
	protected void onStart() {
		// The map manager is started and stopped with the activity's visible lifetime.
		mapManager.start();
		locationHelper.start();
		super.onStart();
	}

	@Override
	protected void onStop() {
		mapManager.stop();
		super.onStop();
	}

	@Override
	public void onGetOfflineMapState(int arg0, int arg1) {
		
	}
	
	@Override
	public void onBackPressed() {
		
		// Removes a pending timeout so it cannot open another screen after the user has left.
		cancelTimeout();
		finish();
		super.onBackPressed();
	}	
}
