/*
 * Collects a person's real name and 18-character ID card number for identity verification, with an
 * optional industry picker. initViews prefills both fields from preferences and wires the views.
 * The text watcher enables the submit button, and a click validates the fields before sending the
 * identity request. Tapping the industry row fetches the top industry list; picking an item writes
 * its name into the row and hides the list. Request results come back as local broadcasts handled
 * by the four receivers registered in onStart.
 */
package com.norrilor.kypay.ui.activities.autonym;

import com.android.volley.toolbox.JsonArrayRequest;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.orders.Credential;
import com.norrilor.kypay.request.AuthRequests;
import com.norrilor.kypay.request.StoreRequestFactory;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.adapter.IndustryAdapter;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.ToastUtils;

import java.util.ArrayList;

public class NewPersonAuthenticationActivity extends BaseActivity implements
		TextWatcher, OnClickListener, OnItemClickListener {

	private EditText realNameEdit;
	private EditText idCardEdit;
	private Button submitButton;
	private BroadcastReceiver authSuccessReceiver;
	private BroadcastReceiver authFailReceiver;
	private SharedPreferences preferences;
	/**
	 * Set on each tap of the industry row to "KPC1001", with industryParentId set to "-1";
	 * onItemClick acts only while it holds that value.
	 */
	String industryCode;
	String industryParentId;
	private StoreRequestFactory industryRequest;
	private BroadcastReceiver industrySuccessReceiver;
	private BroadcastReceiver industryFailReceiver;
	/**
	 * Raw list of Credential items. onItemClick uses getUsername as the display name and
	 * getPassword as the industry id. While the list is null, item taps do nothing.
	 */
	ArrayList industryList;
	IndustryAdapter industryAdapter;
	TextView titleView;
	ListView industryListView;
	private TextView industryContentView;
	private String selectedIndustryId;
	
	public void initViews() {
		((ImageView) findViewById(R.id.iv_left_back)).setOnClickListener(this);
		realNameEdit = (EditText) findViewById(R.id.et_real_name);
		// Prefilling happens before the watchers are added, so it does not trigger onTextChanged;
		// the button keeps its layout state until the first edit.
		realNameEdit.setText(preferences.getString("userName", ""));
		idCardEdit = (EditText) findViewById(R.id.et_id_card);
		idCardEdit.setText(preferences.getString("idCardCode", ""));
		realNameEdit.addTextChangedListener(this);
		idCardEdit.addTextChangedListener(this);
		submitButton = (Button) findViewById(R.id.affirm_payment);
		titleView = (TextView) findViewById(R.id.tv_center_title);
		titleView.setText(getResources().getString(R.string.autonym_authentication));
		submitButton.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_right_title);
		tvTitle.setText(getResources().getString(R.string.authentication_explain));
		tvTitle.setOnClickListener(this);
		findViewById(R.id.rl_industry).setOnClickListener(this);
		industryListView = (ListView) findViewById(R.id.lv_content);
		industryListView.setOnItemClickListener(this);
		industryContentView = (TextView) findViewById(R.id.tv_industry_content);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_authentication);
		preferences = KYApplication.getInstance().getPrefs();
		initViews();
	}
	
	/**
	 * Registers success and failure receivers for the industry list request and for the identity
	 * request, each built with this activity.
	 */
	public void registerReceivers() {
		//行业类目监听接口
		IntentFilter industrySuccessIntent = new IntentFilter("com.kypay.industry.success");
		industrySuccessReceiver = new IndustryReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(industrySuccessReceiver, industrySuccessIntent);
		
		IntentFilter industryFailIntent = new IntentFilter("com.kypay.industry.fail");
		industryFailReceiver = new ProgressDismissReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(industryFailReceiver, industryFailIntent);
		
		//个人认证监听接口
		IntentFilter authSuccessIntent = new IntentFilter("com.kypay.authentication.success");
		authSuccessReceiver = new TotalityNavigationReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(authSuccessReceiver, authSuccessIntent);
		
		IntentFilter authFailIntent = new IntentFilter("com.kypay.authentication.fail");
		authFailReceiver = new CorrectDialogReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(authFailReceiver, authFailIntent);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button is enabled only for a non-empty name and an ID field of exactly 18
		// characters, counted before trimming.
		if (!realNameEdit.getText().toString().isEmpty()
				&& idCardEdit.getText().toString().length() == 18) {
			submitButton.setTextColor(Color.WHITE);
			submitButton.setClickable(true);
		} else {
			submitButton.setTextColor(getResources().getColor(R.color.btn_no_click_bg));
			submitButton.setClickable(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.affirm_payment:
			// Checks run in order, each showing a prompt and stopping on failure: empty name,
			// empty ID, then a trimmed ID length other than 18 (such as 17 characters), which
			// shows idCard_not_use.
			if (!CommonUtils.checkNetworkAndPrompt(this)) {
				ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
			} else if ("".equals(realNameEdit.getText().toString().trim())) {
				progressDialog = CommonUtils.showPromptDialog(NewPersonAuthenticationActivity.this, KYApplication.getInstance()
						.getResources().getString(R.string.name_not_null), false);
				this.postDelayedTask();
			} else if ("".equals(idCardEdit.getText().toString().trim())) {
				progressDialog = CommonUtils.showPromptDialog(NewPersonAuthenticationActivity.this, KYApplication.getInstance()
						.getResources().getString(R.string.card_not_null), false);
				this.postDelayedTask();
			} else if (18 != idCardEdit.getText().toString().trim().length()){
				progressDialog = CommonUtils.showPromptDialog(this, KYApplication.getInstance()
						.getResources().getString(R.string.idCard_not_use), false);
				this.postDelayedTask();
			} else {
				showLoading();
				String name = realNameEdit.getText().toString().trim();
				String idCard = idCardEdit.getText().toString().trim();
				AuthRequests authRequests = new AuthRequests();
				// The request also carries the "id" preference, which is "" when that key is
				// missing.
				KYApplication.getInstance().getRequestQueue().add(authRequests.createIdentityRequest(NewPersonAuthenticationActivity.this, name, idCard, 
						KYApplication.getInstance().getPrefs().getString("id", "")));
			}
			break;
		case R.id.iv_left_back:
			// The industry list acts as an overlay: the back arrow hides it when it is visible and
			// finishes the activity only when it is not.
			if (industryListView.getVisibility() == View.VISIBLE) {
				industryListView.setVisibility(View.GONE);
			}else {
				finish();
			}
			break;
		case R.id.rl_industry:
			if (!CommonUtils.checkNetworkAndPrompt(this)) {
				ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
			}else {
				showLoading();
				// Both values are reset on every tap, so onItemClick's KPC1001 check holds after
				// any fetch started here.
				industryCode = "KPC1001";
				industryParentId = "-1";
				industryRequest = new StoreRequestFactory();
				JsonArrayRequest industryNetRequest = industryRequest
						.createIndustryRequest(this, industryCode,industryParentId);
				KYApplication.getInstance().getRequestQueue().add(industryNetRequest);
			}
			break;
		case R.id.tv_right_title:
			startActivity(IntentFactory.protocolIntent(getApplicationContext(), "authentication_argeement"));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Registered in onStart and unregistered in onStop; keep the two calls paired when moving
	 * either.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		registerReceivers();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Each receiver is unregistered and nulled, undoing registerReceivers so a stopped screen
		// receives no results.
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(industrySuccessReceiver);
		industrySuccessReceiver = null;
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(industryFailReceiver);
		industryFailReceiver = null;
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(authSuccessReceiver);
		authSuccessReceiver = null;
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(authFailReceiver);
		authFailReceiver = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes industryList directly, so the list must match what the adapter shows.
		// The chosen item's id goes to selectedIndustryId, the list is hidden and the title is
		// reset.
		if (industryList!=null) {
			String industryName = ((Credential)industryList.get(position)).getUsername();
			if (industryCode.equals("KPC1001")) {
				industryContentView.setText(industryName);
				selectedIndustryId = ((Credential)industryList.get(position)).getPassword();
				industryListView.setVisibility(View.GONE);
				titleView.setText(getResources().getString(R.string.autonym_authentication));
			}
		}
	}
}
