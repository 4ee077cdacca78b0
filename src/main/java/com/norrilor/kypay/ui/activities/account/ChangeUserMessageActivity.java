/*
 * Shows an edit form for the signed-in user's store profile and saves it with a merchant-info
 * request. onCreate calls initViews, which wires the rows and queues a user-info request. The
 * receivers registered in onStart handle the user-info, list-loading and save results, and onStop
 * unregisters them. Tapping the industry or region row requests a list for the current currentType
 * and currentParentCode, and onItemClick applies the tapped entry, possibly requesting the next
 * region level. Saving reads the shared fields industryId, latitude, longitude and the region text
 * into one Payment with a nested Merchant.
 */
package com.norrilor.kypay.ui.activities.account;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.orders.Credential;
import com.norrilor.kypay.orders.Merchant;
import com.norrilor.kypay.orders.Payment;
import com.norrilor.kypay.orders.Session;
import com.norrilor.kypay.request.StoreRequestFactory;
import com.norrilor.kypay.request.UserInfoRequestFactory;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.lbssite.MapSelectAddressActivity;
import com.norrilor.kypay.ui.adapter.IndustryAdapter;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 修改用户信息界面
 */
public class ChangeUserMessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private RelativeLayout remarkLayout;
	/*** 修改按钮 */
	private Button submitButton;
	private SharedPreferences settingsPrefs;
	private StoreRequestFactory shopInfoApi;
	private RelativeLayout industryLayout;
	private ImageView backIcon;
	private BroadcastReceiver industrySuccessReceiver;
	private BroadcastReceiver industryFailReceiver;
	private BroadcastReceiver userSuccessReceiver;
	private BroadcastReceiver userFailReceiver;
	private BroadcastReceiver perfectSuccessReceiver;
	private BroadcastReceiver perfectFailReceiver;
	/**
	 * Selects which list is open: "KPC1001" for industries, "Region" for regions; onItemClick and
	 * the back handlers branch on it.
	 */
	String currentType;
	/**
	 * Parent of the list being shown; "-1" means the top level, and a region pick at that level
	 * replaces it with the picked entry's password to request children.
	 */
	String currentParentCode;
	/**
	 * Filled together with longitude from the map screen's result; both must be non-empty to reach
	 * the saved Merchant.
	 */
	String latitude;
	String longitude;
	TextView industryContent;
	TextView addressContent;
	EditText shopNameEdit;
	TextView titleView;
	TextView detailAddressView;
	EditText phoneEdit;
	EditText introduceEdit;
	IndustryAdapter listAdapter;
	/**
	 * Entries are cast to Session in onItemClick; while non-null below the top level, a tap
	 * appends that session id to the region text and then the list is cleared to null.
	 */
	ArrayList subItems;
	/**
	 * Entries are cast to Credential: getUsername supplies the shown text and getPassword the id
	 * or parent code of the picked row.
	 */
	LinkedList listItems;
	/**
	 * Password of the picked industry Credential; sent as the Payment method on save.
	 */
	String industryId;
	private TextView addressLabel;
	ListView listView;
	SharedPreferences userPrefs;

	/**
	 * Shows the loading indicator and queues the user-info request on the application-wide Volley
	 * queue; called at the end of initViews.
	 */
	private void loadUserInfo() {
		showLoading();
		RequestQueue requestQueue = KYApplication.getInstance().getRequestQueue();
		requestQueue.add(UserInfoRequestFactory.newUserInfoRequest(this));
	}

	TextView rightTitle;

	/**
	 * Builds a new receiver pair for each of three flows (industry list, profile save, user info)
	 * on the local broadcast manager; onStop unregisters all six, so every onStart/onStop cycle
	 * registers exactly one set.
	 */
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter("com.kypay.industry.success");
		industrySuccessReceiver = new IndustryLoadReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(industrySuccessReceiver, intentFilter);
		intentFilter = new IntentFilter("com.kypay.industry.fail");
		industryFailReceiver = new IndustryPanelResetReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(industryFailReceiver, intentFilter);
		intentFilter = new IntentFilter("com.kypay.perfectmessage.success");
		perfectSuccessReceiver = new SaveProfileReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(perfectSuccessReceiver, intentFilter);
		intentFilter = new IntentFilter("com.kypay.perfectmessage.fail");
		perfectFailReceiver = new ProfileUpdateFailReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(perfectFailReceiver, intentFilter);
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.kypay.user.success");
		userSuccessReceiver = new ProfileFillReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(userSuccessReceiver, intentFilter);
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.kypay.user.fail");
		userFailReceiver = new ProfileLoadFailReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(userFailReceiver, intentFilter);
	}

	/**
	 * Must run after setContentView because every lookup targets the inflated layout; it ends by
	 * firing loadUserInfo.
	 */
	public void initViews() {
		shopInfoApi = new StoreRequestFactory();
		industryLayout = (RelativeLayout) findViewById(R.id.rl_industry);
		industryLayout.setOnClickListener(this);
		View image = findViewById(R.id.frozen_capital_arrows_icon);
		image.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.affirm_payment);
		submitButton.setOnClickListener(this);
		findViewById(R.id.rl_manage_address).setOnClickListener(this);
		addressContent = (TextView) findViewById(R.id.tv_address_content);
		addressLabel = (TextView) findViewById(R.id.tv_address);
		industryContent = (TextView) findViewById(R.id.tv_industry_content);
		listView = (ListView) findViewById(R.id.lv_content);
		listView.setOnItemClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_center_title);
		titleView.setText(getResources().getString(R.string.change_user_information));
		backIcon = (ImageView) findViewById(R.id.iv_left_back);
		backIcon.setOnClickListener(this);
		shopNameEdit = (EditText) findViewById(R.id.et_shop_name);
		detailAddressView = (TextView) findViewById(R.id.tv_detail_address_content);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		introduceEdit = (EditText) findViewById(R.id.et_business_introduce);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_shop_name);
		RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.rl_phone);
		RelativeLayout layout3 = (RelativeLayout) findViewById(R.id.rl_manage_address);
		RelativeLayout layout4 = (RelativeLayout) findViewById(R.id.rl_detail_address);
		layout4.setOnClickListener(this);
		layout4.setOnClickListener(this);
		remarkLayout = (RelativeLayout) findViewById(R.id.rl_remark);
		// A stored account type of "regular", in any letter case, hides the shop-name, phone,
		// region, detail-address and remark rows with their separators; the save handler repeats
		// this check to pick its validation.
		String string = KYApplication.getInstance().getPrefs().getString("type", "");
		if ("regular".equalsIgnoreCase(string)) {
			layout.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);
			layout3.setVisibility(View.GONE);
			layout4.setVisibility(View.GONE);
			remarkLayout.setVisibility(View.GONE);
			findViewById(R.id.line_top).setVisibility(View.GONE);
			findViewById(R.id.shop_name_industry_spacing).setVisibility(View.GONE);
			findViewById(R.id.line_industry).setVisibility(View.GONE);
			findViewById(R.id.line_phone).setVisibility(View.GONE);
			findViewById(R.id.line_address).setVisibility(View.GONE);
			findViewById(R.id.line_top_address_remark).setVisibility(View.GONE);
			findViewById(R.id.address_remark_spacing).setVisibility(View.GONE);
			findViewById(R.id.line_buttom_address_remark).setVisibility(View.GONE);
			findViewById(R.id.phone_address_spacing).setVisibility(View.GONE);
			findViewById(R.id.engaged_industry_line).setVisibility(View.GONE);
		}
		// The right-hand title text is the save action and routes to the tv_right_title case of
		// onClick.
		rightTitle = (TextView) findViewById(R.id.tv_right_title);
		rightTitle.setText(getResources().getString(R.string.save));
		rightTitle.setVisibility(View.VISIBLE);
		rightTitle.setOnClickListener(this);
		loadUserInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 matches the map picker started from the detail-address row; any returned
		// data is applied whatever resultCode is, and an absent intent leaves the coordinates
		// untouched.
		if (requestCode == 2) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				latitude = bundle.getString("latitude");
				longitude = bundle.getString("longitude");
				String address = bundle.getString("address");
				detailAddressView.setText(address);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the top-level industry list: type "KPC1001", parent "-1"; the title is changed
			// so the back handlers know to restore it.
			case R.id.rl_industry:
				if (CommonUtils.checkNetworkAndPrompt(this)) {
					titleView.setText(getResources().getString(R.string.fill_info_top_industry));
					showLoading();
					currentType = "KPC1001";
					currentParentCode = "-1";
					JsonArrayRequest request = shopInfoApi.createIndustryRequest(this, currentType, currentParentCode);
					KYApplication.getInstance().getRequestQueue().add(request);
				} else {
					ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
				}
				break;
			// Starts the region chain at the top level; later taps in onItemClick walk down from
			// here.
			case R.id.rl_manage_address:
				if (CommonUtils.checkNetworkAndPrompt(this)) {
					titleView.setText(getResources().getString(R.string.fill_info_top_location));
					showLoading();
					currentType = "Region";
					currentParentCode = "-1";
					JsonArrayRequest request = shopInfoApi.createIndustryRequest(this, currentType, currentParentCode);
					KYApplication.getInstance().getRequestQueue().add(request);
				} else {
					ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
				}
				break;
			case R.id.rl_detail_address:
				Intent intent = new Intent(this, MapSelectAddressActivity.class);
				startActivityForResult(intent, 2);
				break;
			case R.id.iv_left_back:
				// With the list open, back only closes it; for regions the half-built address text
				// is cleared so a partial chain is never saved.
				if (listView.getVisibility() == View.VISIBLE) {
					listView.setVisibility(View.GONE);
					if ("Region".equals(currentType)) {
						addressContent.setText("");
					}
					rightTitle.setVisibility(View.VISIBLE);
					titleView.setText(getResources().getString(R.string.change_user_information));
				} else {
					finish();
				}
				break;
			// Nothing is validated or sent without a network connection; the toast is shown and
			// the case ends.
			case R.id.tv_right_title:
				if (!CommonUtils.checkNetworkAndPrompt(this)) {
					ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
					break;
				}
				String string = KYApplication.getInstance().getPrefs().getString("type", "");
				// Regular accounts need only an industry; an empty industry text stops the save.
				if ("regular".equalsIgnoreCase(string)) {
					if (industryContent.getText().toString().trim().isEmpty()) {
						// The duration 0 is Toast.LENGTH_SHORT.
						Toast.makeText(this, getResources().getString(R.string.can_ignore_not_null), 0).show();
						break;
					}
					showLoading();
					String id = KYApplication.getInstance().getPrefs().getString("id", "");
					Payment payment = new Payment();
					Merchant merchant = new Merchant();
					// userPrefs is assigned in onCreate after initViews, which is safe here
					// because a click can only arrive after onCreate returns.
					payment.setReference(userPrefs.getString("userName", ""));
					payment.setStatus(shopNameEdit.getText().toString());
					// The stored primary phone passes through decodeWithTestKey; concatenating
					// with "" yields a String, and a null result would become the text "null".
					payment.setCurrency(CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPrefs().getString("primary_phone", "")) + "");
					payment.setBankCode("");
					payment.setChannel("");
					payment.setMethod(industryId);
					payment.setAmount("");
					payment.setBankNo(introduceEdit.getText().toString());
					// commit writes the description synchronously before the request is queued.
					KYApplication.getInstance().getPrefs().edit().putString("description", introduceEdit.getText().toString()).commit();
					// Coordinates are attached only when both exist, so without a map pick the
					// Merchant carries no street or zip.
					if (TextUtils.isEmpty(latitude) == false && TextUtils.isEmpty(longitude) == false) {
						merchant.setStreet(latitude);
						merchant.setZip(longitude);
					}
					// Region text is "code,name": for "A,B" the store code is "A" and the store
					// name "B"; without a comma the whole text is the code and the name is "".
					if (addressContent.getText() != null && !"".equals(addressContent.getText().toString())) {
						if (addressContent.getText().toString().contains(",")) {
							merchant.setStoreName(addressContent.getText().toString().substring(addressContent.getText().toString().indexOf(",") + 1, addressContent.getText().toString().length()));
							merchant.setStoreCode(addressContent.getText().toString().substring(0, addressContent.getText().toString().indexOf(",")));
						} else {
							merchant.setStoreCode(addressContent.getText().toString());
							merchant.setStoreName("");
						}
					}
					payment.setMerchant(merchant);
					KYApplication.getInstance().getRequestQueue().add(StoreRequestFactory.createMerchantInfoRequest(this, id, payment));
				} else {
					// Non-regular accounts are checked in order: shop name, its length, industry,
					// region, detail address, description; the first failure shows a toast and
					// stops.
					if (shopNameEdit.getText().toString().trim().isEmpty()) {
						ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.fill_info_store_name_not_null));
						break;
					}
					// A trimmed name of one character is rejected; "Ab" passes.
					if (shopNameEdit.getText().toString().trim().length() < 2) {
						ToastUtils.showShortToast("请输入2-20位店铺名称");
						break;
					}
					if (industryContent.getText().toString().trim().isEmpty()) {
						ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.can_ignore_not_null));
						break;
					}
					if (addressContent.getText().toString().trim().isEmpty()) {
						ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.fill_info_top_location_not_null));
						break;
					}
					if (detailAddressView.getText().toString().trim().isEmpty()) {
						ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.please_choose_address));
						break;
					}
					// The description is not trimmed, so text made only of spaces passes this
					// check.
					if (introduceEdit.getText().toString().isEmpty()) {
						ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.please_input_describe));
						break;
					}
					showLoading();
					String id = KYApplication.getInstance().getPrefs().getString("id", "");
					Payment payment = new Payment();
					Merchant merchant = new Merchant();
					payment.setReference(userPrefs.getString("userName", ""));
					payment.setStatus(shopNameEdit.getText().toString());
					payment.setCurrency(CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPrefs().getString("primary_phone", "")) + "");
					// Unlike the regular path, the phone field is sent as the bank code and the
					// detail address as the city.
					payment.setBankCode(phoneEdit.getText().toString());
					payment.setChannel("");
					payment.setMethod(industryId);
					payment.setBankNo(introduceEdit.getText().toString());
					if (TextUtils.isEmpty(latitude) == false && TextUtils.isEmpty(longitude) == false) {
						merchant.setStreet(latitude);
						merchant.setZip(longitude);
					}
					merchant.setCity(detailAddressView.getText().toString());
					if (addressContent.getText() != null && !"".equals(addressContent.getText().toString())) {
						if (addressContent.getText().toString().contains(",")) {
							merchant.setStoreName(addressContent.getText().toString().substring(addressContent.getText().toString().indexOf(",") + 1, addressContent.getText().toString().length()));
							merchant.setStoreCode(addressContent.getText().toString().substring(0, addressContent.getText().toString().indexOf(",")));
						} else {
							merchant.setStoreCode(addressContent.getText().toString());
							merchant.setStoreName("");
						}
					}
					payment.setMerchant(merchant);
					KYApplication.getInstance().getRequestQueue().add(StoreRequestFactory.createMerchantInfoRequest(this, id, payment));
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_change_user_message);
		initViews();
		userPrefs = KYApplication.getInstance().getPrefs();
		settingsPrefs = KYApplication.getInstance().getSettingsPrefs();
	}

	/**
	 * The tapped position indexes listItems, and subItems in the appended-region case.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listItems != null && !"".equals(listItems)) {
			// viewText is null when subItems exists below the top level; otherwise it is the
			// tapped Credential's username.
			String viewText = subItems != null && !"-1".equals(currentParentCode) ? null : ((Credential) listItems.get(position)).getUsername();
			// An industry pick fills the text and industryId and closes the list in one step.
			if (currentType.equals("KPC1001")) {
				industryContent.setText(viewText);
				industryId = ((Credential) listItems.get(position)).getPassword();
				listView.setVisibility(View.GONE);
				rightTitle.setVisibility(View.VISIBLE);
				titleView.setText(getResources().getString(R.string.change_user_information));
			} else {
				// Below the top level the pick ends the region chain: it either sets the text or
				// appends ",sessionId" to the text already chosen at the top level.
				if (!currentParentCode.equals("-1")) {
					if (subItems == null) {
						addressContent.setText(viewText);
						listView.setVisibility(View.GONE);
						rightTitle.setVisibility(View.VISIBLE);
					} else {
						((Session) subItems.get(position)).getSessionId();
						addressContent.setText(addressContent.getText().toString() + "," + ((Session) subItems.get(position)).getSessionId());
						listView.setVisibility(View.GONE);
						rightTitle.setVisibility(View.VISIBLE);
						subItems = null;
					}
					titleView.setText(getResources().getString(R.string.change_user_information));
				} else {
					// At the top level the picked entry's password becomes the parent code, the
					// child request is queued and the list stays open, so the next tap lands in
					// the branch above.
					currentType = "Region";
					currentParentCode = ((Credential) listItems.get(position)).getPassword();
					showLoading();
					JsonArrayRequest request = shopInfoApi.createIndustryRequest(this, currentType, currentParentCode);
					KYApplication.getInstance().getRequestQueue().add(request);
					addressContent.setText(viewText);
				}
			}
		}
	}

	/**
	 * Repeats the back-arrow logic for the hardware key and returns true for every back key-down
	 * so the system does not also finish the activity; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (listView.getVisibility() == View.VISIBLE) {
				listView.setVisibility(View.GONE);
				rightTitle.setVisibility(View.VISIBLE);
				titleView.setText(getResources().getString(R.string.change_user_information));
				if ("Region".equals(currentType)) {
					addressContent.setText("");
				}
			} else {
				finish();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Receivers are registered before super.onStart so they are in place for results of requests
	 * sent while the screen is visible.
	 */
	@Override
	public void onStart() {
		registerReceivers();
		super.onStart();
	}

	/**
	 * Each receiver is unregistered and its field nulled; registerReceivers makes new instances on
	 * the next start.
	 */
	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(industrySuccessReceiver);
		industrySuccessReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(industryFailReceiver);
		industryFailReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(perfectSuccessReceiver);
		perfectSuccessReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(perfectFailReceiver);
		perfectFailReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(userFailReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(userSuccessReceiver);
		userFailReceiver = null;
		userSuccessReceiver = null;
	}
}
