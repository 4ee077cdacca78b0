/*
 * Collects the details a newly registered merchant must complete and submits them, with a short
 * form for a regular merchant and a longer one for a company, chosen by the "type" intent extra.
 * The industry and region pickers share one ListView. A tap sends a list request through
 * StoreRequestFactory on the application request queue, and onItemClick writes the choice back
 * into the form. Replies come in as local broadcasts to receivers that are added in onResume and
 * removed in onStop. The submit button checks each field in turn, maps the values onto Payment and
 * Merchant objects, and queues UserApi.createMerchantRequest.
 */
package com.norrilor.kypay.ui.activities.perfect;

import com.android.volley.toolbox.JsonArrayRequest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.norrilor.kypay.request.UserApi;
import com.norrilor.kypay.util.ToastUtils;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.ui.adapter.IndustryAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 完善信息页面
 */
public class NewPerfectMessageActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 登录状态的preference
	 */
	SharedPreferences loginPrefs;

	/**
	 * Application-wide preferences, fetched in onCreate alongside loginPrefs.
	 */
	SharedPreferences appPrefs;

	/**
	 * 行业分类的BroadcastReceiver
	 */
	private BroadcastReceiver industrySuccessReceiver;
	/**
	 * 行业分类失败
	 */
	private BroadcastReceiver industryFailReceiver;
	/**
	 * 保存信息成功
	 */
	private BroadcastReceiver perfectSuccessReceiver;
	/**
	 * 保存信息失败
	 */
	private BroadcastReceiver perfectFailReceiver;

	/**
	 * Holds the person's name for a regular merchant and the company name otherwise, because
	 * initViews changes the label and hint to match the type.
	 */
	private EditText nameInput;

	/**
	 * Holds the ID card number for a regular merchant or the business licence number for a
	 * company; the two types validate it differently in onClick.
	 */
	private EditText cardInput;

	/**
	 * 商户地址
	 */
	TextView addressText;
	/**
	 * 选择的行业
	 */
	TextView industryText;
	/**
	 * Code of the chosen industry, taken from getPassword of the tapped Credential; it is set
	 * together with industryText and sent as the payment method.
	 */
	String industryCode;
	/**
	 * 列表栏
	 */
	ListView listView;
	/**
	 * 列表适配器
	 */
	IndustryAdapter listAdapter;

	/**
	 * 标题栏
	 */
	TextView titleText;
	/**
	 * 提交按钮
	 */
	private Button submitButton;

	/**
	 * Required only for a company; it is sent as the payment status, and changes to it re-run
	 * onTextChanged.
	 */
	EditText shopNameInput;

	/**
	 * Filled by the user or from the "address" extra in onActivityResult. A regular merchant sends
	 * it as the merchant city, a company as the detail address.
	 */
	EditText detailAddressInput;

	/**
	 * Optional; it is sent as the bank code only for a company.
	 */
	EditText phoneInput;

	/**
	 * Must be non-empty for a company and is sent as the bank number; it is not checked for a
	 * regular merchant.
	 */
	EditText introduceInput;

	/**
	 * 商户类型 REGULAR-普通商户，其他为企业商户
	 */
	private String userType;

	/**
	 * Label of cardInput, which reads as an ID card number for a regular merchant.
	 */
	private TextView cardLabel;

	/**
	 * Label of nameInput, switched to a company-name label for companies.
	 */
	private TextView nameLabel;
	/**
	 * Builds the list requests for both pickers from a category key and a parent id.
	 */
	private StoreRequestFactory requestFactory;
	/**
	 * keyCode
	 */
	String categoryKey;
	/**
	 * parentId
	 */
	String parentId;
	/**
	 * 列表数据
	 */
	LinkedList items;

	/**
	 * When non-null and parentId is not "-1", a tap appends the chosen Session's id to the
	 * address, and this list is then cleared so that the next tap uses items again.
	 */
	ArrayList subItems;

	/**
	 * Set with longitude from the result in onActivityResult; both must be non-empty before either
	 * is sent.
	 */
	private String latitude;

	private String longitude;

	/**
	 * 在onResume中调用，注册接收服务器的返回信息的广播
	 */
	private void registerReceivers() {
		// Reused for each of the four actions registered below.
		IntentFilter intentFilter;

		// 行业列表
		intentFilter = new IntentFilter("com.kypay.industry.success");
		// Receivers are registered in onResume and unregistered in onStop. A set still registered
		// from an earlier onResume is kept, so a second set is never added.
		if (industrySuccessReceiver != null) {
			// Returning here skips all four registrations, so the check on this one receiver
			// stands for the whole set, which onStop clears together.
			return;
		}
		// Each receiver is given this activity so that it can update the list and form when its
		// broadcast arrives.
		industrySuccessReceiver = new PerfectIndustryReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(industrySuccessReceiver, intentFilter);

		// 注册行业分类列表失败的广播接收器
		intentFilter = new IntentFilter("com.kypay.industry.fail");
		// Registered for the list-failure action, so a failed industry or region fetch reaches
		// this activity as well.
		industryFailReceiver = new PerfectHideListReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(industryFailReceiver, intentFilter);

		// 保存success
		intentFilter = new IntentFilter("com.kypay.perfectmessage.success");
		// Paired with the failure receiver below; a submit from onClick ends in one of these two
		// actions.
		perfectSuccessReceiver = new PerfectSaveSuccessReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(perfectSuccessReceiver, intentFilter);

		// save fail
		intentFilter = new IntentFilter("com.kypay.perfectmessage.fail");
		perfectFailReceiver = new PerfectSaveFailReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(perfectFailReceiver, intentFilter);
	}

	/**
	 * 文字内容改变之前方法
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * 文字内容改变的方法
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
							  int count) {
		// The watcher is attached only to addressText and shopNameInput. A regular merchant needs
		// just an industry, while a company also needs shop name, region and detail address. This
		// method only enables the button and changes its text colour.
		if (!industryText.getText().toString().isEmpty() && "regular".equalsIgnoreCase(userType)) {
			submitButton.setClickable(true);
			submitButton.setTextColor(Color.parseColor("#ffffff"));
		} else if (!industryText.getText().toString().isEmpty() && !shopNameInput.getText().toString().isEmpty()
				&& !addressText.getText().toString().isEmpty() && !detailAddressInput.getText().toString().isEmpty()) {
			submitButton.setClickable(true);
			submitButton.setTextColor(Color.parseColor("#ffffff"));
		}

	}

	/**
	 * 文字内容改变后方法
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 列表项的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (items != null) {
			// The display name comes from items only when subItems is null or parentId is "-1"; in
			// the sub-list case name stays null and the Session id is used instead.
			String name = subItems != null && !"-1".equals(parentId) ? null : ((Credential) items.get(position)).getUsername();
			// "KPC1001" is the key that the industry row sets, so this branch finishes an industry
			// pick; every other key is a region pick.
			if ("KPC1001".equals(categoryKey)) {
				industryText.setText(name);
				// The Credential's password field carries the code that is submitted, while its
				// username is what the user sees.
				industryCode = ((Credential) items.get(position)).getPassword();
				listView.setVisibility(View.GONE);
				titleText.setText(getResources().getString(R.string.register_finish_reg));
			} else {
				// A parentId other than "-1" means this tap is in a second-level region list, so
				// the pick is complete.
				if (!"-1".equals(parentId)) {
					if (subItems == null) {
						addressText.setText(name);
						listView.setVisibility(View.GONE);
						titleText.setText(getResources().getString(R.string.register_finish_reg));
					} else {
						((Session) subItems.get(position)).getSessionId();
						// The address becomes "first,second"; for example, "A" plus session id "B"
						// gives "A,B", which onClick later splits at the first comma.
						addressText.setText(addressText.getText().toString() + "," + ((Session) subItems.get(position)).getSessionId());
						listView.setVisibility(View.GONE);
						titleText.setText(getResources().getString(R.string.register_finish_reg));
						subItems = null;
					}
				} else {
					// A top-level region tap does not close the list. It requests the children of
					// the tapped entry, keyed by its password field, and writes the parent name
					// now so the child can be appended.
					categoryKey = "Region";
					parentId = ((Credential) items.get(position)).getPassword();
					showLoading();
					JsonArrayRequest request = requestFactory.createIndustryRequest(this, categoryKey, parentId);
					KYApplication.getInstance().getRequestQueue().add(request);
					addressText.setText(name);
				}
			}
		}
	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down phase of Back is handled, so one press acts once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (listView.getVisibility() == View.VISIBLE) {
				listView.setVisibility(View.GONE);
				titleText.setText(getResources().getString(R.string.register_finish_reg));
				// For region picks the partial parent name written in onItemClick is cleared, so a
				// half-finished pick leaves no address behind.
				if ("Region".equals(categoryKey)) {
					addressText.setText("");
				}
				return true;
			} else {
				// Leaving the form from here sets "isLogin" to false and goes back to the login
				// screen, so the form must be finished in one visit.
				loginPrefs.edit().putBoolean("isLogin", false).commit();
				startActivity(new Intent(NewPerfectMessageActivity.this, LoginActivity.class));
				finish();
			}
		}
		// Reached for other keys and after the logout branch; a Back press that only closed the
		// list returned true above.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 各控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.affirm_payment: // 提交按钮的点击事件
				// 检查网络是否连接
				boolean isNetConnected = CommonUtils.checkNetworkAndPrompt(this);
				// Every check below returns at its first failure and shows a toast, so only one
				// problem is reported per tap.
				if (isNetConnected) {
					// 判断用户的类型
					if ("REGULAR".equalsIgnoreCase(userType)) {
						// 判断姓名不能为空
						if (nameInput.getText().toString().trim().isEmpty()) {
							ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.name_not_null));
							return;
						}

						// 判断姓名中不能包含非法字符
						if (CommonUtils.isValidName(nameInput.getText().toString().trim()) || nameInput.getText().toString().contains(" ")) {
							ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.username_not_contains_character));
							return;
						}

						// 判断姓名不能小于两个字符
						if (nameInput.getText().toString().length() < 2) {
							ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.username_not_contains_two));
							return;
						}

						// 判断身份证不能为空
						if (cardInput.getText().toString().trim().isEmpty()) {
							ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.card_not_null));
							return;
						}
						// 判断身份证是否合法
						try {
							// A non-empty result is shown to the user as the error text and blocks
							// the submit. A ParseException is printed and also blocks the submit.
							if (!"".equals(CommonUtils.encodeString(cardInput.getText().toString()))) {
								Toast.makeText(getApplicationContext(), CommonUtils.encodeString(cardInput.getText().toString()), Toast.LENGTH_SHORT).show();
								return;
							}


						} catch (ParseException e) {
							e.printStackTrace();
							return;
						}

						// 判断选择的行业不能为空
						if (industryText.getText().toString().trim().isEmpty()) {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.can_ignore_not_null), Toast.LENGTH_SHORT).show();
							return;
						}


						// 显示出loading框
						showLoading();
						// Field mapping for a regular merchant: reference is the name, description
						// the ID number, status the shop name, method the industry code; bank
						// code, channel and amount are empty.
						Payment paymentItem = new Payment();
						Merchant merchant = new Merchant();
						paymentItem.setReference(nameInput.getText().toString());
						paymentItem.setDescription(cardInput.getText().toString());
						paymentItem.setStatus(shopNameInput.getText().toString());
						paymentItem.setBankCode("");
						paymentItem.setChannel("");
						paymentItem.setMethod(industryCode);
						paymentItem.setAmount("");
						// Coordinates go into street and zip only when both values are present, so
						// one without the other sends neither.
						if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
							merchant.setStreet(latitude);
							merchant.setZip(longitude);
						}
						// The address is split at the first comma. "A,B" gives store code "A" and
						// store name "B", "A,B,C" gives "A" and "B,C", and "A" alone gives code
						// "A" with an empty name.
						if (addressText.getText() != null && !"".equals(addressText.getText().toString())) {
							if (addressText.getText().toString().contains(",")) {
								merchant.setStoreName(addressText.getText().toString().substring(addressText.getText().toString().indexOf(",") + 1, addressText.getText().toString().length()));
								merchant.setStoreCode(addressText.getText().toString().substring(0, addressText.getText().toString().indexOf(",")));
							} else {
								merchant.setStoreCode(addressText.getText().toString());
								merchant.setStoreName("");
							}
							merchant.setCity(detailAddressInput.getText().toString());
						}
						paymentItem.setMerchant(merchant);
						// The type string passed here is "REGULAR", matching the branch test
						// above.
						KYApplication.getInstance().getRequestQueue().add(UserApi.createMerchantRequest(this, paymentItem, "REGULAR"));
					} else {
						// 判断企业名称不能为空
						if (nameInput.getText().toString().trim().isEmpty()) {
							ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.name_not_null));
							return;
						}

						// 判断企业名称中不能包含非法字符
						if (CommonUtils.isValidName(nameInput.getText().toString().trim()) || nameInput.getText().toString().contains(" ")) {
							ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.username_not_contains_character));
							return;
						}
						// 判断企业名称不能小于两个字符
						if (nameInput.getText().toString().length() < 2) {
							ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.username_not_contains_two));
							return;
						}


						// 判断营业执照不能为空
						if (cardInput.getText().toString().trim().isEmpty()) {
							ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.company_name_not_null));
							return;
						}
						// 判断营业执照长度必须为15或18位
						if (cardInput.getText().toString().trim().length() != 15 && cardInput.getText().toString().trim().length() != 18) {
							ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.company_card_length_not_legal));
							return;
						}

						// 判断店铺名称不能为空
						if (shopNameInput.getText().toString().trim().isEmpty()) {
							ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.fill_info_store_name_not_null));
							return;
						}

						// 判断所选行业不能为空
						if (industryText.getText().toString().trim().isEmpty()) {
							ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.can_ignore_not_null));
							return;
						}

						// 判断地址不能为空
						if (addressText.getText().toString().trim().isEmpty()) {
							ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.fill_info_top_location_not_null));
							return;
						}

						// 判断详细地址不能为空
						if (detailAddressInput.getText().toString().trim().isEmpty()) {
							// This message is a literal string, not a resource, so it is not
							// localised like the others.
							ToastUtils.showShortToast("请输入详细地址");
							return;
						}
						// This check uses no trim, so an introduction made only of spaces passes.
						if (introduceInput.getText().toString().isEmpty()) {
							ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.please_input_describe));
							return;
						}
						// 显示出loading框
						showLoading();
						// Field mapping for a company: reference is the company name, status the
						// shop name, bank code the phone, amount the licence number, method the
						// industry code.
						Payment paymentItem = new Payment();
						Merchant merchant = new Merchant();
						paymentItem.setReference(nameInput.getText().toString());
						paymentItem.setStatus(shopNameInput.getText().toString());
						paymentItem.setBankCode(phoneInput.getText().toString());
						paymentItem.setChannel("");
						paymentItem.setMethod("" + industryCode);
						paymentItem.setAmount(cardInput.getText().toString());
						if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
							merchant.setStreet(latitude);
							merchant.setZip(longitude);
						}
						if (addressText.getText() != null && !"".equals(addressText.getText().toString())) {
							if (addressText.getText().toString().contains(",")) {
								merchant.setStoreName(addressText.getText().toString().substring(addressText.getText().toString().indexOf(",") + 1, addressText.getText().toString().length()));
								merchant.setStoreCode(addressText.getText().toString().substring(0, addressText.getText().toString().indexOf(",")));
							} else {
								merchant.setStoreCode(addressText.getText().toString());
								merchant.setStoreName("");
							}
							// The same comma split as the regular branch, but the detail text goes
							// to detailAddress rather than city.
							merchant.setDetailAddress(detailAddressInput.getText().toString());
						}
						paymentItem.setBankNo(introduceInput.getText().toString());
						paymentItem.setMerchant(merchant);
						// Sent with "COMPANY"; any userType that is not "REGULAR" ends here.
						KYApplication.getInstance().getRequestQueue().add(UserApi.createMerchantRequest(this, paymentItem, "COMPANY"));
					}
				} else {
					ToastUtils.showShortToast(this.getResources().getString(R.string.please_check_network));
				}
				return;

			// Resets the picker to the industry category at the root, marked by parentId "-1".
			case R.id.rl_industry: // 行业分类的点击事件
				isNetConnected = CommonUtils.checkNetworkAndPrompt(this);
				if (isNetConnected) {
					// 点击选择按钮，显示列表
					// 显示出loading框
					showLoading();
					categoryKey = "KPC1001";
					parentId = "-1";
					JsonArrayRequest request = requestFactory.createIndustryRequest(this, categoryKey, parentId);
					KYApplication.getInstance().getRequestQueue().add(request);
				} else {
					ToastUtils.showShortToast(this.getResources().getString(R.string.please_check_network));
				}
				return;
			// Starts a region pick at the root. The first tap in onItemClick then loads the second
			// level.
			case R.id.rl_manage_address:
				isNetConnected = CommonUtils.checkNetworkAndPrompt(this);
				if (isNetConnected) {
					// 显示出loading框
					showLoading();
					categoryKey = "Region";
					parentId = "-1";
					JsonArrayRequest request = requestFactory.createIndustryRequest(this, categoryKey, parentId);
					KYApplication.getInstance().getRequestQueue().add(request);
				} else {
					ToastUtils.showShortToast(this.getResources().getString(R.string.please_check_network));
				}
				return;
			// The title-bar back icon mirrors the Back key, but here the address text is not
			// cleared when the list is closed.
			case R.id.iv_left_back:
				if (listView.getVisibility() == View.VISIBLE) {
					listView.setVisibility(View.GONE);
					titleText.setText(getResources().getString(R.string.register_finish_reg));
				} else {
					loginPrefs.edit().putBoolean("isLogin", false).commit();
					startActivity(new Intent(NewPerfectMessageActivity.this, LoginActivity.class));
					finish();
				}
				return;
		}
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		findViewById(R.id.rl_industry).setOnClickListener(this);
		findViewById(R.id.frozen_capital_arrows_icon).setOnClickListener(this);
		// 完成注册按钮
		submitButton = (Button) findViewById(R.id.affirm_payment);
		submitButton.setOnClickListener(this);
		// 管理地址按钮
		findViewById(R.id.rl_manage_address).setOnClickListener(this);
		// 实际地址
		addressText = (TextView) findViewById(R.id.tv_address_content);
		// Only the address text and shop name drive onTextChanged; changes in other fields do not
		// enable the submit button.
		addressText.addTextChangedListener(this);
		// 选择的行业
		industryText = (TextView) findViewById(R.id.tv_industry_content);
		nameLabel = (TextView) findViewById(R.id.tv_name);
		nameInput = (EditText) findViewById(R.id.et_name);
		cardLabel = (TextView) findViewById(R.id.tv_card);
		cardInput = (EditText) findViewById(R.id.et_card);
		// 列表栏
		listView = (ListView) findViewById(R.id.lv_content);
		listView.setOnItemClickListener(this);
		// 标题栏
		titleText = (TextView) findViewById(R.id.tv_center_title);
		titleText.setText(getResources().getString(R.string.register_finish_reg));
		ImageView backIconBtn = (ImageView) findViewById(R.id.iv_left_back);
		backIconBtn.setOnClickListener(this);
		shopNameInput = (EditText) findViewById(R.id.et_shop_name);
		shopNameInput.addTextChangedListener(this);
		detailAddressInput = (EditText) findViewById(R.id.tv_detail_address_content);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		introduceInput = (EditText) findViewById(R.id.et_business_introduce);
		// A missing "type" extra gives null, which fails the "regular" test below, so the company
		// layout is shown.
		userType = getIntent().getStringExtra("type");
		RelativeLayout rl_shop_name = (RelativeLayout) findViewById(R.id.rl_shop_name);
		RelativeLayout rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		RelativeLayout rl_address = (RelativeLayout) findViewById(R.id.rl_manage_address);
		RelativeLayout rl_detail_address = (RelativeLayout) findViewById(R.id.rl_detail_address);
		rl_detail_address.setOnClickListener(this);

		RelativeLayout rl_remark = (RelativeLayout) findViewById(R.id.rl_remark);
		// 如果是一般商户
		if ("regular".equalsIgnoreCase(userType)) {
			rl_shop_name.setVisibility(View.GONE);
			rl_phone.setVisibility(View.GONE);
			rl_address.setVisibility(View.GONE);
			rl_detail_address.setVisibility(View.GONE);
			rl_remark.setVisibility(View.GONE);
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
			cardLabel.setText("身份证号");
		} else {
			// 企业商户的输入提示
			cardInput.setHint(getResources().getString(R.string.register_hint_business));
			nameLabel.setText("企业名称");
			nameInput.setHint(getResources().getString(R.string.register_hint_companyname));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViewById returns views only from
		// the content view.
		setContentView(R.layout.activity_sso_perfect_message);
		//初始化preference
		appPrefs = KYApplication.getInstance().getPrefs();
		loginPrefs = KYApplication.getInstance().getSettingsPrefs();
		requestFactory = new StoreRequestFactory();
		initViews();
	}

	@Override
	protected void onResume() {
		// Receivers are added here and removed in onStop, so broadcasts arrive only while the
		// activity is on screen.
		super.onResume();
		// 注册广播接收器
		registerReceivers();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 取消广播接收器的注册
		LocalBroadcastManager.getInstance(this).unregisterReceiver(industrySuccessReceiver);
		industrySuccessReceiver = null;

		LocalBroadcastManager.getInstance(this).unregisterReceiver(industryFailReceiver);
		industryFailReceiver = null;

		LocalBroadcastManager.getInstance(this).unregisterReceiver(perfectSuccessReceiver);
		perfectSuccessReceiver = null;

		LocalBroadcastManager.getInstance(this).unregisterReceiver(perfectFailReceiver);
		perfectFailReceiver = null;
	}

	/* 接收选择地址后返回的经纬度和地址 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 results carry coordinates and an address. The result code is not checked,
		// so any returned Intent is used.
		if (requestCode == 2) {
			if (data != null) {
				latitude = data.getExtras().getString("latitude");
				longitude = data.getExtras().getString("longitude");
				detailAddressInput.setText(data.getExtras().getString("address"));

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
