/*
 * Collects a payment amount and a note for a payee account passed in by intent, lets the user pick
 * which funding accounts to pay from, and submits a transaction request. initViews wires the views
 * and registers six local broadcast receivers, one for each success or failure action of three
 * action pairs. Tapping the payment-way row queues an account-balance request. The Next button
 * checks the amount and the agreement box, builds a JSON body and queues initTransaction, and the
 * replies come back through those receivers. The afChecked and cfChecked flags carry the account
 * choice from one showing of the account popup to the next.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.cards.Card;
import com.norrilor.kypay.transaction.TransactionRequests;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.adapter.ReasonAdapter;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, note focus, list taps, note edits and the two
 * account checkboxes, so each callback switches on the view id.
 */
public class InitPaymentTransactionActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener,
		TextWatcher, CompoundButton.OnCheckedChangeListener{

	/**
	 * 获取交易账户（成功、失败广播）
	 */
	private BroadcastReceiver transactionSuccessReceiver, transactionFailReceiver;
	/**
	 * 初始化（成功、失败广播）
	 */
	private BroadcastReceiver initSuccessReceiver, initFailReceiver;
	/**
	 * 交易发起（成功、失败广播）
	 */
	private BroadcastReceiver createSuccessReceiver, createFailReceiver;
	/**
	 * showAccountPopup creates a new popup on each call, so this is null until the first call;
	 * onKeyDown checks for that before dismissing.
	 */
	private PopupWindow popupWindow;
	private TextView paymentTermsView,titleOppositeRight;
	private EditText  noteEdit;
	EditText moneyEdit;
	/**
	 * Set only when the launching intent has an "accountList" extra. The first entry supplies the
	 * payee display and phone fields, and onItemClick reads entries by list position.
	 */
	private List  accountList;
	private ListView reasonList;
	private CheckBox agreementCheck;
	private ImageView hideIcon;
	private List items = new ArrayList();
	/*
	 * 交易理由文本数组
	 */
	private String[] reasonTexts = new String[] {
			KYApplication.getInstance().getResources().getString(R.string.for_fuel),
			KYApplication.getInstance().getResources()
					.getString(R.string.maintenance_costs),
			KYApplication.getInstance().getResources().getString(R.string.the_freight),
			KYApplication.getInstance().getResources().getString(R.string.shipment_fee),
			KYApplication.getInstance().getResources().getString(R.string.tire_fee),
			KYApplication.getInstance().getResources().getString(R.string.accessories_fee)};
	/**
	 * 消费金账户
	 */
	private CheckBox afCheckBox;
	/**
	 * 现金账户
	 */
	private CheckBox cfCheckBox;
	/**
	 * These hold the selection of the two funding accounts between popup showings, and the
	 * consumption account starts selected. showAccountPopup applies them to the new checkboxes and
	 * clears any whose stored balance is zero or less; onCheckedChanged writes them back.
	 */
	boolean  afChecked = true;
	boolean  cfChecked = false;

	/**
	 * 注册广播接收器
	 */
	private void registerReceivers() {
		// Each action gets its own receiver, built with this activity. All go through
		// LocalBroadcastManager, so only broadcasts sent within this app's process reach them.
		IntentFilter testSuccess = new IntentFilter(
				"com.get.transaction.account.success");
		transactionSuccessReceiver = new PaymentRefreshReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(transactionSuccessReceiver, testSuccess);
		IntentFilter testFail = new IntentFilter(
				"com.get.transaction.account.fail");
		transactionFailReceiver = new PaymentBaseReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(transactionFailReceiver,testFail);

		IntentFilter initSuccess = new IntentFilter("com.init.success");
		initSuccessReceiver = new PaymentRoyaltyReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(initSuccessReceiver, initSuccess);
		IntentFilter initFail = new IntentFilter("com.init.fail");
		initFailReceiver = new InitPaymentErrorReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(initFailReceiver,initFail);


		IntentFilter createSuccess = new IntentFilter("com.create.success");
		createSuccessReceiver = new InitPaymentSuccessReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(createSuccessReceiver, createSuccess);
		IntentFilter createFail = new IntentFilter("com.create.fail");
		createFailReceiver = new InitPaymentRetryErrorReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(createFailReceiver,createFail);

	}

	/**
	 * 注销广播接收器
	 */
	private void unregisterReceivers() {
		// This runs from onDestroy. The fields are nulled after unregistering so that receivers
		// built with this activity are no longer held.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(transactionSuccessReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(transactionFailReceiver);
		transactionSuccessReceiver = null;
		transactionFailReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(initSuccessReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(initFailReceiver);
		initSuccessReceiver = null;
		initFailReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(createSuccessReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(createFailReceiver);
		createSuccessReceiver = null;
		createFailReceiver = null;
	}



	/**
	 * Only onTextChanged reacts to note edits; the TextWatcher interface requires this hook and
	 * beforeTextChanged, and both do nothing.
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void initViews() {
		TextView accountBalanceView = (TextView) findViewById(R.id.tv_consumption_amount_money);
		titleOppositeRight = (TextView) findViewById(R.id.title_opsite_right);
		// The stored available funds are shown only when that preference is non-empty; otherwise
		// the layout's own text stays.
		if (!TextUtils.isEmpty(KYApplication.getInstance().getPreferences().getString("availaleFunds", ""))) {
			accountBalanceView.setText(""
					+ KYApplication.getInstance().getPreferences()
							.getString("availaleFunds", ""));
		}
		//返回
		findViewById(R.id.iv_left_back).setOnClickListener(this);

		findViewById(R.id.btn_next).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_center_title)).setText(getResources().getString(R.string.title_account_pay_amount));
		// 付款方式
		findViewById(R.id.rl_payment_way).setOnClickListener(this);
		/**
		 * 账户显示
		 */
		TextView afAccountview = (TextView) findViewById(R.id.title_opsite_accout);
		/**
		 * 账户类型（消费金，现金账户）
		 */
		paymentTermsView = (TextView) findViewById(R.id.tv_terms_payment);
		// 备注
		noteEdit = (EditText) findViewById(R.id.id_edit_note);
		noteEdit.addTextChangedListener(this);
		// Focus and text changes on the note both control whether the reason list is visible,
		// through onFocusChange and onTextChanged.
		noteEdit.setOnFocusChangeListener(this);
		noteEdit.addTextChangedListener(this);
		// 金额输入框
		moneyEdit = (EditText) findViewById(R.id.input_money_edit);
		CommonUtils.addTextWatcher(moneyEdit);

		if(  getIntent().getSerializableExtra("accountList")!=null){
			accountList =(List) getIntent().getSerializableExtra("accountList");
		    // The regex masks the middle four digits of an eleven-digit run, so 12345678901 is
		    // shown as 123****8901. A value without eleven consecutive digits is shown unchanged.
		    afAccountview.setText(((Card) accountList.get(0)).getExpiry().replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"));
			titleOppositeRight.setText(((Card) accountList.get(0)).getCardNo());
		}

		// 初始化参考文本
		reasonList = (ListView) findViewById(R.id.lv_reason);
		reasonList.setOnItemClickListener(this);
		hideIcon = (ImageView) findViewById(R.id.iv_hide);
		hideIcon.setOnClickListener(this);
		agreementCheck = (CheckBox) findViewById(R.id.cb_checked);
		findViewById(R.id.agreements_deal).setOnClickListener(this);
		CommonUtils.postViewAction(agreementCheck, 30);
		ReasonAdapter reasonAdapter = new ReasonAdapter(InitPaymentTransactionActivity.this,reasonTexts);
		reasonList.setAdapter(reasonAdapter);
		// Receivers are registered once here and removed only in onDestroy, so they stay active
		// while the activity is stopped.
		registerReceivers();
	}

	/**
	 * Builds a new popup anchored to the bottom of the screen on each call and dims the activity
	 * behind it. The user can tick the consumption account, the cash account, or both.
	 */
	public void showAccountPopup() {
		View customView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_transaction_account, null);
		popupWindow = new PopupWindow(
				customView,
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tranparent_greay_bg));
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Window alpha 0.4 dims the activity while the popup shows; this method does not set it
		// back.
		params.alpha = 0.4f;
		getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new InitPaymentDismissListener(InitPaymentTransactionActivity.this));

		RelativeLayout afRelativeLayout=(RelativeLayout)customView.findViewById(R.id.rl_afcontent);
		RelativeLayout cfRelativeLayout=(RelativeLayout)customView.findViewById(R.id.rl_cfcontent);

		//消费金账户
		afCheckBox=(CheckBox)customView.findViewById(R.id.cb_selected_af);
		afCheckBox.setOnCheckedChangeListener(this);
		CommonUtils.postViewAction(afCheckBox, 30);
		//现金账户
		cfCheckBox=(CheckBox)customView.findViewById(R.id.cb_selected_cf);
		cfCheckBox.setOnCheckedChangeListener(this);
		CommonUtils.postViewAction(cfCheckBox, 30);
		customView.findViewById(R.id.tv_confirm).setOnClickListener(this);
		customView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		((TextView)customView.findViewById(R.id.tv_aftitle)).setText(getResources().getString(R.string.consumption_account));
		((TextView)customView.findViewById(R.id.tv_cftitle)).setText(getResources().getString(R.string.cash_money_account));
		TextView afConentView=((TextView)customView.findViewById(R.id.tv_afcontent));
		// An account whose stored balance parses to zero or less is greyed out, its checkbox is
		// hidden and its flag is cleared, so it cannot stay selected. For example, "0.00" disables
		// the account while "5" keeps its box visible.
		if(Double.parseDouble(KYApplication.getInstance().getPreferences().getString("afAccount_amount",""))<=0){
			afRelativeLayout.setBackgroundColor(getResources().getColor(R.color.segmentation_line));
			afCheckBox.setVisibility(View.GONE);
			afChecked=false;
		}else{
			afCheckBox.setVisibility(View.VISIBLE);
		}
		if(Double.parseDouble(KYApplication.getInstance().getPreferences().getString("cfAccount_amount",""))<=0){
			cfRelativeLayout.setBackgroundColor(getResources().getColor(R.color.segmentation_line));
			cfCheckBox.setVisibility(View.GONE);
			cfChecked=false;
		}else{
			cfCheckBox.setVisibility(View.VISIBLE);
		}

		// The boxes are set after the flags are adjusted, so a disabled account shows unchecked.
		// setChecked fires onCheckedChanged when the state changes, and that writes the same value
		// back to the flag.
		if(afChecked){
			afCheckBox.setChecked(true);
		}else{
			afCheckBox.setChecked(false);
		}

		if(cfChecked){
			cfCheckBox.setChecked(true);
		}else{
			cfCheckBox.setChecked(false);
		}

		// The label is the available text, then the stored amount string exactly as saved (for
		// example "120.50"), then the currency text.
		afConentView.setText(KYApplication.getInstance().getResources().getString(R.string.available)+KYApplication.getInstance().getPreferences().getString("afAccount_amount","")+KYApplication.getInstance().getResources().getString(R.string.yen));
		((TextView)customView.findViewById(R.id.tv_cfcontent)).setText(KYApplication.getInstance().getResources().getString(R.string.available)+KYApplication.getInstance().getPreferences().getString("cfAccount_amount","")+KYApplication.getInstance().getResources().getString(R.string.yen));

		popupWindow.setAnimationStyle(R.style.pop_address_anim);
		// 显示弹出框
		if (!popupWindow.isShowing()){
			customView.findViewById(R.id.ll_hint).setVisibility(View.VISIBLE);
			popupWindow.showAtLocation(customView, Gravity.BOTTOM, 0, 0);
		}

	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The flags follow each box's current state, so the next popup built by showAccountPopup
		// starts with the same choice.
		switch(buttonView.getId()){

		case R.id.cb_selected_af:
			if(afCheckBox.isChecked()){
				afChecked=true;
			}else{
				afChecked=false;
			}
			break;
		case R.id.cb_selected_cf:
			if(cfCheckBox.isChecked()){
				cfChecked=true;
			}else{
				cfChecked=false;
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Collapses the reason list, shows the loading indicator and queues the balance request;
		// only the request is queued at this point.
		case R.id.rl_payment_way:
			reasonList.setVisibility(View.GONE);
			hideIcon.setImageDrawable(getResources().getDrawable(R.drawable.hide));
			showLoading();
			KYApplication.getInstance().getRequestQueue().add(TransactionRequests.getAccountBalance(this));
			break;
		case R.id.iv_left_back:
			finish();
			break;
		case R.id.agreements_deal:
			startActivity(IntentFactory.protocolIntent(this, "transaction"));
			break;
		case R.id.iv_hide:
			// 0 is View.VISIBLE, so this toggles the reason list and swaps the icon between the
			// hide and show drawables.
			if(reasonList.getVisibility()==0){
				reasonList.setVisibility(View.GONE);
				hideIcon.setImageDrawable(getResources().getDrawable(R.drawable.hide));
			}else{
				reasonList.setVisibility(View.VISIBLE);
				hideIcon.setImageDrawable(getResources().getDrawable(R.drawable.show));
			}

			break;

		case R.id.btn_next:
			// Checks run in this order: empty amount, amount format, then the agreement box. The
			// first one that fails shows a toast and returns without sending anything.
			if (moneyEdit.getText().toString().isEmpty()) {
				ToastUtils.showShortToast(getResources().getString(R.string.please_input_paument));
				return;
			}
			// The whole part is either 0 or 1 to 10 digits with no leading zero. An optional
			// fraction must have exactly two digits, so "12.50" and "0.05" pass while "12.5" and
			// "012" fail.
			String regEx = "^((([1-9]{1}\\d{0,9}))|([0]{1}))((\\.(\\d){2}))?$";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(moneyEdit.getText().toString());
			boolean rs = m.matches();
			if(!rs){
				ToastUtils.showShortToast(getResources().getString(R.string.please_input_correct_money));
				return;
			}
			if (!agreementCheck.isChecked()) {
				ToastUtils.showShortToast(getResources().getString(R.string.please_check_transaction_agreement));
				return;
			}
			/**
			 * 发起交易
			 */
			showLoading();
			// Both payee fields take the first account's getExpiry value in full, since the masked
			// form is only for display. The payer phone is CommonUtils.decodeWithTestKey applied
			// to the stored primary_phone, and the direction comes from the stored
			// transaction_status.
			JSONObject jsonObject = new JSONObject();
			try {
				//收款方手机号码
				jsonObject.put("transePhone",((Card) accountList.get(0)).getExpiry());
				//目标方手机号码
				jsonObject.put("targetPhone",((Card) accountList.get(0)).getExpiry());
				//付款方手机号
				jsonObject.put("sourcePhone", CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPreferences().getString("primary_phone","")));
				//sourceCsc 为空
				jsonObject.put("sourceCsc","");
				// 交易方向
				jsonObject.put("direction",KYApplication.getInstance().getPreferences().getString("transaction_status",""));
				//金额
				jsonObject.put("amount",moneyEdit.getText().toString());
				//备注
				jsonObject.put("description",noteEdit.getText().toString());
			} catch (JSONException e) {
				// If building the JSON fails, the stack trace is printed and whatever was already
				// filled in is still logged and sent.
				e.printStackTrace();
			}
			LogUtils.logVerbose("sf", jsonObject.toString());
			KYApplication.getInstance().getRequestQueue().add(TransactionRequests.initTransaction(this, jsonObject));
			break;

		case R.id.tv_confirm:
			// The later checks overwrite the earlier label, so the result is the consumption
			// account alone, the cash account alone, or both joined by a comma when both are
			// ticked. With neither ticked the popup stays open and a toast asks for a choice.
			if(afCheckBox.isChecked()||cfCheckBox.isChecked()){
				if(afCheckBox.isChecked()){
					paymentTermsView.setText(getResources().getString(R.string.consumption_account));
				}
				if(cfCheckBox.isChecked()){
					paymentTermsView.setText(getResources().getString(R.string.cash_money_account));
				}
				if(cfCheckBox.isChecked()&&afCheckBox.isChecked()){
					paymentTermsView.setText(getResources().getString(R.string.consumption_account)+","+getResources().getString(R.string.cash_money_account));
				}

				popupWindow.dismiss();
			}else{
				ToastUtils.showShortToast(getResources().getString(R.string.choose_payment_account));

			}
			break;
		case R.id.tv_cancel:
			//如果都没钱（消费金账户金额，现金账户金额），可直接取消
			if(Double.parseDouble(KYApplication.getInstance().getPreferences().getString("afAccount_amount" ,""))==0&&Double.parseDouble(KYApplication.getInstance().getPreferences().getString("cfAccount_amount",""))==0){
				popupWindow.dismiss();
			}else{
				//如果有钱，如果消费金，现金账户都不选择
				if(!afCheckBox.isChecked()&&!cfCheckBox.isChecked()){
					ToastUtils.showShortToast(getResources().getString(R.string.choose_payment_account));
				}else{
					popupWindow.dismiss();
				}
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews looks up views in this layout, so it must run after setContentView.
		setContentView(R.layout.activity_init_transaction_payment);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When the note is focusable this shows the reason list when the note gains focus; losing
		// focus leaves the list as it is.
		if (noteEdit.isFocusable() == hasFocus) {
			reasonList.setVisibility(View.VISIBLE);
			hideIcon.setImageDrawable(getResources().getDrawable(R.drawable.show));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on the reason list copies that text into the note and moves the cursor to its end.
		// Any other list sent here shows the card number at that position, but only if an account
		// list was passed in.
		switch (parent.getId()){
			case R.id.lv_reason:
				// 添加选项
				noteEdit.setText(reasonTexts[position]);
				noteEdit.setSelection(noteEdit.getText().length());
				break;
			default:
				if(accountList!=null){
					paymentTermsView.setText(((Card) accountList.get(position)).getCardNo());
				}
				break;
		}


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open popup first and finishes the activity only when no popup is showing.
		// Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 如果弹出框已经存在，则将其隐藏
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty note shows the suggestion list and any text hides it, so picking a reason,
		// which sets the text, also collapses the list.
		if (noteEdit.getText().toString().isEmpty()) {
			reasonList.setVisibility(View.VISIBLE);
			hideIcon.setImageDrawable(getResources().getDrawable(R.drawable.show));
		} else {
			reasonList.setVisibility(View.GONE);
			hideIcon.setImageDrawable(getResources().getDrawable(R.drawable.hide));
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no child view consumes hides the reason list and the soft keyboard.
		reasonList.setVisibility(View.GONE);
		CommonUtils.hideKeyboard(this);
		return true;
	}

}
