/*
 * Shows a map of nearby shops, lets the user filter them by type, and opens a bottom popup with
 * details for a tapped marker. onCreate seeds the shared filter map from the launching intent and
 * calls initMap, which starts location updates and registers this activity for map callbacks. When
 * a map move finishes, onMapStatusChangeFinish records the centre as a "lat,lng" string, derives a
 * search radius from the zoom and restarts a countdown timer. searchShops builds a query URL from
 * the centre, the filter values and the radius and queues it; results come back through local
 * broadcasts whose receivers are registered in onStart and removed in onStop. showShopMarkers,
 * onMarkerClick and onDismiss share the selected-marker fields to swap marker icons between normal
 * and selected.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.model.ShopInfo;
import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.request.store.StoreSearchRequestFactory;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LbsViewActivity extends BaseActivity implements OnClickListener,
		OnTouchListener, OnDismissListener, OnMapLoadedCallback,
		OnMapStatusChangeListener, OnMapTouchListener, OnMarkerClickListener {
	/**
	 * Map controller and its view; both are assigned in initMap, so every method that touches them
	 * needs onCreate to have run first.
	 */
	BaiduMap baiduMap;
	MapView mapView;

	private CheckBox refuelCheck;
	private CheckBox repairCheck;
	private CheckBox stagesCheck;
	private CheckBox logisticsCheck;
	private CheckBox dealerCheck;
	private CheckBox elseCheck;

	private RelativeLayout refuelLayout;
	private RelativeLayout repairLayout;
	private RelativeLayout stagesLayout;
	private RelativeLayout logisticsLayout;
	private RelativeLayout dealerLayout;
	private RelativeLayout elseLayout;

	private RelativeLayout directLayout;
	private RelativeLayout joinLayout;
	private CheckBox directCheck;
	private CheckBox joinCheck;

	private ImageView toMeImage;

	private Button zoomInButton;
	private Button zoomOutButton;
	private ImageView trafficImage;
	private RelativeLayout trafficLayout;
	TextView meAddressText;
	private RelativeLayout filtratePopLayout;
	private TextView shopNameText;
	private TextView distanceText;
	private TextView addressText;
	private TextView etTitleText;
	private TextView introText;

	/**
	 * Three popups share onDismiss as their dismiss listener, so closing any of them hides the map
	 * mask and resets the selected marker icon.
	 */
	private PopupWindow branchPopup;
	private PopupWindow dianfubaoPopup;
	private PopupWindow addressPopup;

	private RelativeLayout titleLeftLayout;
	private TextView titleText;
	private RelativeLayout imageRightLayout;
	private RelativeLayout textRightLayout;

	/**
	 * Dimming view over the map, shown while a filter popup is open and hidden again in onDismiss.
	 */
	private View mapMask;
	List shops;

	private LatLng mapCenter;
	private ImageView shopTypeImage;
	private LinearLayout callLayout;
	private LinearLayout goLayout;
	private String markerShopId;
	/**
	 * Marker last tapped, together with the type code used to pick its icon; onDismiss uses both
	 * to turn it back to the normal icon.
	 */
	private Marker currentMarker;
	private String currentIconKey;

	/**
	 * Type code of the previously selected marker, so its normal icon can be restored when another
	 * marker is tapped.
	 */
	private String lastIconKey;

	/**
	 * Each marker type has a normal and a selected descriptor, loaded once per activity;
	 * getMarkerIcon and getSelectedMarkerIcon hand back these shared instances instead of building
	 * new ones.
	 */
	BitmapDescriptor refuelIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_refuel);
	BitmapDescriptor refuelSelectedIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_refuel_select);
	BitmapDescriptor repairIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_repairing);
	BitmapDescriptor repairSelectedIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_repairing_select);
	BitmapDescriptor logisticsIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_logistics);
	BitmapDescriptor logisticsSelectedIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_logistics_select);
	BitmapDescriptor dealerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_dealer);
	BitmapDescriptor dealerSelectedIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_dealer_select);
	BitmapDescriptor installmentIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_installment);
	BitmapDescriptor installmentSelectedIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_installment_select);
	BitmapDescriptor elseIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_else);
	BitmapDescriptor elseSelectedIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_else_select);
	BitmapDescriptor guideIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_guide);
	BitmapDescriptor guideSelectedIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_guide_select);
	BitmapDescriptor franchiseeIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_franchisee);
	BitmapDescriptor franchiseeSelectedIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.marker_franchisee_select);

	// 商户类型
	private int shopType;
	/**
	 * Cached map zoom, refreshed on zoom clicks and at the end of each map move; markers are drawn
	 * and searches timed only when it is at least 9.
	 */
	private float zoomLevel;
	/**
	 * Application-wide cache map from filter key to the value sent to the server; cleared and
	 * reseeded in onCreate and edited by toggleBranch.
	 */
	private Map branchFilter;
	private String searchType;
	private String searchTypeName;
	private String selectedTypes;
	private Marker lastMarker;

	/**
	 * Receives location fixes from the LocationClient registered in initMap.
	 */
	public LbsViewLocationListener locationListener = new LbsViewLocationListener(
			this);
	private RequestQueue requestQueue;
	private View infoWindowView;
	String mapPosition;
	// 我的位置纬经度
	LatLng myLatLng;
	String searchPosition;
	LocationClient locationClient;
	private LocationMode locationMode;
	boolean firstLoad = true;

	/**
	 * Search radius as text, recomputed from zoomLevel by updateRadius before each search.
	 */
	String radius;

	/**
	 * 3000 ms countdown with 1000 ms ticks, cancelled and restarted after every finished map move.
	 */
	CountDownTimer refreshTimer = new LbsViewCountDownTimer(this, 3000L, 1000L);

	/**
	 * Shop id of the marker whose popup is open; onDismiss clears it to "" and showShopMarkers
	 * compares against it when redrawing.
	 */
	private String selectedShopId = "id";

	/**
	 * Id of a shop whose marker was redrawn with the selected icon by showShopMarkers;
	 * onMarkerClick and onDismiss read it to know that lastMarker still carries that icon.
	 */
	private String highlightedShopId = "";

	/*
	 * 设置地图缩放级别
	 */
	void setZoom(float zoom) {
		// Animates rather than jumps, so the new zoom is reached over a short animation.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoom);
		baiduMap.animateMapStatus(msu);
	}

	/*
	 * 切换筛选项的选中状态，filter是用来搜索时使用
	 */
	private void toggleBranch(CheckBox checkBox, RelativeLayout layout,
			String key, String value) {

		// The checkbox state is the source of truth: a checked row is turned off and its key
		// removed, an unchecked row is turned on and the key mapped to its value, so the map
		// always mirrors the visible checks.
		if (checkBox.isChecked()) {
			layout.setBackgroundResource(R.color.color_comm_white);
			branchFilter.remove(key);
			checkBox.setChecked(false);
		} else {
			layout.setBackgroundResource(R.color.pop_select_background);
			branchFilter.put(key, value);
			checkBox.setChecked(true);
		}
	}

	// 如果map里面存在key键值那么就选中并把背景设置为pop_select_background
	private void restoreBranchCheck(CheckBox checkBox, RelativeLayout layout,
			Map branch, String key) {
		// Rows are checked only when their key is already in the filter; the highlight is applied
		// only in the checked case, so unchecked rows keep the layout's own background.
		boolean isChecked = branch.containsKey(key);
		checkBox.setChecked(isChecked);

		if (isChecked) {
			layout.setBackgroundResource(R.color.pop_select_background);
		}
	}

	/**
	 * Chooses the type badge for the info popup: each known type code gets its own drawable and
	 * any other code, including an unknown one, gets the "else" drawable.
	 */
	private void setShopTypeIcon(ImageView shopTypeImage, String type) {
		Drawable icon;
		switch (type) {
		case "KPC0007":
			icon = getResources().getDrawable(R.drawable.shop_refuel_type);
			shopTypeImage.setImageDrawable(icon);
			break;
		case "KPC0008":
			icon = getResources().getDrawable(R.drawable.shop_repairing_type);
			shopTypeImage.setImageDrawable(icon);
			break;
		case "KPC0010":
			icon = getResources().getDrawable(R.drawable.shop_installment_type);
			shopTypeImage.setImageDrawable(icon);
			break;
		case "KPC0005":
			icon = getResources().getDrawable(R.drawable.shop_logistics_type);
			shopTypeImage.setImageDrawable(icon);
			break;
		case "KPC0033":
			icon = getResources().getDrawable(R.drawable.shop_dealer_type);
			shopTypeImage.setImageDrawable(icon);
			break;
		case "franchisee":
			icon = getResources().getDrawable(R.drawable.shop_join_type);
			shopTypeImage.setImageDrawable(icon);
			break;
		case "guide":
			icon = getResources().getDrawable(R.drawable.shop_direct_type);
			shopTypeImage.setImageDrawable(icon);
			break;
		default:
			icon = getResources().getDrawable(R.drawable.shop_else_type);
			shopTypeImage.setImageDrawable(icon);
			break;
		}

	}

	private void showShopInfo(ShopInfo shopInfo, final Marker marker) {
		// First tap on a marker (or tap after the popup was closed) inflates a new view and popup;
		// while the popup is already showing, only its existing text views are updated, so the
		// popup does not animate in again.
		if (addressPopup == null || !addressPopup.isShowing()) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			infoWindowView = inflater.inflate(
					R.layout.map_pop_marker_bottom, null);
			shopNameText = (TextView) infoWindowView
					.findViewById(R.id.tv_shop_name);// 店铺名称
			introText = (TextView) infoWindowView
					.findViewById(R.id.tv_intro);
			addressText = (TextView) infoWindowView
					.findViewById(R.id.tv_address);// 地址
			distanceText = (TextView) infoWindowView
					.findViewById(R.id.tv_distance);// 距离
			shopTypeImage = (ImageView) infoWindowView
					.findViewById(R.id.iv_shop_type);
			goLayout = (LinearLayout) infoWindowView.findViewById(R.id.ll_go);
			callLayout = (LinearLayout) infoWindowView
					.findViewById(R.id.ll_call);

			shopNameText.setText(shopInfo.getShopName());// 店铺
			String shopTypeText;
			// The same shopType switch used for markers decides whether the badge follows store
			// industry or store type.
			if (1 == shopType) {
				shopTypeText = shopInfo.getStoreIndustry();
			} else {
				shopTypeText = shopInfo.getStoreType();
			}
			setShopTypeIcon(shopTypeImage, shopTypeText);
			// Distance is shown as returned with "km" appended, e.g. 1.2 becomes "1.2km".
			distanceText.setText(shopInfo.getDistance() + "km");// 距离
			addressText.setText(getResources().getString(R.string.shop_address)
					+ shopInfo.getAddress());// 地址

			String introText_ = shopInfo.getIntro();
			// An empty or null intro hides the intro line entirely instead of leaving a blank gap.
			if (!TextUtils.isEmpty(introText_)) {
				introText.setVisibility(View.VISIBLE);
				introText.setText(introText_);
			} else {
				introText.setVisibility(View.GONE);
			}

			// Full-width popup anchored to the bottom of the map view; the activity is its dismiss
			// listener so icon state is reset on close.
			addressPopup = new PopupWindow(infoWindowView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addressPopup.setOnDismissListener(this);
			addressPopup.setAnimationStyle(R.style.pop_address_anim);
			addressPopup.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);

		} else {
			shopNameText.setText(shopInfo.getShopName());
			String shopTypeText;
			if (1 == shopType) {
				shopTypeText = shopInfo.getStoreIndustry();
			} else {
				shopTypeText = shopInfo.getStoreType();
			}
			setShopTypeIcon(shopTypeImage, shopTypeText);
			distanceText.setText(shopInfo.getDistance() + "km");
			addressText.setText(getResources().getString(R.string.shop_address)
					+ shopInfo.getAddress());
			String introText_ = shopInfo.getIntro();
			if (!TextUtils.isEmpty(introText_)) {
				introText.setVisibility(View.VISIBLE);
				introText.setText(introText_);
			} else {
				introText.setVisibility(View.GONE);
			}

			infoWindowView.postInvalidate();
		}
		// Listeners are rebound on every call so the go and call buttons act on the shop just
		// tapped rather than the one the popup was first built for.
		goLayout.setOnClickListener(new LbsMarkerClickListener(this, marker));
		callLayout.setOnClickListener(new LbsDialClickListener(this, shopInfo));
	}

	/**
	 * Needs both the screen position and the centre string; if either is empty it shows a location
	 * error instead of sending anything.
	 */
	final void searchShops(String position, String mapCenter, String radius) {
		if (!TextUtils.isEmpty(position) && !TextUtils.isEmpty(mapCenter)) {
			// Joined filter values, e.g. two selected entries "A" and "B" become "A,B"; an empty
			// result means nothing is selected and no request is made.
			selectedTypes = buildBranchFilterText();
			if (TextUtils.isEmpty(selectedTypes)) {
				hideLoading();
				Toast.makeText(this, R.string.please_select_condition,
						Toast.LENGTH_SHORT).show();
			} else {
				JsonObjectRequest request;
				// Branch mode sends the selection as storeindustry, dianfubao mode as storetype;
				// the rest of the query is identical.
				if (1 == shopType) {
					request = StoreSearchRequestFactory
							.createStoreSearchRequest(
									this,
									ApiUrls.searchUrl + "screenposition="
											+ position + "&position="
											+ mapCenter + "&storeindustry="
											+ selectedTypes + "&radius="
											+ radius + "&channel=ANDROID", 1,
									shopType);
				} else {
					request = StoreSearchRequestFactory
							.createStoreSearchRequest(
									this,
									ApiUrls.searchUrl + "screenposition="
											+ position + "&position="
											+ mapCenter + "&storetype="
											+ selectedTypes + "&radius="
											+ radius + "&channel=ANDROID", 1,
									shopType);

				}
				// The request is only queued here; its response is delivered back to this screen
				// through the search broadcasts registered in registerSearchReceivers.
				requestQueue.add(request);
			}
		} else {
			hideLoading();
			Toast.makeText(this, R.string.location_error, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Normal marker icon for a type code, with the same code-to-type mapping as setShopTypeIcon;
	 * unknown codes fall back to the "else" icon.
	 */
	private BitmapDescriptor getMarkerIcon(String key) {
		BitmapDescriptor icon;
		switch (key) {
		case "KPC0007":
			icon = refuelIcon;
			break;
		case "KPC0008":
			icon = repairIcon;
			break;
		case "KPC0010":
			icon = installmentIcon;
			break;
		case "KPC0005":
			icon = logisticsIcon;
			break;
		case "KPC0033":
			icon = dealerIcon;
			break;
		case "franchisee":
			icon = franchiseeIcon;
			break;
		case "guide":
			icon = guideIcon;
			break;
		default:
			icon = elseIcon;
			break;
		}
		return icon;
	}

	/**
	 * Selected-state counterpart of getMarkerIcon, using the same keys so a marker can be toggled
	 * between the two.
	 */
	private BitmapDescriptor getSelectedMarkerIcon(String key) {
		BitmapDescriptor icon;
		switch (key) {
		case "KPC0007":
			icon = refuelSelectedIcon;
			break;
		case "KPC0008":
			icon = repairSelectedIcon;
			break;
		case "KPC0010":
			icon = installmentSelectedIcon;
			break;
		case "KPC0005":
			icon = logisticsSelectedIcon;
			break;
		case "KPC0033":
			icon = dealerSelectedIcon;
			break;
		case "franchisee":
			icon = franchiseeSelectedIcon;
			break;
		case "guide":
			icon = guideSelectedIcon;
			break;
		default:
			icon = elseSelectedIcon;
			break;
		}
		return icon;
	}

	private BroadcastReceiver searchDataReceiver;
	private BroadcastReceiver searchErrorReceiver;

	/**
	 * Called from onStart and paired with unregistration in onStop, so results and errors are only
	 * received while the activity is visible; each call creates fresh receiver instances.
	 */
	private void registerSearchReceivers() {

		IntentFilter dataFilter = new IntentFilter();
		dataFilter.addAction("com.kypay.search_shop_data");
		searchDataReceiver = new LbsViewSearchReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				searchDataReceiver, dataFilter);

		IntentFilter errorFilter = new IntentFilter();
		errorFilter.addAction("com.kypay.search_shop_error");
		searchErrorReceiver = new LbsViewErrorReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				searchErrorReceiver, errorFilter);

	}

	@SuppressWarnings("static-access")
	private void updateRadius() {
		// Radius shrinks as zoom grows: zoom 12 gives 20 / 12 * 10000, about 16666.67, and zoom 18
		// gives about 11111.11, stored as the float's string form.
		radius = 20f / zoomLevel * 10000f + "";
	}

	/**
	 * Joins every value in branchFilter with commas in the map's iteration order; a null or empty
	 * map yields "".
	 */
	private String buildBranchFilterText() {
		StringBuffer filter = new StringBuffer();

		if (branchFilter != null && branchFilter.size() > 0) {
			int i = 1;

			Set<Map.Entry<String, String>> entriesets = branchFilter.entrySet();
			for (Map.Entry<String, String> entry : entriesets) {
				String filterText = entry.getValue();
				// The counter starts at 1, so only the first value is appended without a leading
				// comma.
				if (i++ > 1) {
					filter.append("," + filterText);
				} else {
					filter.append(filterText);
				}
			}
		} else {
			filter.append("");
		}
		return filter.toString();
	}

	// 打开导航
	public void openNavigation(Marker marker) {
		try {
			// Builds a route from the current location to the marker position and hands it to the
			// map app; if that app cannot navigate, the exception is only printed.
			NaviParaOption para = new NaviParaOption();
			LatLng endPoint = marker.getPosition();
			para.endName(getResources().getString(R.string.end));
			para.endPoint(endPoint);

			para.startName(getResources().getString(R.string.start));
			para.startPoint(myLatLng);
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Redraws all markers from scratch, but only when zoomLevel is at least 9; below that the call
	 * leaves the map as it is.
	 */
	public void showShopMarkers(List shops) {

		if (zoomLevel >= 9) {
			// 店铺信息弹窗显示时，清除地图后重新添加标注，当前选中的标注保持选中图标
			if (addressPopup != null && addressPopup.isShowing()) {
				baiduMap.clear();
				Iterator<ShopInfo> it = shops.iterator();
				while (it.hasNext()) {
					ShopInfo info = it.next();
					String lat = info.getLatitude();
					String lng = info.getLongitude();
					String shopId = info.getShopId();

					// Shops missing either coordinate are skipped rather than placed on the map.
					if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
						LatLng latlng = new LatLng(Double.valueOf(lat),
								Double.valueOf(lng));
						String iconKey;
						if (1 == shopType) {
							iconKey = info.getStoreIndustry();
						} else {
							iconKey = info.getStoreType();
						}

						// The shop whose popup is open is redrawn with the selected icon and
						// becomes both lastMarker and currentMarker, because clear() removed the
						// old marker objects those fields pointed to.
						if (!TextUtils.isEmpty(selectedShopId)
								&& shopId.equals(selectedShopId)) {
							highlightedShopId = shopId;
							Marker selected = (Marker) baiduMap
									.addOverlay(new MarkerOptions()
											.position(latlng)
											.icon(getSelectedMarkerIcon(iconKey))
											.zIndex(9));
							Bundle selectedBundle = new Bundle();
							// Each marker carries its ShopInfo under "searchInfo"; onMarkerClick
							// and onDismiss read it back from there.
							selectedBundle.putSerializable("searchInfo", info);
							selected.setExtraInfo(selectedBundle);
							lastMarker = selected;
							currentMarker = selected;
						} else {
							BitmapDescriptor icon = getMarkerIcon(iconKey);
							OverlayOptions option = new MarkerOptions()
									.position(latlng).icon(icon).zIndex(9);
							Marker marker = (Marker) baiduMap.addOverlay(option);
							Bundle bundle = new Bundle();
							bundle.putSerializable("searchInfo", info);
							marker.setExtraInfo(bundle);
						}
					}
				}
			} else {// 清除地图后重新添加全部标注
				baiduMap.clear();
				Iterator<ShopInfo> it = shops.iterator();
				while (it.hasNext()) {
					ShopInfo info = it.next();
					String lat = info.getLatitude();
					String lng = info.getLongitude();
					String shopId = info.getShopId();

					if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
						LatLng latlng = new LatLng(Double.valueOf(lat),
								Double.valueOf(lng));
						String iconKey;
						if (1 == shopType) {
							iconKey = info.getStoreIndustry();
						} else {
							iconKey = info.getStoreType();
						}
						BitmapDescriptor icon = getMarkerIcon(iconKey);
						OverlayOptions option = new MarkerOptions()
								.position(latlng).icon(icon).zIndex(9);
						Marker marker = (Marker) baiduMap.addOverlay(option);
						Bundle bundle = new Bundle();
						bundle.putSerializable("searchInfo", info);
						marker.setExtraInfo(bundle);
					}
				}
			}
		}
	}

	/*
	 * 初始化地图
	 */
	public void initMap() {
		mapView = (MapView) findViewById(R.id.mapView);
		baiduMap = mapView.getMap();
		// 去掉缩放按钮
		mapView.showZoomControls(false);

		// 设置为可显示当前位置
		baiduMap.setMyLocationEnabled(true);
		// Location updates every 1000 ms in bd09ll coordinates with address lookup, delivered to
		// locationListener.
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);

		locationClient.start();

		// Registers this activity for marker taps, map load, raw touches and camera changes; the
		// handlers below rely on initMap having run.
		baiduMap.setOnMarkerClickListener(this);
		baiduMap.setOnMapLoadedCallback(this);
		baiduMap.setOnMapTouchListener(this);
		baiduMap.setOnMapStatusChangeListener(this);

		mapMask = findViewById(R.id.view);

		titleLeftLayout = (RelativeLayout) findViewById(R.id.rl_title_left);
		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftLayout.setOnClickListener(this);

		textRightLayout = (RelativeLayout) findViewById(R.id.rl_text_right);
		textRightLayout.setVisibility(View.INVISIBLE);

		imageRightLayout = (RelativeLayout) findViewById(R.id.rl_image_right);
		imageRightLayout.setVisibility(View.VISIBLE);
		imageRightLayout.setOnClickListener(this);

		etTitleText = (TextView) findViewById(R.id.tv_et_title);
		etTitleText.setVisibility(View.VISIBLE);
		etTitleText.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setVisibility(View.INVISIBLE);

		toMeImage = (ImageView) findViewById(R.id.iv_to_me);
		toMeImage.setOnTouchListener(this);

		zoomInButton = (Button) findViewById(R.id.bt_zoomin);
		zoomInButton.setOnClickListener(this);
		zoomOutButton = (Button) findViewById(R.id.bt_zoomout);
		zoomOutButton.setOnClickListener(this);
		trafficImage = (ImageView) findViewById(R.id.iv_traffic);
		trafficLayout = (RelativeLayout) findViewById(R.id.rl_traffic);
		trafficLayout.setOnClickListener(this);

		meAddressText = (TextView) findViewById(R.id.tv_me_address);

		filtratePopLayout = (RelativeLayout) findViewById(R.id.rl_filtrate_pop);
		filtratePopLayout.setOnClickListener(this);

		// Starts at zoom 12, then reads the zoom back from the map and derives the initial radius
		// from it.
		setZoom(12);
		zoomLevel = baiduMap.getMapStatus().zoom;
		updateRadius();

	}

	/*
	 * 显示网点类型筛选
	 */
	public void showBranchPopup() {
		// Builds a fresh popup view on every call, so the checkbox and row fields always point at
		// the views now on screen.
		View branchView;
		LayoutInflater inflater;

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		branchView = inflater.inflate(R.layout.layout_lbs_pop_filtrate_branch,
				null);

		refuelCheck = (CheckBox) branchView.findViewById(R.id.cb_refuel);
		repairCheck = (CheckBox) branchView.findViewById(R.id.cb_repairing);
		stagesCheck = (CheckBox) branchView.findViewById(R.id.cb_stages);
		logisticsCheck = (CheckBox) branchView.findViewById(R.id.cb_logistics);
		dealerCheck = (CheckBox) branchView.findViewById(R.id.cb_dealer);
		elseCheck = (CheckBox) branchView.findViewById(R.id.cb_else);

		refuelLayout = (RelativeLayout) branchView.findViewById(R.id.rl_refuel);
		repairLayout = (RelativeLayout) branchView
				.findViewById(R.id.rl_repairing);
		stagesLayout = (RelativeLayout) branchView.findViewById(R.id.rl_stages);
		logisticsLayout = (RelativeLayout) branchView
				.findViewById(R.id.rl_logistics);
		dealerLayout = (RelativeLayout) branchView.findViewById(R.id.rl_dealer);
		elseLayout = (RelativeLayout) branchView.findViewById(R.id.rl_else);

		refuelLayout.setOnClickListener(this);
		repairLayout.setOnClickListener(this);
		stagesLayout.setOnClickListener(this);
		logisticsLayout.setOnClickListener(this);
		dealerLayout.setOnClickListener(this);
		elseLayout.setOnClickListener(this);

		// Reopening the popup restores each row from branchFilter, keyed by the first column of
		// LbsBranchSelectFragment.categories.
		if (branchFilter != null && branchFilter.size() > 0) {
			restoreBranchCheck(refuelCheck, refuelLayout, branchFilter,
					LbsBranchSelectFragment.categories[0][0]);
			restoreBranchCheck(repairCheck, repairLayout, branchFilter,
					LbsBranchSelectFragment.categories[1][0]);
			restoreBranchCheck(stagesCheck, stagesLayout, branchFilter,
					LbsBranchSelectFragment.categories[2][0]);
			restoreBranchCheck(logisticsCheck, logisticsLayout, branchFilter,
					LbsBranchSelectFragment.categories[3][0]);
			restoreBranchCheck(dealerCheck, dealerLayout, branchFilter,
					LbsBranchSelectFragment.categories[4][0]);
			restoreBranchCheck(elseCheck, elseLayout, branchFilter,
					LbsBranchSelectFragment.categories[5][0]);
		}

		Button confirmButton = (Button) branchView
				.findViewById(R.id.bt_service_confirm);
		confirmButton.setOnClickListener(this);

		RelativeLayout dismissLayout = (RelativeLayout) branchView
				.findViewById(R.id.rl_service_dismiss);
		dismissLayout.setOnClickListener(this);

		branchPopup = new PopupWindow(branchView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		branchPopup.setFocusable(true);
		branchPopup.setOutsideTouchable(true);
		branchPopup.setOnDismissListener(this);
		// A y offset of minus the anchor height places the popup's top at the anchor's top,
		// covering the filter bar instead of hanging below it.
		branchPopup.showAsDropDown(filtratePopLayout, 0,
				-filtratePopLayout.getHeight());
		mapMask.setVisibility(View.VISIBLE);
	}

	/*
	 * 显示碉副宝筛选
	 */
	public void showDianfubaoPopup() {
		// Same flow as showBranchPopup but with the two store-type rows taken from
		// LbsBranchSelectFragment.storeTypes.
		View dianfubaoView;
		LayoutInflater inflater;

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		dianfubaoView = inflater.inflate(
				R.layout.layout_lbs_pop_filtrate_dianfubao, null);

		directLayout = (RelativeLayout) dianfubaoView
				.findViewById(R.id.rl_direct);
		joinLayout = (RelativeLayout) dianfubaoView.findViewById(R.id.rl_join);

		directLayout.setOnClickListener(this);
		joinLayout.setOnClickListener(this);

		directCheck = (CheckBox) dianfubaoView.findViewById(R.id.cb_direct);
		joinCheck = (CheckBox) dianfubaoView.findViewById(R.id.cb_join);

		if (branchFilter != null && branchFilter.size() > 0) {
			restoreBranchCheck(directCheck, directLayout, branchFilter,
					LbsBranchSelectFragment.storeTypes[0][0]);
			restoreBranchCheck(joinCheck, joinLayout, branchFilter,
					LbsBranchSelectFragment.storeTypes[1][0]);
		}

		Button confirmButton = (Button) dianfubaoView
				.findViewById(R.id.bt_dianfubao_confirm);
		confirmButton.setOnClickListener(this);

		RelativeLayout dismissLayout = (RelativeLayout) dianfubaoView
				.findViewById(R.id.rl_dianfubao_dismiss);
		dismissLayout.setOnClickListener(this);

		dianfubaoPopup = new PopupWindow(dianfubaoView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dianfubaoPopup.setFocusable(true);
		dianfubaoPopup.setOutsideTouchable(true);

		dianfubaoPopup.setOnDismissListener(this);
		dianfubaoPopup.showAsDropDown(filtratePopLayout, 0,
				-filtratePopLayout.getHeight());
		mapMask.setVisibility(View.VISIBLE);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code: 1 means an address was chosen and the
		// map moves there, 3 means only a fresh search is needed.
		switch (resultCode) {
		case 1:// choose the address back
			if (addressPopup != null && addressPopup.isShowing()) {
				addressPopup.dismiss();
			}
			// 清除掉地图上的所有标注
			baiduMap.clear();

			// Coordinates default to 0 when the extra is absent.
			double latitude = data.getDoubleExtra("latitude", 0);
			double longitude = data.getDoubleExtra("longitude", 0);

			LatLng newPosition = new LatLng(latitude, longitude);
			MapStatusUpdate newMapStatus = MapStatusUpdateFactory
					.newLatLng(newPosition);
			baiduMap.setMapStatus(newMapStatus);
			setZoom(12);
			// The chosen point becomes the screen position for the search, formatted as "lat,lng"
			// like onMapStatusChangeFinish does.
			mapPosition = latitude + "," + longitude;

			searchShops(mapPosition, searchPosition, radius);
			break;
		case 3:// search the branch back
			if (addressPopup != null && addressPopup.isShowing()) {
				addressPopup.dismiss();
			}
			// 清除掉地图上的所有标注
			baiduMap.clear();
			searchShops(mapPosition, searchPosition, radius);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.rl_title_left:
			finish();
			break;
		case R.id.rl_traffic:
			// Toggles the traffic layer and swaps the icon to match the new state.
			if (baiduMap.isTrafficEnabled()) {
				trafficImage.setImageDrawable(getResources().getDrawable(
						R.drawable.road_condition));
				baiduMap.setTrafficEnabled(false);
			} else {
				trafficImage.setImageDrawable(getResources().getDrawable(
						R.drawable.road_condition_color));
				baiduMap.setTrafficEnabled(true);
			}
			break;
		case R.id.rl_image_right:
			// The shop list needs both a location fix and a map centre; until then a wait message
			// is shown.
			if (myLatLng != null && !TextUtils.isEmpty(mapPosition)) {
				if (addressPopup != null && addressPopup.isShowing()) {
					addressPopup.dismiss();
				}
				Intent intent = new Intent(
						LbsViewActivity.this,
						ShopAddressListActivity.class);

				intent.putExtra("shopType", shopType);
				intent.putExtra("latitude", myLatLng.latitude);
				intent.putExtra("longitude", myLatLng.longitude);

				intent.putExtra("screenPosition", mapPosition);
				intent.putExtra("radius", radius);
				startActivityForResult(intent, 3);
			} else {
				Toast.makeText(LbsViewActivity.this, R.string.wait_location,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_et_title:

			Intent intent = new Intent(LbsViewActivity.this,
					SearchAddressListActivity.class);
			intent.putExtra("from_page", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_filtrate_pop:
			if (addressPopup != null && addressPopup.isShowing()) {
				addressPopup.dismiss();
			}

			if (1 == shopType) {
				if (branchPopup == null || !branchPopup.isShowing()) {
					showBranchPopup();
				}
			} else {
				if (dianfubaoPopup == null || !dianfubaoPopup.isShowing()) {
					showDianfubaoPopup();
				}
			}
			break;
		case R.id.bt_zoomin:
			zoomLevel = baiduMap.getMapStatus().zoom;
			// Zooming in is allowed up to level 18 and zooming out down to level 4; past those
			// limits the matching button is disabled and re-enabled on the next allowed zoom.
			if (zoomLevel <= 18) {
				MapStatusUpdate newMapStatus = MapStatusUpdateFactory.zoomIn();
				baiduMap.animateMapStatus(newMapStatus);
				zoomInButton.setEnabled(true);
				zoomOutButton.setEnabled(true);
			} else {
				zoomInButton.setEnabled(false);
			}
			break;
		case R.id.bt_zoomout:
			zoomLevel = baiduMap.getMapStatus().zoom;
			if (zoomLevel > 4) {
				MapStatusUpdate newMapStatus = MapStatusUpdateFactory.zoomOut();
				baiduMap.animateMapStatus(newMapStatus);
				zoomOutButton.setEnabled(true);
				zoomInButton.setEnabled(true);
			} else {
				zoomOutButton.setEnabled(false);
			}
			break;

		case R.id.rl_refuel:
			toggleBranch(refuelCheck, refuelLayout,
					LbsBranchSelectFragment.categories[0][0],
					LbsBranchSelectFragment.categories[0][1]);
			break;
		case R.id.rl_repairing:
			toggleBranch(repairCheck, repairLayout,
					LbsBranchSelectFragment.categories[1][0],
					LbsBranchSelectFragment.categories[1][1]);
			break;
		case R.id.rl_stages:
			toggleBranch(stagesCheck, stagesLayout,
					LbsBranchSelectFragment.categories[2][0],
					LbsBranchSelectFragment.categories[2][1]);
			break;
		case R.id.rl_logistics:
			toggleBranch(logisticsCheck, logisticsLayout,
					LbsBranchSelectFragment.categories[3][0],
					LbsBranchSelectFragment.categories[3][1]);
			break;
		case R.id.rl_dealer:
			toggleBranch(dealerCheck, dealerLayout,
					LbsBranchSelectFragment.categories[4][0],
					LbsBranchSelectFragment.categories[4][1]);
			break;
		case R.id.rl_else:
			toggleBranch(elseCheck, elseLayout,
					LbsBranchSelectFragment.categories[5][0],
					LbsBranchSelectFragment.categories[5][1]);
			break;
		// Closing the popup without confirming still runs a search with whatever the filter now
		// holds; searchShops shows a prompt if it is empty.
		case R.id.rl_service_dismiss:
			branchPopup.dismiss();
			baiduMap.clear();
			searchShops(mapPosition, searchPosition, radius);
			break;
		case R.id.bt_service_confirm:// select the branch type and confirm
			// Confirm needs at least one selected type; otherwise the popup stays open with a
			// prompt.
			if (branchFilter != null && branchFilter.size() > 0) {
				// 进行搜索筛选条件
				showLoading();

				baiduMap.clear();
				searchShops(mapPosition, searchPosition, radius);
				branchPopup.dismiss();
			} else {
				Toast.makeText(LbsViewActivity.this,
						R.string.please_select_condition, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// select dianfubao
		case R.id.bt_dianfubao_confirm:
			if (branchFilter != null && branchFilter.size() > 0) {
				// 进行搜索筛选条件
				showLoading();

				baiduMap.clear();
				searchShops(mapPosition, searchPosition, radius);
				dianfubaoPopup.dismiss();
			} else {
				Toast.makeText(LbsViewActivity.this,
						R.string.please_select_condition, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.rl_direct:
			toggleBranch(directCheck, directLayout,
					LbsBranchSelectFragment.storeTypes[0][0],
					LbsBranchSelectFragment.storeTypes[0][1]);
			break;
		case R.id.rl_join:
			toggleBranch(joinCheck, joinLayout,
					LbsBranchSelectFragment.storeTypes[1][0],
					LbsBranchSelectFragment.storeTypes[1][1]);
			break;
		case R.id.rl_dianfubao_dismiss:
			dianfubaoPopup.dismiss();
			baiduMap.clear();
			searchShops(mapPosition, searchPosition, radius);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lbs);

		showLoading();
		requestQueue = KYApplication.getInstance().getRequestQueue();

		Intent intent = getIntent();
		// Defaults to branch mode (1) when the caller gives no shopType.
		shopType = intent.getIntExtra("shopType", 1);

		// The shared cache is cleared first so filters from an earlier visit do not carry over.
		branchFilter = KYApplication.getInstance().getCache();
		branchFilter.clear();

		int pageCode = intent.getIntExtra("from_page", 0);
		// Page code 4 preselects both store types; every other caller supplies one type whose name
		// becomes the filter key and whose code becomes the value sent to the server.
		if (4 == pageCode) {// from 碉副宝
			branchFilter.put(LbsBranchSelectFragment.storeTypes[0][0],
					LbsBranchSelectFragment.storeTypes[0][1]);
			branchFilter.put(LbsBranchSelectFragment.storeTypes[1][0],
					LbsBranchSelectFragment.storeTypes[1][1]);
		} else {

			searchType = intent.getStringExtra("searchType");
			searchTypeName = intent.getStringExtra("searchTypeName");
			branchFilter.put(searchTypeName, searchType);
		}

		initMap();

		locationMode = LocationMode.NORMAL;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the popup, location updates and map view in that order; mapView is nulled after
		// its own onDestroy.
		if (addressPopup != null && addressPopup.isShowing()) {
			addressPopup.dismiss();
		}
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
	}

	// 弹出窗口关闭时触发，以便把选中的图标还原成原图标
	@Override
	public void onDismiss() {
		// Runs for all three popups: hides the mask, clears the selected id and returns the tapped
		// marker, and any marker redrawn as selected, to the normal icon.
		mapMask.setVisibility(View.INVISIBLE);
		selectedShopId = "";
		if (currentMarker != null) {
			currentMarker.setIcon(getMarkerIcon(currentIconKey));
		}
		// lastMarker is reset only when it is the marker showShopMarkers redrew as selected,
		// checked by comparing its shop id with highlightedShopId.
		if (lastMarker != null && lastMarker.getExtraInfo() != null) {
			if (highlightedShopId
					.equals(((ShopInfo) lastMarker.getExtraInfo().get(
							"searchInfo")).getShopId())) {
				lastMarker.setIcon(getMarkerIcon(lastIconKey));
			}
		}
	}

	@Override
	public void onMapLoaded() {
		// Hides the map view's child at index 1 when it is an image or zoom control, leaving the
		// screen's own zoom buttons in use.
		View zoomControls = mapView.getChildAt(1);
		if (zoomControls != null
				&& ((zoomControls instanceof ImageView) || (zoomControls instanceof ZoomControls))) {
			zoomControls.setVisibility(View.INVISIBLE);
		}
		Point point = new Point();
		// Places the scale bar at the left edge of the locate-me button, 10 px below its bottom.
		point.x = toMeImage.getLeft();
		point.y = toMeImage.getBottom() + 10;

		mapView.setScaleControlPosition(point);
		hideLoading();
	}

	// 地图状态变化时触发
	@Override
	public void onMapStatusChange(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {

		// Centre is stored as "lat,lng", e.g. 31.2 and 121.5 become "31.2,121.5", for use as the
		// search screen position.
		mapCenter = status.target;
		mapPosition = mapCenter.latitude + "," + mapCenter.longitude;
		zoomLevel = baiduMap.getMapStatus().zoom;

		updateRadius();
		// At zoom 9 or more the timer is restarted, so a series of quick moves leaves only one
		// countdown running; below 9 a zoom warning is shown instead.
		if (zoomLevel >= 9) {

			refreshTimer.cancel();
			refreshTimer.start();
		} else {
			Toast.makeText(this, R.string.lbs_zoom_too_big, Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		currentMarker = marker;
		// Relies on the "searchInfo" bundle attached to every marker by showShopMarkers.
		ShopInfo info = (ShopInfo) marker.getExtraInfo().get("searchInfo");
		markerShopId = info.getShopId();
		if (1 == shopType) {
			currentIconKey = info.getStoreIndustry();
		} else {
			currentIconKey = info.getStoreType();
		}
		// 如果点中的是同一个，直接返回
		if (selectedShopId.equals(markerShopId) && addressPopup.isShowing()) {
			return true;
		}

		// Example: a redraw left shop A selected (highlightedShopId = A); tapping B resets A to
		// normal, clears the highlight and selects B. Without a highlight, a different lastMarker
		// is reset and the tapped one selected.
		if (lastMarker != null && !TextUtils.isEmpty(highlightedShopId)
				&& (!highlightedShopId.equals(info.getShopId()))) {
			lastMarker.setIcon(getMarkerIcon(lastIconKey));
			highlightedShopId = "";

			marker.setIcon(getSelectedMarkerIcon(currentIconKey));
		} else if (lastMarker != null) {
			if (lastMarker == marker) {
				marker.setIcon(getSelectedMarkerIcon(currentIconKey));
			} else {
				lastMarker.setIcon(getMarkerIcon(lastIconKey));
				marker.setIcon(getSelectedMarkerIcon(currentIconKey));
			}
		} else {
			marker.setIcon(getSelectedMarkerIcon(currentIconKey));

		}
		// Records the tapped marker as the new previous selection before showing its details.
		selectedShopId = info.getShopId();
		lastIconKey = currentIconKey;
		lastMarker = marker;
		showShopInfo(info, marker);
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
		registerSearchReceivers();

	}

	@Override
	protected void onStop() {
		super.onStop();

		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				searchDataReceiver);
		searchDataReceiver = null;

		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				searchErrorReceiver);
		searchErrorReceiver = null;
	}

	private float touchDownX;
	private float touchDownY;
	private long touchDownTime;
	private float dragDx;
	private float dragDy;

	@Override
	public void onTouch(MotionEvent event) {

		// Tracks how far a finger moved from where it went down on the map.
		switch (event.getAction()) {
		case android.view.MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			touchDownTime = System.currentTimeMillis();
			dragDx = 0;
			dragDy = 0;
			break;
		case android.view.MotionEvent.ACTION_MOVE:
			dragDx = event.getX() - touchDownX;
			dragDy = event.getY() - touchDownY;
			long dragTime = System.currentTimeMillis() - touchDownTime;
			break;
		case android.view.MotionEvent.ACTION_UP:
			// 拖动超过80像素时关闭店铺信息弹窗
			if (dragDx < 80 && dragDy < 80 && dragDx > -80 && dragDy > -80) {

			} else {
				if (addressPopup != null && addressPopup.isShowing()) {
					addressPopup.dismiss();
				}
			}

			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// While the locate-me button is held the map follows the user's location; releasing it
		// returns to normal mode. Returning true consumes every touch on the views using this
		// listener.
		switch (view.getId()) {
		case R.id.iv_to_me:
			switch (event.getAction()) {
			case android.view.MotionEvent.ACTION_DOWN:
				locationMode = LocationMode.FOLLOWING;
				baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
						locationMode, true, null));
				break;
			case android.view.MotionEvent.ACTION_UP:
				locationMode = LocationMode.NORMAL;
				baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
						locationMode, true, null));
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return true;
	}

}
