/*
 * Lists shops near a given point for one of two shop kinds and lets the user narrow them with
 * filters before searching again. onCreate reads the kind, coordinates, screen position and radius
 * from the launching intent and searches at once; searchShops joins the selected filter values
 * into a comma list, builds the search URL and queues a request on the shared Volley queue.
 * Results come back as local broadcasts caught by ShopSearchReceiver or ShopSearchErrorReceiver,
 * which are registered only between onStart and onStop. The title bar's right button opens a
 * filter popup and, while that popup is showing, confirms the choices and searches.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.request.store.StoreSearchRequestFactory;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShopAddressListActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

	/**
	 * Package-visible so ShopSearchReceiver can swap the empty view for the list when results
	 * arrive.
	 */
	LinearLayout emptyDataLayout;
	ListView listView;

	/**
	 * 1 selects branch-service mode, which uses industry filters sent as storeindustry; any other
	 * value selects store-type mode, sent as storetype.
	 */
	int shopType; // 服务网点 或者 店付保
	/**
	 * Replaced by ShopSearchReceiver with the searchDataList of each successful result broadcast.
	 */
	List searchResults;
	private RequestQueue requestManager;

	/**
	 * The map returned by KYApplication's getCache, changed in place by toggleFilter; keys are the
	 * filter codes at index 0 of LbsBranchSelectFragment's tables and values are the strings
	 * searchShops sends.
	 */
	private Map selectedFilters;
	private PopupWindow branchFilterPopup; // 网点服务类型弹出框
	private PopupWindow dianfubaoFilterPopup; // 店付保弹出框
	private RelativeLayout leftTitleLayout;
	private RelativeLayout rightTextLayout;
	private RelativeLayout rightImageLayout;
	private TextView etTitleView;
	private TextView titleView;
	private TextView rightTitleView;
	private RelativeLayout layoutRefuel, layoutRepairing, layoutStages, layoutLogistics, layoutDealer, layoutElse;
	private RelativeLayout directLayout, joinLayout;
	private CheckBox refuelCheckBox, repairingCheckBox, stagesCheckBox, logisticsCheckBox, dealerCheckBox, elseCheckBox;
	private CheckBox directCheckBox, joinCheckBox;

	/**
	 * Taken from the intent with 0 as the default; they are both the search position and the start
	 * point for navigation.
	 */
	private double latitude;
	private double longitude;
	private String position;
	/**
	 * Both are copied into the search URL as they are, and a missing extra is concatenated as the
	 * text "null".
	 */
	private String screenPosition;
	private String radius;

	/**
	 * Created in registerReceivers on each onStart, then unregistered and set to null in onStop.
	 */
	private BroadcastReceiver dataReceiver;
	private BroadcastReceiver cityReceiver;
	private BroadcastReceiver refreshReceiver;
	private BroadcastReceiver errorReceiver;

	ShopAddressAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_address);
		// Searches go through the application's shared request queue rather than a queue owned by
		// this screen.
		requestManager = KYApplication.getInstance().getRequestQueue();
		Intent intent = getIntent();
		// A missing extra defaults to 1, which means branch-service mode.
		shopType = intent.getIntExtra("shopType", 1);
		latitude = intent.getDoubleExtra("latitude", 0);
		longitude = intent.getDoubleExtra("longitude", 0);
		// e.g. 31.2 and 121.5 give "31.2,121.5".
		position = latitude + "," + longitude;
		screenPosition = intent.getStringExtra("screenPosition");
		radius = intent.getStringExtra("radius");
		// Filters have to be loaded before searchShops, which builds its type list from them; with
		// no cached filters the first search stops with a prompt and sends no request.
		selectedFilters = KYApplication.getInstance().getCache();
		initViews();

		searchShops();
	}

	/**
	 * Sets up the shared title bar: the editable title is hidden, the plain title shows the mode
	 * name, the right text button becomes the filter toggle and the right image button is hidden.
	 */
	public void initViews() {
		etTitleView = (TextView) findViewById(R.id.tv_et_title);
		etTitleView.setVisibility(View.INVISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setVisibility(View.VISIBLE);
		if (1 == shopType) {
			titleView.setText(R.string.lbs_service_type);
		} else {
			titleView.setText(R.string.lbs_service_dianfubao_type);
		}

		leftTitleLayout = (RelativeLayout) findViewById(R.id.rl_title_left);
		leftTitleLayout.setOnClickListener(this);

		rightTextLayout = (RelativeLayout) findViewById(R.id.rl_text_right);
		rightTextLayout.setVisibility(View.VISIBLE);
		rightTextLayout.setOnClickListener(this);

		rightTitleView = (TextView) findViewById(R.id.tv_right_title);
		rightTitleView.setText(R.string.filtrate);

		rightImageLayout = (RelativeLayout) findViewById(R.id.rl_image_right);
		rightImageLayout.setVisibility(View.INVISIBLE);

		emptyDataLayout = (LinearLayout) findViewById(R.id.ll_null_data);
		listView = (ListView) findViewById(R.id.lv_select);

	}

	/**
	 * Each call inflates a new popup and rebinds every row and checkbox field to it, so the fields
	 * always point at the latest popup and its state comes only from selectedFilters.
	 */
	public void showBranchFilterPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popview = layoutInflater.inflate(R.layout.layout_select_pop_filtrate_branch, null);
		layoutRefuel = (RelativeLayout) popview.findViewById(R.id.rl_refuel);
		layoutRepairing = (RelativeLayout) popview.findViewById(R.id.rl_repairing);
		layoutStages = (RelativeLayout) popview.findViewById(R.id.rl_stages);
		layoutLogistics = (RelativeLayout) popview.findViewById(R.id.rl_logistics);
		layoutDealer = (RelativeLayout) popview.findViewById(R.id.rl_dealer);
		layoutElse = (RelativeLayout) popview.findViewById(R.id.rl_else);
		layoutRefuel.setOnClickListener(this);
		layoutRepairing.setOnClickListener(this);
		layoutStages.setOnClickListener(this);
		layoutLogistics.setOnClickListener(this);
		layoutDealer.setOnClickListener(this);
		layoutElse.setOnClickListener(this);
		refuelCheckBox = (CheckBox) popview.findViewById(R.id.cb_refuel);
		repairingCheckBox = (CheckBox) popview.findViewById(R.id.cb_repairing);
		stagesCheckBox = (CheckBox) popview.findViewById(R.id.cb_stages);
		logisticsCheckBox = (CheckBox) popview.findViewById(R.id.cb_logistics);
		dealerCheckBox = (CheckBox) popview.findViewById(R.id.cb_dealer);
		elseCheckBox = (CheckBox) popview.findViewById(R.id.cb_else);

		// Rows are restored by the code at index 0 of each categories entry, the same key
		// toggleFilter stores under, so a reopened popup shows earlier choices.
		if (selectedFilters != null && selectedFilters.size() > 0) {
			restoreFilterState(refuelCheckBox, layoutRefuel, selectedFilters, LbsBranchSelectFragment.categories[0][0]);
			restoreFilterState(repairingCheckBox, layoutRepairing, selectedFilters, LbsBranchSelectFragment.categories[1][0]);
			restoreFilterState(stagesCheckBox, layoutStages, selectedFilters, LbsBranchSelectFragment.categories[2][0]);
			restoreFilterState(logisticsCheckBox, layoutLogistics, selectedFilters, LbsBranchSelectFragment.categories[3][0]);
			restoreFilterState(dealerCheckBox, layoutDealer, selectedFilters, LbsBranchSelectFragment.categories[4][0]);
			restoreFilterState(elseCheckBox, layoutElse, selectedFilters, LbsBranchSelectFragment.categories[5][0]);

		}
		// Full width and content height, dropped below the title; the right button reads Confirm
		// while it is open, and onDismiss changes it back.
		branchFilterPopup = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		branchFilterPopup.setOnDismissListener(this);
		branchFilterPopup.showAsDropDown(titleView);
		rightTitleView.setText(R.string.confirm);
	}

	/**
	 * Same flow as the branch popup, but with only the two store-type rows, keyed by
	 * storeTypes[i][0].
	 */
	public void showDianfubaoFilterPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popview = layoutInflater.inflate(R.layout.layout_select_pop_filtrate_dianfubao, null);
		directLayout = (RelativeLayout) popview.findViewById(R.id.rl_direct);
		joinLayout = (RelativeLayout) popview.findViewById(R.id.rl_join);
		directLayout.setOnClickListener(this);
		joinLayout.setOnClickListener(this);
		directCheckBox = (CheckBox) popview.findViewById(R.id.cb_direct);
		joinCheckBox = (CheckBox) popview.findViewById(R.id.cb_join);

		if (selectedFilters != null && selectedFilters.size() > 0) {
			restoreFilterState(directCheckBox, directLayout, selectedFilters, LbsBranchSelectFragment.storeTypes[0][0]);
			restoreFilterState(joinCheckBox, joinLayout, selectedFilters, LbsBranchSelectFragment.storeTypes[1][0]);
		}

		dianfubaoFilterPopup = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dianfubaoFilterPopup.setOnDismissListener(this);
		dianfubaoFilterPopup.showAsDropDown(titleView);
		rightTitleView.setText(R.string.confirm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns result code 3 with an empty intent and closes, the same as the back key.
		case R.id.rl_title_left:
			Intent data = new Intent();
			setResult(3, data);
			finish();
			break;
		case R.id.rl_refuel:
			// Each filter row flips its checkbox and its cache entry; index 0 of the table row is
			// the key and index 1 is the value sent to the server.
			toggleFilter(refuelCheckBox, layoutRefuel, LbsBranchSelectFragment.categories[0][0], LbsBranchSelectFragment.categories[0][1]);
			break;
		case R.id.rl_repairing:
			toggleFilter(repairingCheckBox, layoutRepairing, LbsBranchSelectFragment.categories[1][0], LbsBranchSelectFragment.categories[1][1]);
			break;
		case R.id.rl_stages:
			toggleFilter(stagesCheckBox, layoutStages, LbsBranchSelectFragment.categories[2][0], LbsBranchSelectFragment.categories[2][1]);
			break;
		case R.id.rl_logistics:
			toggleFilter(logisticsCheckBox, layoutLogistics, LbsBranchSelectFragment.categories[3][0], LbsBranchSelectFragment.categories[3][1]);
			break;
		case R.id.rl_dealer:
			toggleFilter(dealerCheckBox, layoutDealer, LbsBranchSelectFragment.categories[4][0], LbsBranchSelectFragment.categories[4][1]);
			break;
		case R.id.rl_else:
			toggleFilter(elseCheckBox, layoutElse, LbsBranchSelectFragment.categories[5][0], LbsBranchSelectFragment.categories[5][1]);
			break;
		case R.id.rl_direct:
			toggleFilter(directCheckBox, directLayout, LbsBranchSelectFragment.storeTypes[0][0], LbsBranchSelectFragment.storeTypes[0][1]);
			break;
		case R.id.rl_join:
			toggleFilter(joinCheckBox, joinLayout, LbsBranchSelectFragment.storeTypes[1][0], LbsBranchSelectFragment.storeTypes[1][1]);
			break;
		case R.id.rl_text_right:
			// The right button has two jobs: if this mode's popup is absent or hidden it opens it;
			// otherwise it acts as Confirm, searching and dismissing only when at least one filter
			// is selected, and with none selected the popup stays open and a toast asks for a
			// condition.
			if (1 == shopType) {
				if (branchFilterPopup == null || (branchFilterPopup != null && !branchFilterPopup.isShowing())) {
					showBranchFilterPopup();
				} else {
					if (selectedFilters != null && selectedFilters.size() > 0) {
						searchShops();
						branchFilterPopup.dismiss();
					} else {
						Toast.makeText(this, R.string.please_select_condition, Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				if (dianfubaoFilterPopup == null || (dianfubaoFilterPopup != null && !dianfubaoFilterPopup.isShowing())) {
					showDianfubaoFilterPopup();
				} else {
					if (selectedFilters != null && selectedFilters.size() > 0) {
						searchShops();
						dianfubaoFilterPopup.dismiss();
					} else {
						Toast.makeText(this, R.string.please_select_condition, Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 重写按下返回键的操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the caller always receives result code 3 instead of the
		// cancelled result a plain finish would give.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent data = new Intent();
			setResult(3, data);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The new state is taken from the checkbox, not the map: a checked row loses its highlight and
	 * its key, while an unchecked row is highlighted and stores key to value, replacing any
	 * earlier value under that key.
	 */
	private void toggleFilter(CheckBox checkBox, RelativeLayout layout, String key, String value) {
		if (checkBox.isChecked()) {
			layout.setBackgroundResource(R.color.color_comm_white);
			if (selectedFilters.containsKey(key)) {
				selectedFilters.remove(key);
			}
			checkBox.setChecked(false);
		} else {
			layout.setBackgroundResource(R.color.pop_select_background);
			selectedFilters.put(key, value);
			checkBox.setChecked(true);
		}
	}

	/**
	 * Only active rows get the highlight; inactive rows keep the background of the freshly
	 * inflated popup.
	 */
	private void restoreFilterState(CheckBox checkBox, RelativeLayout layout, Map filterMap, String key) {
		boolean active = filterMap.containsKey(key);
		checkBox.setChecked(active);
		if (active) {
			layout.setBackgroundResource(R.color.pop_select_background);
		}
	}

	/**
	 * Runs for both popups however they close, including after Confirm calls dismiss, so the label
	 * always returns to the filter text.
	 */
	@Override
	public void onDismiss() {
		rightTitleView.setText(R.string.filtrate);
	}

	private void searchShops() {
		showLoading();
		// Joins every value in selectedFilters with commas in the map's iteration order, e.g.
		// values "A" and "B" give "A,B", and a single value gives it with no comma.
		StringBuffer tempBuf = new StringBuffer();
		String shopTypes = null;
		if (selectedFilters != null && selectedFilters.size() > 0) {
			String temp = null;
			int i = 1;
			for (Iterator it = selectedFilters.entrySet().iterator(); it.hasNext();) {
				Map.Entry en = (Map.Entry) it.next();
				temp = (String) en.getValue();
				// i counts entries so that only the first value is written without a leading
				// comma.
				if (i > 1) {
					tempBuf.append("," + temp);
				} else {
					tempBuf.append(temp);
				}
				i++;
			}
			shopTypes = tempBuf.toString();
		} else {
			// No filters gives an empty string, which the check below turns into a toast instead
			// of a request.
			tempBuf.append("");
			shopTypes = tempBuf.toString();
		}

		if (TextUtils.isEmpty(shopTypes)) {
			// The loading indicator is hidden here because no response will come to hide it.
			hideLoading();
			Toast.makeText(this, R.string.please_select_condition, Toast.LENGTH_SHORT).show();
		} else {
			
			String searchUrl;
			// Branch mode sends the list as storeindustry and store-type mode as storetype; the
			// other parameters are the same in both.
			if (1 == shopType) {
				searchUrl = ApiUrls.searchUrl + "screenposition=" + screenPosition + "&position=" + position
						+ "&storeindustry=" + shopTypes + "&radius=" + radius + "&channel=ANDROID";
			} else {
				searchUrl = ApiUrls.searchUrl + "screenposition=" + screenPosition + "&position=" + position
						+ "&storetype=" + shopTypes + "&radius=" + radius + "&channel=ANDROID";
			}
			JsonObjectRequest searchShopRequest = StoreSearchRequestFactory.createStoreSearchRequest(this,
					searchUrl, 3, shopType);
			// The reply is not handled here; the screen reacts only to the local broadcasts that
			// registerReceivers listens for.
			requestManager.add(searchShopRequest);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registration is tied to the visible period, so a result broadcast while the screen is
		// stopped is not delivered to it.
		registerReceivers();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(dataReceiver);
		dataReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(cityReceiver);
		cityReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		refreshReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiver);
		errorReceiver = null;
	}

	@Override
	protected void onDestroy() {
		// Open popups are dismissed before the window goes away, because a showing PopupWindow is
		// attached to this activity's window.
		if (branchFilterPopup != null && branchFilterPopup.isShowing()) {
			branchFilterPopup.dismiss();
		}
		if (dianfubaoFilterPopup != null && dianfubaoFilterPopup.isShowing()) {
			dianfubaoFilterPopup.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * New receiver objects are made on each call, to match onStop dropping the old ones.
	 */
	private void registerReceivers() {
		IntentFilter dataFilter = new IntentFilter();
		dataFilter.addAction("com.kypay.search_lbs_data");
		dataReceiver = new ShopSearchReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(dataReceiver, dataFilter);

		IntentFilter errorFilter = new IntentFilter();
		errorFilter.addAction("com.kypay.search_lbs_error");
		errorReceiver = new ShopSearchErrorReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiver, errorFilter);
	}

	/**
	 * Starts navigation in the Baidu Maps app from the coordinates this screen was opened with,
	 * not a live location, to the given shop; if that app cannot navigate, the exception is only
	 * printed and the user sees nothing.
	 */
	public void openNavigation(double shopLat, double shopLong) {
		try {
			NaviParaOption para1 = new NaviParaOption();
			// 终点坐标
			LatLng endPt = new LatLng(shopLat, shopLong);
			para1.endName(getResources().getString(R.string.end));
			para1.endPoint(endPt);
			// 起点坐标
            LatLng startPt = new LatLng(latitude, longitude);
            para1.startName(getResources().getString(R.string.start));
            para1.startPoint(startPt);

			BaiduMapNavigation.openBaiduMapNavi(para1, this);

		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks a marker icon from an industry or store-type code; any unlisted code, including an
	 * empty one, gets the other icon, while a null code throws NullPointerException because the
	 * switch is on a String.
	 */
	void setTypeImage(ImageView markImage, String storeIndustry) {
		switch (storeIndustry) {
		// 加油
		case "KPC0007":
			markImage.setImageDrawable(getResources().getDrawable(R.drawable.shop_refuel_type));
			break;
		// 保养维修
		case "KPC0008":
			markImage.setImageDrawable(getResources().getDrawable(R.drawable.shop_repairing_type));
			break;
		// 分期
		case "KPC0010":
			markImage.setImageDrawable(getResources().getDrawable(R.drawable.shop_installment_type));
			break;
		// 物流
		case "KPC0005":
			markImage.setImageDrawable(getResources().getDrawable(R.drawable.shop_logistics_type));
			break;
		// 经销商
		case "KPC0033":
			markImage.setImageDrawable(getResources().getDrawable(R.drawable.shop_dealer_type));
			break;
		// 加盟
		case "franchisee":
			markImage.setImageDrawable(getResources().getDrawable(R.drawable.shop_join_type));
			break;
		// 直营
		case "guide":
			markImage.setImageDrawable(getResources().getDrawable(R.drawable.shop_direct_type));
			break;
		// 其他
		default:
			markImage.setImageDrawable(getResources().getDrawable(R.drawable.shop_else_type));
			break;
		}
	}

}
