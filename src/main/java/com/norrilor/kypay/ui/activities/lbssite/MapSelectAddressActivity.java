/*
 * Lets the user pick a point on a Baidu map and returns its coordinates and address to the caller.
 * initViews wires the buttons, starts a location client with one-second updates and creates a
 * reverse geocoder. Whenever the map stops moving, onMapStatusChangeFinish stores the map center
 * in selectedLatLng and asks the geocoder for its address, which onGetReverseGeoCodeResult writes
 * into addressText. Tapping the address opens SearchAddressListActivity, whose result codes 5 and
 * 6 update the point or the text in onActivityResult. The confirm button sends the stored point
 * and the trimmed address back with result code 2.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MarkerOptions.MarkerAnimateType;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 地图选择地址类
 * @file:MapSelectAddressActivity
 */
public class MapSelectAddressActivity extends BaseActivity implements
		OnClickListener, OnTouchListener, OnMapStatusChangeListener,
		OnMapTouchListener,OnGetGeoCoderResultListener {
	
	private TextView centerTitle;//中心标题
	private ImageView leftBackImage;//左返回
	private Button zoomInButton;//放大地图
	private Button zoomOutButton;//缩小地图
	private TextView addressText;//地址文本
	private Button confirmButton;//确定按钮
	private ImageView locateMeImage;//定位到当前位置图标
	MapView mapView;//地图view
	
	BaiduMap baiduMap;//地图引擎
	
	BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_mgcoding); 
	
	private float zoomLevel;//地图大小
	
	private MyLocationConfiguration.LocationMode locationMode;//定位图层显示模式
	
	public MapSelectLocationListener locationListener = new MapSelectLocationListener(this);
	
	private LocationClient locationClient;//定位客户端
	
	boolean firstLocate = true;// 首次定位或者已显示自己位置 
	
	private ImageView setLocationImage;//设置图标
	
	GeoCoder geoCoder;
	/**
	 * Stays null until a map move first finishes or a search result arrives; the confirm button
	 * refuses to proceed while it is null.
	 */
	LatLng selectedLatLng;//地图点坐标

	private Animation markerAnimUp,markerAnimDown;//移动动画
	public MapSelectAddressActivity() {
	}

	public void initViews(){
		centerTitle = (TextView)findViewById(R.id.tv_center_title);
		centerTitle.setText(R.string.select_shop_address);
		
		leftBackImage = (ImageView)findViewById(R.id.iv_left_back);
		leftBackImage.setOnClickListener(this);
		
		setLocationImage = (ImageView)findViewById(R.id.iv_set_location);
		zoomInButton = (Button)findViewById(R.id.bt_zoomin);
		zoomInButton.setOnClickListener(this);
		
		zoomOutButton = (Button)findViewById(R.id.bt_zoomout);
		zoomOutButton.setOnClickListener(this);
		
		addressText = (TextView)findViewById(R.id.tv_address);
		addressText.setOnClickListener(this);
		
		locateMeImage = (ImageView)findViewById(R.id.iv_to_me);
		locateMeImage.setOnTouchListener(this);
		
		confirmButton = (Button)findViewById(R.id.bt_confirm);
		confirmButton.setOnClickListener(this);
		
		mapView = (MapView)findViewById(R.id.mapView);
		mapView.showZoomControls(false);
		this.baiduMap = this.mapView.getMap();
		mapView.showZoomControls(false);// 隐藏缩放控件
		
		baiduMap.setMyLocationEnabled(true);// 开启定位图层
		// 创建定位客户端
		this.locationClient = new LocationClient(this);
		// Registered before start() is called below, so updates from the start reach this
		// listener.
		this.locationClient.registerLocationListener(this.locationListener);// 注册定位监听
		// 设置定位选项，包括返回的定位结果坐标系、定位请求时间间隔、是否打开GPS等
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息

		this.locationClient.setLocOption(option);
		
		// 启动定位
		this.locationClient.start();
		
		// 地图状态改变事件
		baiduMap.setOnMapStatusChangeListener(this);
		// 地图触摸事件
		baiduMap.setOnMapTouchListener(this);
		
		//regeocode
		geoCoder = GeoCoder.newInstance();
		// This activity is the listener, so answers arrive in onGetReverseGeoCodeResult;
		// onMapStatusChangeFinish relies on geoCoder having been created here.
		geoCoder.setOnGetGeoCodeResultListener(this);
	}
	
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // Branches on resultCode rather than requestCode: 5 comes from SearchAddressListActivity
	    // when a list item is picked (coordinates plus a place name), 6 when its confirm title is
	    // pressed with typed text only. Any other code, including a plain back press, changes
	    // nothing.
	    switch (resultCode) {
	      case 5://搜索地址列表返回
	    	  if(data!=null){
	    		  // Missing extras fall back to 0, which would move the map to latitude 0,
	    		  // longitude 0.
	    		  double latitude =  data.getDoubleExtra("latitude", 0);
		    	  double longitude =  data.getDoubleExtra("longitude", 0);
		    	  selectedLatLng = new LatLng(latitude,longitude);
		    	  baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(selectedLatLng));
		    	  String address =  data.getStringExtra("address");
		    	  addressText.setText(address);
	    	  }
	        break;
	      case 6:
	    	  if(data!=null){
	    		  String keyword = data.getStringExtra("address");
	    		  // Blank text is ignored so the current address is kept; case 6 carries no
	    		  // coordinates, so selectedLatLng is left as it was.
	    		  if(!TextUtils.isEmpty(keyword)){
	    			  addressText.setText(keyword);
	    		  }
	    	  }
	    	  break;
	    }
	  }
	    
	
	@Override
	public void onClick(View v) {
		Marker marker;
		Intent intent;
		String address;
		switch (v.getId()) {
		case R.id.iv_left_back://关闭当前页面
			this.finish();
			break;
		case R.id.bt_zoomin://放大地图
			zoomLevel = baiduMap.getMapStatus().zoom;
			// Zoom-in is allowed up to and including level 18: at 17.5 or 18 the map animates one
			// level closer and both buttons are re-enabled; at 18.5 only the zoom-in button is
			// disabled and the map stays put.
			if(zoomLevel<=18f){
				MapStatusUpdate status = MapStatusUpdateFactory.zoomIn();
				baiduMap.animateMapStatus(status);//添加动画效果
				zoomInButton.setEnabled(true);
				zoomOutButton.setEnabled(true);
			}else{
				zoomInButton.setEnabled(false);
			}
			break;
		case R.id.bt_zoomout://缩小地图
			zoomLevel = baiduMap.getMapStatus().zoom;
			// Mirrors zoom-in with a strict lower bound: at 4.5 the map zooms out, while at
			// exactly 4 the zoom-out button is disabled.
			if(zoomLevel>4f){
				MapStatusUpdate status = MapStatusUpdateFactory.zoomOut();
				baiduMap.animateMapStatus(status);//添加动画效果
				zoomOutButton.setEnabled(true);
				zoomInButton.setEnabled(true);
			}else{
				zoomOutButton.setEnabled(false);
			}
			break;
		case R.id.tv_address://地址搜索
			// The search screen opens only when there is non-blank text, which it receives as
			// addressTv; no from_page extra is sent, so that screen runs with its default of 0.
			// Request code 0 is not checked when the result returns.
			if(addressText.getText()!=null && addressText.getText().toString().trim().length()>0){
				intent = new Intent(this,SearchAddressListActivity.class);
				intent.putExtra("addressTv", addressText.getText().toString());
				startActivityForResult(intent, 0);
			}else{
				Toast.makeText(this,R.string.intent_address_list,Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_confirm://确定地址
			if(selectedLatLng!=null){
				setLocationImage.setVisibility(View.GONE);
				marker = (Marker)baiduMap.addOverlay(new MarkerOptions()
				.position(selectedLatLng).icon(markerIcon)
				.zIndex(9).animateType(MarkerAnimateType.grow));//grow:用于动画的显示 
				intent = new Intent();
				double lat = selectedLatLng.latitude;
				double lng = selectedLatLng.longitude;
				// Coordinates go back as strings built by concatenation, unlike the doubles the
				// search screen sends in.
				intent.putExtra("latitude", ""+lat);
				intent.putExtra("longitude", ""+lng);
				address = addressText.getText().toString().trim();
				// Keeps only the text after the first 市 character: for 'A市B路' the result is 'B路'.
				// When 市 is absent, indexOf returns -1, so substring(0) keeps the whole address.
				intent.putExtra("address", address.substring(address.indexOf("市")+1));
				// Result code 2 is the only outcome that carries data back; the left arrow
				// finishes without setting a result.
				this.setResult(2, intent);
				this.finish();
			}else{
				Toast.makeText(this,R.string.intent_address_list,Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.norrilor.kypay.R.layout.activity_map_select_address);
		markerAnimUp = AnimationUtils.loadAnimation(this,
				R.anim.marker_anim_up);
		markerAnimDown = AnimationUtils.loadAnimation(
				this, R.anim.marker_anim_down);
		// Runs after setContentView because every findViewById in initViews needs the inflated
		// layout.
		this.initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location updates are stopped and the geocoder released before the map view is destroyed;
		// mapView is nulled afterwards, so it must not be touched once this has run.
		this.locationClient.stop();// 停止定位
		geoCoder.destroy();
		this.baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
	}
	
	

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code only shows a toast and leaves the previous address text
		// in place.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(MapSelectAddressActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		addressText.setText(result.getAddress());
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		// The map center after any finished status change becomes the selected point; the address
		// text updates later, when the geocoder answers.
		selectedLatLng = mapStatus.target;
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(selectedLatLng));
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
	}
	
	@Override
	public void onPause() {
		super.onPause();
		this.mapView.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		this.mapView.onResume();
	}
	@Override
	public void onTouch(MotionEvent motionEvent) {
		// Swaps the center pin image to its pressed look on down and back on up; other actions
		// such as move leave it unchanged.
		switch (motionEvent.getAction()) {
		//手指按下地图时
		case MotionEvent.ACTION_DOWN:
			setLocationImage.setImageDrawable(this.getResources().getDrawable(R.drawable.map_select_down));
			break;
		//手指抬起时
		case MotionEvent.ACTION_UP:
			setLocationImage.setImageDrawable(this.getResources().getDrawable(R.drawable.map_select_up));
			break;
		}

	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.iv_to_me://移动到当前位置
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// While the finger rests on the locate-me icon the location layer is set to
				// FOLLOWING mode, and on release it returns to NORMAL; the configuration is
				// rebuilt each time with direction enabled and no custom icon.
				locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
				baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, null));
				break;
			case MotionEvent.ACTION_UP:
				locationMode = MyLocationConfiguration.LocationMode.NORMAL;
				baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, null));
				break;
			}
			break;
		}
		// Returning true consumes every touch on views registered here, so they never receive
		// click events.
		return true;
	}
}
