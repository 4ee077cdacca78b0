/*
 * Collects a merchant profile and submits it, with this activity as the form and same-package
 * broadcast receivers reading and writing its package-visible fields. Tapping industry or
 * operating address queues a list request and records listType and listParam;
 * PerfectMessageIndustryReceiver fills listView from the broadcast, and onItemClick then stores
 * the industry, asks for the next region level, or appends the sub-region to addressText. The
 * detail address and coordinates come back from MapSelectAddressActivity through onActivityResult.
 * Submitting validates the fields, builds a Payment with a nested Merchant and queues it, and the
 * save receivers then finish the form or report the error. A "type" extra of regular cuts the form
 * down to the industry field alone.
 */
package com.norrilor.kypay.ui.activities.perfect;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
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
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.lbssite.MapSelectAddressActivity;
import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.ui.adapter.IndustryAdapter;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class PerfectMessageActivity extends BaseActivity implements TextWatcher,View.OnClickListener,ListView.OnItemClickListener {

    /**
     * Request code for MapSelectAddressActivity; onActivityResult reads the returned extras only
     * for this code.
     */
    private static final int MANAGE_ADDRESS_REQUEST_CODE = 2;
    /**
     * Package-visible so the receivers in this package can read and update these views directly.
     */
    TextView addressText,industryText,titleText,detailAddressText;
    private RequestQueue requestQueue;
    /**
     * userPrefs supplies the user name and receives the saved profile fields; loginPrefs holds the
     * isLogin flag that the back paths clear and PerfectMessageSaveSuccessReceiver sets.
     */
    SharedPreferences userPrefs,loginPrefs;
    private Button affirmButton;
    private StoreRequestFactory requestBuilder;
    EditText shopNameEdit,phoneEdit,introduceEdit;

    ListView listView;// 行业或省市区的选项list
    /**
     * Replaced by PerfectMessageIndustryReceiver on each list broadcast and still null before the
     * first one arrives.
     */
    IndustryAdapter listAdapter;
    LinkedList items; // 行业或省份的列表数据
    String listType;// 请求类型：行业(KPC1001)或地区(Region)
    /**
     * "-1" means the top level. onItemClick replaces it with the chosen first-level entry's code
     * to request that entry's children, which is how the receiver tells the two region levels
     * apart.
     */
    String listParam;// 请求参数
    /**
     * Taken from the "type" extra. "regular", in any letter case, hides every row except industry
     * and shortens the submit checks.
     */
    private String pageType;
    /**
     * Non-null only while registered; onResume treats industryReceiver as the flag for all four.
     */
    private BroadcastReceiver industryReceiver, industryFailReceiver;
    private BroadcastReceiver saveSuccessReceiver, saveFailReceiver;
    /**
     * The chosen industry's code, read from the list entry's getPassword value, is sent as the
     * Payment method.
     */
    String industryCode;
    /**
     * A second-level region list. While it is non-null, the next item click completes the address
     * instead of requesting another level; that click resets it to null.
     */
    ArrayList areaList;
    /**
     * Set only from MapSelectAddressActivity's result, and sent only when both are non-empty.
     */
    private String longitude;
    private String latitude;

    /**
     * Only onTextChanged does work; it decides whether the submit button becomes active.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Dispatches the form's taps: two list openers, the map picker, submit, and the back icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_industry:
                if (!CommonUtils.checkNetworkAndPrompt(this)) {
                    ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
                    return;
                }
                // The list receivers call hideLoading when they handle a broadcast, which ends
                // this loading state.
                showLoading();
                // The receiver reads listType and listParam when the broadcast arrives, so both
                // must be set before the request is queued.
                listType = "KPC1001";
                listParam = "-1";
                JsonArrayRequest industryRequest = requestBuilder.createIndustryRequest(this, listType, listParam);
                requestQueue.add(industryRequest);
                break;
            case R.id.rl_manage_address:
                if (!CommonUtils.checkNetworkAndPrompt(this)) {
                    ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
                    return;
                }
                showLoading();
                // Region with "-1" requests the first level; picking an entry in onItemClick
                // requests the second level.
                listType = "Region";
                listParam = "-1";
                JsonArrayRequest manageRequest = requestBuilder.createIndustryRequest(this, listType, listParam);
                requestQueue.add(manageRequest);
                break;
            case R.id.rl_detail_address:
                // The map screen's latitude, longitude and address are picked up in
                // onActivityResult.
                Intent intent = new Intent(this, MapSelectAddressActivity.class);
                startActivityForResult(intent,MANAGE_ADDRESS_REQUEST_CODE);
                break;
            case R.id.affirm_payment:
                if (!CommonUtils.checkNetworkAndPrompt(this)) {
                    ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
                    return;
                }
                // The regular page requires only an industry, so the other fields skip validation
                // and bank code, channel and amount are sent empty.
                if ("regular".equalsIgnoreCase(pageType)) {
                    if (industryText.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.can_ignore_not_null), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        showLoading();
                        String id = KYApplication.getInstance().getPrefs().getString("id", "");
                        Payment payment = new Payment();
                        Merchant merchant = new Merchant();
                        payment.setReference(userPrefs.getString("userName", ""));// 登录者账号
                        payment.setStatus(shopNameEdit.getText().toString());// 商铺名称
                        LogUtils.logVerbose("sf", userPrefs.getString("primary_phone", ""));
                        // The stored primary_phone is passed through CommonUtils.decodeWithTestKey
                        // before it is sent.
                        payment.setCurrency(CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPrefs().getString("primary_phone", "")) + "");// 电话号
                        payment.setBankCode("");
                        payment.setChannel("");
                        payment.setMethod(industryCode);// 行业id
                        payment.setAmount("");
                        // Coordinates are sent only as a pair: latitude goes into street and
                        // longitude into zip.
                        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                            merchant.setStreet(latitude);
                            merchant.setZip(longitude);
                        }
                        // addressText holds "first" or "first,second" as built by onItemClick. The
                        // text before the first comma becomes storeCode and the rest storeName, so
                        // "A,B" gives storeCode "A" and storeName "B", while "A" alone gives
                        // storeCode "A" and an empty storeName.
                        if (addressText.getText() != null && !"".equals(addressText.getText().toString())) {
                            if (addressText.getText().toString().contains(",")) {
                                merchant.setStoreName(addressText.getText().toString().substring(addressText.getText().toString().indexOf(",") + 1, addressText.getText().toString().length()));
                                merchant.setStoreCode(addressText.getText().toString().substring(0, addressText.getText().toString().indexOf(",")));
                            } else {
                                merchant.setStoreCode(addressText.getText().toString());
                                merchant.setStoreName("");
                            }
                            // On this page the detail address goes into region, whereas the full
                            // form below puts it into city.
                            merchant.setRegion(detailAddressText.getText().toString());


                        }
                        payment.setMerchant(merchant);
                        JsonObjectRequest merchantNetRequest = StoreRequestFactory.createMerchantInfoRequest(this, id, payment);
                        requestQueue.add(merchantNetRequest);
                    }
                    // Returning here stops the full-form checks below from running for the regular
                    // page.
                    return;
                }
                // Checks run in this order and only the first failure is shown. The shop name is
                // trimmed, so " A " has length 1 and is rejected, while the introduction is
                // checked without trimming.
                if (shopNameEdit.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShortToast(KYApplication.getInstance().getResources()
                            .getString(R.string.fill_info_store_name_not_null));
                } else if (shopNameEdit.getText().toString().trim().length() < 2) {
                    ToastUtils.showShortToast("请输入2-20位店铺名称");
                }else if (industryText.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShortToast(KYApplication.getInstance().getResources()
                            .getString(R.string.can_ignore_not_null));
                } else if (addressText.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShortToast(KYApplication.getInstance().getResources()
                            .getString(R.string.fill_info_top_location_not_null));
                } else if (detailAddressText.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShortToast(KYApplication.getInstance().getResources()
                            .getString(R.string.please_choose_address));
                } else if (introduceEdit.getText().toString().isEmpty()) {
                    ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.please_input_describe));
                } else {
                    showLoading();
                    String id = KYApplication.getInstance().getPrefs().getString("id", "");
                    Payment payment = new Payment();
                    Merchant merchant = new Merchant();
                    payment.setReference(userPrefs.getString("userName", ""));// 登录者账号
                    payment.setStatus(shopNameEdit.getText().toString());// 商铺名称
                    payment.setCurrency(CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPrefs().getString("primary_phone", "")) + "");// 电话号
                    // On the full form the typed contact phone goes into bankCode, and the
                    // introduction goes into bankNo further down.
                    payment.setBankCode(phoneEdit.getText().toString());
                    payment.setChannel("");
                    payment.setMethod(industryCode + "");// 行业id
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
                        merchant.setCity(detailAddressText.getText().toString());
                    }
                    payment.setBankNo(introduceEdit.getText().toString());
                    payment.setMerchant(merchant);
                    JsonObjectRequest merchantNetRequest = StoreRequestFactory.createMerchantInfoRequest(this, id, payment);
                    requestQueue.add(merchantNetRequest);
                }
                break;
            case R.id.iv_left_back:
                // With a list open, the back icon closes it but, unlike the back key, leaves
                // addressText as it is. With no list open, it clears isLogin and returns to
                // LoginActivity.
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                    titleText.setText(getResources().getString(R.string.register_finish_reg));
                } else {
                    loginPrefs.edit().putBoolean("isLogin", false).commit();
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
                break;
        }
    }

    /**
     * Prefs and the shared request queue come from KYApplication. initViews must run after
     * setContentView, because every handler uses the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_message);
        userPrefs = KYApplication.getInstance().getPrefs();
        loginPrefs = KYApplication.getInstance().getSettingsPrefs();
        requestQueue = KYApplication.getInstance().getRequestQueue();
        requestBuilder = new StoreRequestFactory();
        initViews();
    }

    /**
     * Handles a tap in the option list. An industry tap stores the name and code and closes the
     * list. A first-level region tap (listParam "-1") writes the name, switches listParam to the
     * entry's code and requests the children, leaving the list open. A second-level tap appends
     * "," and the Session's getSessionId value, closes the list and clears areaList, so "X"
     * becomes "X,Y".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // items stays null until a first-level or industry list has arrived.
        if (items != null) {
            // itemName is read from items as a Credential's getUsername value, except in the
            // second-level case, where it is null and not used.
            String itemName = areaList != null && !"-1".equals(listParam) ? null : ((Credential) items.get(position)).getUsername();
            if ("KPC1001".equals(listType)) {
                industryText.setText(itemName);
                industryCode = ((Credential) items.get(position)).getPassword();
                listView.setVisibility(View.GONE);
                titleText.setText(getResources().getString(R.string.register_finish_reg));
            } else if (!"-1".equals(listParam)) {
                if (areaList == null) {
                    addressText.setText(itemName);
                    listView.setVisibility(View.GONE);
                    titleText.setText(getResources().getString(R.string.register_finish_reg));
                } else {
                    ((Session) areaList.get(position)).getSessionId();
                    addressText.setText(addressText.getText().toString() + "," + ((Session) areaList.get(position)).getSessionId());
                    listView.setVisibility(View.GONE);
                    titleText.setText(getResources().getString(R.string.register_finish_reg));
                    areaList = null;
                }
            } else {
                listType = "Region";
                // The entry's getPassword value is the parent code for the next request, and that
                // reply then takes the receiver's areaList branch.
                listParam = ((Credential) items.get(position)).getPassword();
                showLoading();
                JsonArrayRequest request = requestBuilder.createIndustryRequest(this, listType, listParam);
                requestQueue.add(request);
                addressText.setText(itemName);
            }
        }
    }
    /**
     * Back closes an open list first, and for a region list it also clears addressText, dropping a
     * half-built first-level name. With no list open, it sets isLogin false, opens LoginActivity
     * and finishes, then still passes the event to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
                titleText.setText(getResources().getString(R.string.register_finish_reg));
                if ("Region".equals(listType)) {
                    addressText.setText("");
                }
                return true;
            } else {
                loginPrefs.edit().putBoolean("isLogin", false).commit();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Receivers are registered here and dropped in onStop, so list and save broadcasts sent while
     * the activity is stopped are not handled by it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onStop nulls all four receivers, so a null industryReceiver means none is registered.
        if (industryReceiver == null) {
            registerReceivers();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(industryReceiver);
        industryReceiver = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(industryFailReceiver);
        industryFailReceiver = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(saveSuccessReceiver);
        saveSuccessReceiver = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(saveFailReceiver);
        saveFailReceiver = null;
    }

    /**
     * Only the request code and a non-null Intent are checked; resultCode is not, so any returned
     * Intent supplies latitude, longitude and the detail address.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MANAGE_ADDRESS_REQUEST_CODE && data != null) {
            latitude = data.getExtras().getString("latitude");
            longitude = data.getExtras().getString("longitude");
            detailAddressText.setText(data.getExtras().getString("address"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds each local broadcast action to its receiver: industry success and fail drive the
     * option list, and perfectmessage success and fail report the submit result.
     */
    private void registerReceivers() {
        IntentFilter industryFilter = new IntentFilter("com.kypay.industry.success");
        industryReceiver = new PerfectMessageIndustryReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(industryReceiver, industryFilter);
        IntentFilter industryFailFilter = new IntentFilter("com.kypay.industry.fail");
        industryFailReceiver = new PerfectMessageHideListReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(industryFailReceiver, industryFailFilter);
        IntentFilter saveSuccessFilter = new IntentFilter("com.kypay.perfectmessage.success");
        saveSuccessReceiver = new PerfectMessageSaveSuccessReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(saveSuccessReceiver, saveSuccessFilter);
        IntentFilter saveFailFilter = new IntentFilter("com.kypay.perfectmessage.fail");
        saveFailReceiver = new PerfectMessageModifyFailReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(saveFailReceiver, saveFailFilter);
    }

    //初始化
    public void initViews() {
        //所属行业
        findViewById(R.id.rl_industry).setOnClickListener(this);
        findViewById(R.id.frozen_capital_arrows_icon).setOnClickListener(this);
        affirmButton = (Button) findViewById(R.id.affirm_payment);
        affirmButton.setOnClickListener(this);
        // 经营地址
        findViewById(R.id.rl_manage_address).setOnClickListener(this);
        //经营地址
        addressText = (TextView) findViewById(R.id.tv_address_content);
        // Edits to the address and the shop name re-run onTextChanged, which may enable the submit
        // button.
        addressText.addTextChangedListener(this);
        industryText = (TextView) findViewById(R.id.tv_industry_content);
        listView = (ListView) findViewById(R.id.lv_content);
        listView.setOnItemClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_center_title);
        titleText.setText(getResources().getString(R.string.register_finish_reg));
        ((ImageView) findViewById(R.id.iv_left_back)).setOnClickListener(this);
        shopNameEdit = (EditText) findViewById(R.id.et_shop_name);
        shopNameEdit.addTextChangedListener(this);
        detailAddressText = (TextView) findViewById(R.id.tv_detail_address_content);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        introduceEdit = (EditText) findViewById(R.id.et_business_introduce);

        // Read once here; onClick and onTextChanged reuse pageType to choose between regular and
        // full behaviour.
        pageType = getIntent().getStringExtra("type");
        RelativeLayout shopNameRl = (RelativeLayout) findViewById(R.id.rl_shop_name);
        RelativeLayout phoneRL = (RelativeLayout) findViewById(R.id.rl_phone);
        RelativeLayout manageAddressRl = (RelativeLayout) findViewById(R.id.rl_manage_address);
        RelativeLayout detailAddressRl = (RelativeLayout) findViewById(R.id.rl_detail_address);//详细地址
        detailAddressRl.setOnClickListener(this);
        RelativeLayout remarkRl = (RelativeLayout) findViewById(R.id.rl_remark);
        // The regular page hides every row except industry, together with their separator lines
        // and spacers.
        if ("regular".equalsIgnoreCase(pageType)) {
            shopNameRl.setVisibility(View.GONE);
            phoneRL.setVisibility(View.GONE);
            manageAddressRl.setVisibility(View.GONE);
            detailAddressRl.setVisibility(View.GONE);
            remarkRl.setVisibility(View.GONE);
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

    }
    /**
     * On the regular page a non-empty industry is enough. Otherwise industry, shop name, address
     * and detail address must all be non-empty. Phone and introduction play no part here, though
     * onClick still requires the introduction.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!industryText.getText().toString().isEmpty() && "regular".equalsIgnoreCase(pageType)) {
            affirmButton.setClickable(true);
            affirmButton.setTextColor(Color.WHITE);
        }else if (!industryText.getText().toString().isEmpty() && !shopNameEdit.getText().toString().isEmpty()
                && !addressText.getText().toString().isEmpty() && !detailAddressText.getText().toString().isEmpty()) {
            affirmButton.setClickable(true);
            affirmButton.setTextColor(Color.WHITE);
        }
    }
}
