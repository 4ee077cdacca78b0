/*
 * Shows a Baidu map centred on coordinates passed in the intent, or on a fixed default point when
 * none are given, with a compass-enabled location overlay. Incoming location fixes update the
 * overlay and move the map to the new point. Tapping a map POI shows its name and pans to it. Any
 * title-bar control closes the screen. The intent extras "x" and "y" hold longitude and latitude
 * in micro-degrees, as written by MapOffLineActivity.
 */
package com.norrilor.kypay.ui.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.lbs.LBSProxy;
import com.norrilor.kypay.ui.BaseActivity;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import unnamed.LocationCallbacks;

/**
 * 百度地图类
 *
 */
public class OffLineMapActivity extends BaseActivity implements View.OnClickListener,LocationCallbacks.LocationListener {
	/**
	 * MapView 是地图主控件
	 */
	private MapView mapView = null;

	/**
	 * 控制器
	 */
	private MapController mapController = null;

	/**
	 * 用MKMapViewListener 监听地图的一些触屏事件
	 */
	private MapListener mapListener = null;

	/**
	 * 自定义覆盖物
	 */
	private LocationOverlay locationOverlay;

	/**
	 * 定位数据
	 */
	private LocationData locationData = null;

	private BMapManager mapManager = null;

	private LinearLayout titleLayout;

	private ImageView backImage;

	private Button rightButton;

	@Override
	public final void onLocation(BDLocation location) {
		if (location != null) {
			
			// Degrees are scaled to integer micro-degrees, so 116.404 becomes 116404000; the cast
			// truncates any further fraction.
			int longitude = (int) (location.getLongitude() * 1E6);
			int latitude = (int) (location.getLatitude() * 1E6);
			if (locationData == null) {
				locationData = new LocationData();
			}
			locationData.latitude = location.getLatitude();
			locationData.longitude = location.getLongitude();
			// GeoPoint takes latitude first, then longitude.
			GeoPoint geoPoint = new GeoPoint(latitude, longitude);
			locationOverlay.setData(locationData);
			mapController.animateTo(geoPoint); // geoPoint 表示位置
			mapView.refresh();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the support action bar is hidden before the base
		// activity's setup runs.
		getSupportActionBar().hide();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_layout);
		
		titleLayout = (LinearLayout)findViewById(R.id.layout_title);
		titleLayout.setOnClickListener(this);
		backImage = (ImageView)findViewById(R.id.return_back_img);
		backImage.setOnClickListener(this);
		rightButton = (Button)findViewById(R.id.btn_title_right);
		rightButton.setOnClickListener(this);
		// The right button gets text and listeners but stays hidden, so its click branch cannot be
		// reached through it.
		rightButton.setVisibility(View.GONE);
		String aroundMap = getResources().getString(R.string.ky_around_list);
		rightButton.setText(aroundMap);
		rightButton.setOnClickListener(this);
		TextView titleText = (TextView)findViewById(R.id.tv_title);
		String titleStr = getResources().getString(R.string.oflline_map_title);
		titleText.setText(titleStr);
		
		mapView = (MapView) findViewById(R.id.bmapView);
		LinearLayout layout = (LinearLayout) findViewById(R.id.show_layout_pop);
		layout.setVisibility(View.GONE);		
		
		// The map manager is fetched from LBSProxy and initialised before the overlay and listener
		// are attached, and regMapViewListener below needs it.
		mapManager = LBSProxy.getInstance(getBaseContext()).getMapManager();
		LBSProxy.getInstance(getBaseContext()).initMapManager();
		locationOverlay = new LocationOverlay(mapView);
		
		locationData = new LocationData();
		
		locationOverlay.setData(locationData);
		// 自定义覆盖物 表示指南针方向
		locationOverlay.enableCompass();

		mapView.getOverlays().add(locationOverlay);
		mapListener = new MapListener();
		mapController = mapView.getController(); // 获取地图控制器
		mapController.enableClick(true);
		mapController.setZoom(14);
		mapView.setBuiltInZoomControls(true); // 设置启用内置的缩放控件

		GeoPoint geoPoint = null;
		Intent intent = getIntent();
		// Both extras must be present; if either is missing, the fixed default centre is used
		// instead.
		if(intent.hasExtra("x") && intent.hasExtra("y")){
	        Bundle bundle = intent.getExtras();
	        //根据经纬度设置其值
	        geoPoint = new GeoPoint((int)bundle.getInt("y"), (int)bundle.getInt("x"));
		}else{
			// Default centre for launches without coordinates, such as the timeout path in
			// MapOffLineActivity.
			geoPoint = new GeoPoint(39945000, 116404000);
		}
		
		mapController.setCenter(geoPoint); // 设置地图中心点	

		// Listener registration comes last, after the centre and zoom are set.
		mapView.regMapViewListener(mapManager, mapListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// The map is paused in onStop rather than in onPause, and resumed again in onResume.
		mapView.onPause();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	/**
	 * 
	 * 自定义覆盖物(显示我的位置)
	 */
	public final class LocationOverlay extends MyLocationOverlay {

		public LocationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			// Returning true takes taps on the location marker without further action.
			return true;
		}
	}

	/**
	 * 地图监听
	 */
	public final class MapListener implements MKMapViewListener {

		@Override
		public void onClickMapPoi(MapPoi mapPoi) {
			if (mapPoi != null) {
				String title = "";
				title = mapPoi.strText;
				Toast.makeText(OffLineMapActivity.this, title,
						Toast.LENGTH_SHORT).show();
				// Pans to the tapped POI after showing its name; a null POI does nothing.
				mapController.animateTo(mapPoi.geoPt);
			}
		}

		@Override
		public void onMapMoveFinish() {

		}

		@Override
		public void onGetCurrentMap(Bitmap b) {

		}

		@Override
		public void onMapAnimationFinish() {

		}

		@Override
		public void onMapLoadFinish() {

		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.layout_title 
				|| v.getId() == R.id.return_back_img 
				|| v.getId() == R.id.btn_title_right){
			// finish is called before onBackPressed, so both paths close this screen.
			finish();
			onBackPressed();
		}	
		
	}
}
