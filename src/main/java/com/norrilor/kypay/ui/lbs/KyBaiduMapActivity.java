/*
 * Shows a map of nearby stores and lets the user filter them. onCreate builds the map, centers it
 * from saved preferences, and, only when a network is found, adds the location and marker overlays
 * and the map listeners; it then posts a GPS search one second later. Searches go through
 * searchStores, which is started by that runnable, by map moves over 5 km and by the filter
 * checkboxes. Results return through SearchResultCallback, which redraws markers with
 * buildOverlayItems. Location fixes arrive in onLocationChanged and are applied by LocationThread,
 * which pans to a requested store or to the fix.
 */
package com.norrilor.kypay.ui.lbs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.persistance.bean.DocsObj;
import com.norrilor.kypay.persistance.bean.GeoLocation;
import com.norrilor.kypay.persistance.bean.SolrBean;
import com.norrilor.kypay.persistance.bean.Store;
import com.norrilor.kypay.ui.BaseActivity;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.norrilor.kypay.manager.lbs.LBSProxy;
import unnamed.CscValidator;
import unnamed.FilterPopup;
import unnamed.LocationCallbacks;
import com.norrilor.kypay.manager.lbs.LBSRequestProxy;
import unnamed.NetworkChecker;
import unnamed.PoiOverlay;
import unnamed.StoreQuery;

/**
 * poiHelper delivers location fixes to onLocationChanged through LocationCallbacks.Listener. The
 * LBSRequestProxy callback is registered in onResume and removed in onDestroy.
 */
public class KyBaiduMapActivity extends BaseActivity implements
		View.OnClickListener, LBSRequestProxy.Callback, LocationCallbacks.Listener {

	/**
	 * Marker overlay for search results. It is created in onCreate only when the network is
	 * connected, then cleared and refilled by SearchResultCallback.
	 */
	PoiOverlay pointOverlay = null;
	BDLocation lastLocation = null;
	private LocationData myLocationData = null;

	/**
	 * Holds the latest fix, set by LocationThread's constructor; run() reads it to move the map.
	 */
	public BDLocation currentLocation;

	MapView mapView = null;
	private boolean locating = false;

	private MapController mapController = null;
	private View popupView = null;
	private ImageView backImage;
	private Button rightButton;
	private LinearLayout titleLayout;
	MKMapViewListener mapViewListener = null;
	private PopupOverlay popupOverlay = null;
	/**
	 * Taken from the locator's map manager holder and passed when the map view listener is
	 * registered.
	 */
	BMapManager mapManager = null;

	/**
	 * Created only on the connected path of onCreate. LocationThread posts its map refresh through
	 * it.
	 */
	private Handler handler;
	private Window window;

	/**
	 * Store detail views, which are public static and assigned only when onCreate finds a network.
	 */
	public static TextView distanceView, addressView, nameView, categoryView;
	private LocationOverlay locationOverlay;

	/**
	 * Holds the id returned by LBSRequestProxy when searchStores falls back to requestWithParams
	 * while offline.
	 */
	long requestId = 0;
	/**
	 * Paging values, search type and extra filter, copied into every StoreQuery that searchStores
	 * builds.
	 */
	String startIndex = "0";
	String pageSize = "10";
	/**
	 * Search radius. It is 30 until onMapMoveFinish replaces it with the distance-count entry that
	 * matches the zoom level. The filter listeners and the GPS runnable reuse whatever value it
	 * holds.
	 */
	double radius = 30;
	String searchType = "store";
	String extraFilter = "";
	 /**
	  * Set by buildOverlayItems from the locator's last fix, or from fallback values, and handed
	  * to pointOverlay as its center.
	  */
	 GeoPoint centerPoint;
	 /**
	  * Items from the latest successful search, in result order. PopupItemClickListener picks one
	  * of them by the saved click position.
	  */
	 List<OverlayItem> overlayItems;

	public static LinearLayout listLayout;
	private LinearLayout popLayout;
	ProgressBar progressBar;
	private TextView titleView;
	/**
	 * Filter dialog built by showPopupChooser. Both filter listeners dismiss it after starting a
	 * search.
	 */
	Dialog popupDialog;
	/**
	 * Zoom level mapped through CscValidator.toZoomLevel. onMapMoveFinish forces it to 1 when it
	 * falls outside 9 to 17.
	 */
	private int zoomLevel;
	/**
	 * Keyword sent with each search. Clearing a filter box sets it to the empty string.
	 */
	String filterKeyword;
	/**
	 * Map center in degrees, written in onMapMoveFinish just before a map search. Map-type
	 * searches send it as "latitude,longitude".
	 */
	double latitude;
	double longitude;
	/**
	 * Reports fixes back through its listener field. It is started in onResume when the network is
	 * up and stopped in onStop.
	 */
	private LocationCallbacks poiHelper;
	private Button showButton;
	private View headerView = null;

	/**
	 * Store point from the launching intent, in microdegrees. LocationThread animates to it once
	 * and then clears it, so later fixes pan to the user's position instead.
	 */
	public static GeoPoint storeLocation;
	/**
	 * Reference point for the 5 km move test in onMapMoveFinish. It is set when the map loads, on
	 * each applied location fix, and after each search triggered by a map move.
	 */
	private GeoPoint lastCenter;

	private static final String TAG5 = KyBaiduMapActivity.class
			.getCanonicalName();
	/**
	 * Created in onCreate. It supplies the map manager and takes StoreQuery submissions, and it is
	 * paused, resumed and stopped with the activity.
	 */
	LBSProxy locator;
	StoreQuery searchTask;

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public final void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			getFilterPopup().dismiss();
		}
	};

	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public final void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			getFilterPopup().dismiss();
		}
	};

	/**
	 * Checkbox states applied each time showPopupChooser builds the dialog. Oil starts checked,
	 * which matches the refuel keyword set in onCreate.
	 */
	boolean oilChecked = true;
	boolean categoryChecked = false;

	static FilterPopup getFilterPopup() {
		return null;
	}

	/**
	 * Builds a StoreQuery for the given radius and keyword. A GPS search sends an empty location
	 * string; any other type sends "latitude,longitude" from the fields. The progress bar is shown
	 * only when the submit returns a non-negative value. If the network check fails, only a
	 * LBSRequestProxy request with null params is made.
	 */
	static void searchStores(KyBaiduMapActivity owner, double searchRadius,
			String type, String keyword) {

		// Each call builds a new query from the shared paging, type and extra-filter fields. Its
		// results come back through SearchResultCallback, which hides the progress bar again.
		owner.searchTask = new StoreQuery(new SearchResultCallback(owner), owner.searchType,
				searchRadius, owner.startIndex, owner.pageSize, keyword,
				owner.extraFilter);
		if (com.norrilor.kypay.manager.ConnectivityManager.refreshNetworkState()) {
			if (type.equals("TYPE_OF_GET_GPS")) {
				if (owner.locator.submitSearch(owner.searchTask, type, "") >= 0) {
					owner.progressBar.setVisibility(View.VISIBLE);
				}

			} else {
				if (owner.locator.submitSearch(owner.searchTask, type,
						owner.latitude + "," + owner.longitude) >= 0) {
					owner.progressBar.setVisibility(View.VISIBLE);
				}

			}

		} else {
			owner.requestId = LBSRequestProxy.getInstance().requestWithParams(
					(Map) null);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getSupportActionBar().hide();
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// With no extras, storeLocation keeps its previous value. With extras, a GeoLocation is
		// expected under "Store_location".
		if (bundle != null) {
			GeoLocation geoLocation = (GeoLocation) bundle
					.get("Store_location");
			// Degrees become integer microdegrees, so 30.5 becomes 30500000; the int cast drops
			// any remaining fraction.
			int store_dlongitudeE6 = (int) (geoLocation.getLongitude() * 1E6);
			int store_dlatitudeE6 = (int) (geoLocation.getLatitude() * 1E6);
			storeLocation = new GeoPoint(store_dlatitudeE6, store_dlongitudeE6);
		}

		// locator is created before setContentView, so the map manager it holds exists before the
		// MapView in the layout is inflated.
		locator = LBSProxy.create(this);
		mapManager = locator.getMapManagerHolder().manager;

		setContentView(R.layout.baidu_layout);

		titleLayout = (LinearLayout) findViewById(R.id.layout_title);
		titleLayout.setOnClickListener(this);
		backImage = (ImageView) findViewById(R.id.return_back_img);

		rightButton = (Button) findViewById(R.id.btn_title_right);
		rightButton.setOnClickListener(this);
		rightButton.setText(getResources().getString(R.string.ky_around_list));
		rightButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.request_progressbar);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.ky_around));
		// This default keyword matches the initial oilChecked value of true, so the first searches
		// are refuel searches.
		filterKeyword = getResources().getString(R.string.lbs_refuel);

		mapView = (MapView) findViewById(R.id.bmapView);

		mapController = mapView.getController();
		int lat = KYApplication.getInstance().getPreferences()
				.getInt("prefs_ share_gps_la", 0);
		int lon = KYApplication.getInstance().getPreferences()
				.getInt("prefs_share_gps_lon", 0);
		// A saved latitude of 0, which is also the default when nothing is stored, leaves the
		// map's own center unchanged.
		if (lat != 0) {
			GeoPoint gPoint = new GeoPoint(lat, lon);
			mapController.setCenter(gPoint);
		}

		mapController.enableClick(true);
		mapController.setZoom(14.0F);
		mapController.setZoomGesturesEnabled(true);
		showButton = (Button) findViewById(R.id.show_layout);
		showButton.setOnClickListener(new PopupButtonClickListener());

		mapController.setZoomWithTouchEventCenterEnabled(true);
		// The initial zoom is mapped the same way onMapMoveFinish maps it after each move.
		zoomLevel = CscValidator.toZoomLevel(mapView.getZoomLevel());

		poiHelper = new LocationCallbacks(KyBaiduMapActivity.this);
		poiHelper.listener = KyBaiduMapActivity.this;

		NetworkChecker networkChecker = new NetworkChecker(this);
		boolean connected;
		// connected is true only when an active network exists, is available, is connected or
		// connecting, and is in the CONNECTED state. A null context counts as offline.
		if (networkChecker.context != null) {
			NetworkInfo activeNetworkInfo = ((ConnectivityManager) networkChecker.context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			connected = activeNetworkInfo != null
					&& activeNetworkInfo.isAvailable()
					&& activeNetworkInfo.isConnectedOrConnecting()
					&& activeNetworkInfo.getState().equals(
							NetworkInfo.State.CONNECTED);
		} else {
			connected = false;
		}

		// Overlays, listeners, the handler and the static detail views are built only on this
		// path. When offline, the activity shows a toast and leaves them null.
		if (connected) {
			popupView = getLayoutInflater().inflate(
					R.layout.custom_text_view, null);
			PopupItemClickListener popupClickListener = new PopupItemClickListener(this);
			popupOverlay = new PopupOverlay(mapView, popupClickListener);
			// The location overlay starts with an empty LocationData, which LocationThread fills
			// on the first fix.
			locationOverlay = new LocationOverlay(mapView);
			myLocationData = new LocationData();
			locationOverlay.setData(myLocationData);
			locationOverlay.enableCompass();
			mapView.getOverlays().add(locationOverlay);
			handler = new Handler();

			Drawable mark = getResources().getDrawable(
					R.drawable.icon_map_location);
			// The marker overlay receives popupOverlay, whose clicks go to PopupItemClickListener.
			pointOverlay = new PoiOverlay(mark, mapView, KyBaiduMapActivity.this, popupOverlay);
			mapView.getOverlays().add(pointOverlay);
			popLayout = (LinearLayout) findViewById(R.id.show_layout_pop);
			popLayout.setOnClickListener(new PopupButtonClickListener());

			mapViewListener = new MapViewListener();
			mapView.regMapViewListener(mapManager, mapViewListener);
			mapView.regMapTouchListner(new EmptyMapTouchListener(this));
			listLayout = (LinearLayout) findViewById(R.id.map_List_Date_Show);
			distanceView = (TextView) findViewById(R.id.text_view_store_Distance);
			addressView = (TextView) findViewById(R.id.text_view_store_address);
			nameView = (TextView) findViewById(R.id.text_view_store_name);
			categoryView = (TextView) findViewById(R.id.category_stroe);

			mapView.refresh();
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.network_unreachable),
					Toast.LENGTH_SHORT).show();
		}
		// The GPS search is posted whether or not a network was found, because searchStores checks
		// connectivity again itself.
		int gpsDelay = 1000;
		new Handler().postDelayed(new GpsSearchRunnable(this), gpsDelay);
		mapView.refresh();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a repeated back key is acted on. Returning false leaves every
		// key event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			onBackPressed();
		}
		return false;
	}

	public final class MapViewListener implements MKMapViewListener {

		@Override
		public final void onClickMapPoi(MapPoi mapPoiInfo) {

			// Null POI taps are ignored; otherwise the map pans to the tapped POI.
			if (mapPoiInfo != null) {
				mapController.animateTo(mapPoiInfo.geoPt);
			}
		}

		@Override
		public final void onGetCurrentMap(Bitmap arg0) {

		}

		@Override
		public final void onMapAnimationFinish() {

		}

		@Override
		public final void onMapLoadFinish() {
			Toast.makeText(KyBaiduMapActivity.this,
					getResources().getString(R.string.map_load_finish),
					Toast.LENGTH_SHORT).show();
			// Records the initial center, so the first move is measured from where the map loaded.
			int cx = mapView.getCenterPixel().x;
			int cy = mapView.getCenterPixel().y;

			lastCenter = mapView.getProjection().fromPixels(cx, cy);
		}

		@Override
		public final void onMapMoveFinish() {

			int cx = mapView.getCenterPixel().x;
			int cy = mapView.getCenterPixel().y;

			GeoPoint geoLocation = mapView.getProjection().fromPixels(cx, cy);
			mapView.getZoomLevel();
			zoomLevel = CscValidator.toZoomLevel(mapView.getZoomLevel());
			// Example: a mapped level of 18 or 8 becomes 1. The loop then keeps index at 1 unless
			// the aroud_level array contains 1.
			if (zoomLevel > 17 || zoomLevel < 9) {
				zoomLevel = 1;

			}

			// index starts at 1, so an unmatched level still picks the second distance entry. If a
			// level appears more than once, the last match wins.
			int index = 1;
			String[] aroundCount = getResources().getStringArray(
					R.array.aroud_disatance_count);
			int[] array = getResources().getIntArray(R.array.aroud_level);
			for (int i = 0; i < array.length; i++) {
				if (array[i] == zoomLevel) {
					index = i;
				}

			}
			radius = Double.parseDouble(aroundCount[index]);

			DecimalFormat decimalFormat = new DecimalFormat("#0.0");
			double distance = 0;
			// Distance in kilometres between the reference center and the new center. If either
			// point is missing it stays 0 and no search runs.
			if (lastCenter != null && geoLocation != null) {
				distance = DistanceUtil.getDistance(lastCenter, geoLocation)
						/ 1000.0;
				decimalFormat.format(distance);

			}
			// Example: one 6.2 km pan triggers a search and makes the new center the reference.
			// Two 3 km pans in the same direction also add up past 5 km from lastCenter, while a
			// single 4 km pan changes only zoom and radius.
			if (distance > 5) {
				// Float division turns microdegrees back into degrees: 30500000 becomes 30.5.
				latitude = ((float) geoLocation.getLatitudeE6()) / 1E6f;
				longitude = ((float) geoLocation.getLongitudeE6()) / 1E6f;
				searchStores(KyBaiduMapActivity.this, radius,
						"TYPE_OF_GET_MAP", filterKeyword);
				lastCenter = geoLocation;

			}

		}
	}

	@Override
	protected void onStop() {
		poiHelper.stop();
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		// The locator is paused only while the network is reported up; the map view is paused
		// regardless.
		if (com.norrilor.kypay.manager.ConnectivityManager.refreshNetworkState()) {

			locator.pause();

		}
		mapView.onPause();
		super.onPause();

	}

	@Override
	protected void onResume() {
		mapView.onResume();
		if (com.norrilor.kypay.manager.ConnectivityManager.refreshNetworkState()) {
			// When offline, the locator is stopped rather than resumed, and poiHelper below is
			// stopped rather than started.
			locator.resume();

		} else {

			if (locator != null) {
				locator.stop();
			}

		}

		if (com.norrilor.kypay.manager.ConnectivityManager.refreshNetworkState()) {
			poiHelper.start();
		} else {
			poiHelper.stop();
		}
		// Registers for LBSRequestProxy callbacks on each resume; onDestroy removes this callback.
		LBSRequestProxy.getInstance().addCallback(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		locator.stop();
		LBSRequestProxy.getInstance().removeCallback(this);
		// locationOverlay stays null if the activity started offline and no fix has been applied
		// yet.
		if (locationOverlay != null) {
			mapView.getOverlays().remove(locationOverlay);

		}
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Map view state is saved and restored alongside the activity state.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	public final class LocationOverlay extends MyLocationOverlay {

		public LocationOverlay(MapView mapView1) {
			super(mapView1);
		}

		/**
		 * Returning true reports taps on the location marker as handled.
		 */
		@Override
		protected final boolean dispatchTap() {
			return true;
		}

	}

	/**
	 * Handles one location fix on the main thread, which alone may touch the map. The constructor
	 * runs on the caller's thread and publishes the fix in currentLocation.
	 */
	final class LocationThread extends Thread {
		public LocationThread(BDLocation location) {
			currentLocation = location;
		}

		@Override
		public final void run() {
			// The fix is converted to microdegrees for the GeoPoint, while LocationData keeps
			// plain degrees.
			int lon = (int) (currentLocation.getLongitude() * 1E6);
			int lat = (int) (currentLocation.getLatitude() * 1E6);
			if (myLocationData == null) {
				myLocationData = new LocationData();
			}

			myLocationData.latitude = currentLocation.getLatitude();
			myLocationData.longitude = currentLocation.getLongitude();

			GeoPoint geoPoint = new GeoPoint(lat, lon);
			// The fix becomes the reference point for the next 5 km move test.
			lastCenter = geoPoint;
			if (locationOverlay == null) {
				locationOverlay = new LocationOverlay(mapView);
			}
			locationOverlay.setData(myLocationData);
			// A store point from the intent takes priority over the fix once and is then cleared.
			if (storeLocation != null) {
				mapController.animateTo(storeLocation);
				storeLocation = null;

			} else if (mapController != null) {
				mapController.animateTo(geoPoint);

			}

			// The refresh is posted rather than run inline. With no handler, as after an offline
			// start, no refresh happens here.
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public final void run() {
						mapView.refresh();
					}

				});

			}

		}
	}

	/**
	 * Builds a new dialog on each call. The category listener also receives the oil box so it can
	 * check or clear it.
	 */
	static void showPopupChooser(KyBaiduMapActivity owner, Context context) {

		owner.popupDialog = new Dialog(context,
				R.style.heaven_pie_dialog_style);
		owner.popupDialog.show();// 显示对话框
		// The layout is set on the window after show(), so the checkboxes are looked up only
		// afterwards.
		owner.window = owner.popupDialog.getWindow();
		owner.window.setBackgroundDrawable(new ColorDrawable(0)); // 设为透明
		owner.window.setContentView(R.layout.map_view_pop_choose);// 设置弹出框加载的布局
		CheckBox oilButton = (CheckBox) owner.popupDialog.findViewById(R.id.check_btn_oil); // 选择加油站
		oilButton.setChecked(owner.oilChecked);
		oilButton.setOnClickListener(new OilFilterClickListener(owner,
				oilButton));

		CheckBox stroreButton = (CheckBox) owner.popupDialog.findViewById(R.id.check_btn_category); // 选择商家
		stroreButton.setChecked(owner.categoryChecked);
		stroreButton.setOnClickListener(new CategoryFilterClickListener(owner,
				stroreButton, oilButton));

	}

	/**
	 * Shared by showButton and popLayout; the id check accepts either view.
	 */
	public final class PopupButtonClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View view) {
			if (view.getId() == R.id.show_layout
					|| view.getId() == R.id.show_layout_pop) {
				showPopupChooser(KyBaiduMapActivity.this , KyBaiduMapActivity.this);
			}
		}
	}

	/**
	 * Called from SearchResultCallback on the UI thread. It sets centerPoint from the locator's
	 * last fix, or from fixed fallback values, and turns each DocsObj into an OverlayItem at its
	 * microdegree position. Each item is added to pointOverlay and returned in result order. Every
	 * element must be a DocsObj, or the cast throws.
	 */
	static List buildOverlayItems(KyBaiduMapActivity owner, List activityResult) {

		int store_dlongitudeE6 = 116;
		int store_dlatitudeE6 = 37;
		if (owner.locator.getLastLocation() != null) {
			store_dlongitudeE6 = (int) (owner.locator.getLastLocation()
					.getLongitude() * 1E6);
			store_dlatitudeE6 = (int) (owner.locator.getLastLocation()
					.getLatitude() * 1E6);
		}

		owner.centerPoint = new GeoPoint(store_dlatitudeE6,
				store_dlongitudeE6);
		owner.pointOverlay.setCenter(owner.centerPoint);
		List geoLocations = new ArrayList();

		for (Object docsBean : activityResult) {
			DocsObj docsObj = (DocsObj) docsBean;
			GeoLocation gLocation = docsObj.getGeoLocation();
			int longitudeE6 = (int) (gLocation.getLongitude() * 1E6);
			int latitudeE6 = (int) (gLocation.getLatitude() * 1E6);
			GeoPoint geoPoint = new GeoPoint(latitudeE6, longitudeE6);
			OverlayItem items = new OverlayItem(geoPoint, " 0", " ");
			// The title carries the doc id, which PopupItemClickListener later sends as the store
			// id.
			items.setTitle(docsObj.getId());

			owner.pointOverlay.addItem(items);

			geoLocations.add(items);
		}

		owner.pointOverlay.setItems(activityResult);


		return geoLocations;
	}

	@Override
	public void onClick(View v) {
		// The title bar, the back image and the right button all close this screen.
		if (v.getId() == R.id.layout_title
				|| v.getId() == R.id.return_back_img
				|| v.getId() == R.id.btn_title_right) {
			finish();
			onBackPressed();

		}
	}

	@Override
	public final void onSolrResult(long arg0, SolrBean arg1) {
	}

	@Override
	public final void onRequestCancelled(long arg0) {
	}

	@SuppressLint("NewApi")
	@Override
	public final void onLocationChanged(BDLocation arg0) {
		// locating is private and is only ever set to true here, so only the first non-null fix
		// reaches LocationThread. runOnUiThread calls its run() on the main thread and starts no
		// new thread.
		if (arg0 != null && !locating) {
			locating = true;
			runOnUiThread(new LocationThread(arg0));

		}

	}

	@Override
	public final void onDocsResult(long reqId, List<DocsObj> arg1) {
		long pendingRequestId = requestId;
	}

	@Override
	public final void onStoreResult(long arg0, Store arg1) {

	}

	@Override
	public final void onRequestDone(long arg0) {
	}

}
