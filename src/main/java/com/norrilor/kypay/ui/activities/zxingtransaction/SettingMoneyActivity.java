/*
 * Collects an amount, a remark, a choice from a six-position grid and agreement consent, then acts
 * on the "function" extra when confirm is pressed. In "setting" mode it returns the normalized
 * amount and remark through setResult. In "receiver" mode it opens ZxingTransactionDetailsActivity
 * with the amount, remark and account list. In "pay" mode it queues a push request carrying a
 * msgBody JSON and the scan number. onCreate picks hint and label texts from the "transactionType"
 * extra before initViews applies them, and the push receivers exist only between onStart and
 * onStop.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.push.jpush.ZxingPushRequestFactory;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.util.ToastUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingMoneyActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener {
	private GridView amountGrid;
	private String function;

	private Button confirmButton;
	SettingMoneyTypeAdapter amountAdapter;
	private ImageView backButton;
	private TextView titleText;
	EditText amountInput;
	EditText remarkInput;
	private TextView remarkLabel;
	private BroadcastReceiver pushSuccessReceiver;
	private BroadcastReceiver pushFailReceiver;
	String[] amountOptions = new String[] { "加油费", "维修费", "运费", "贷款", "配件费", "其他" };
	private String amountHint;
	private String remarkHint;
	private String amountError;
	private String remarkLabelText;
	boolean amountChanged;
	/** 注册推送广播接收器 */
	private void registerPushReceivers() {
		// The success action "com.zxing.push.success" goes to a TransactionDetailsReceiver and the
		// failure action "com.zxing.push.fail" goes to a HideProgressReceiver. onStart calls this
		// each time and creates fresh instances, which onStop removes.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zxing.push.success");
		pushSuccessReceiver = new TransactionDetailsReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				pushSuccessReceiver, filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("com.zxing.push.fail");
		pushFailReceiver = new HideProgressReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				pushFailReceiver, filter2);
	}

	/**
	 * Unregisters both receivers and nulls the fields; it relies on registerPushReceivers having
	 * run in the matching onStart.
	 */
	private void unregisterPushReceivers() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				pushSuccessReceiver);
		pushSuccessReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				pushFailReceiver);
		pushFailReceiver = null;
	}
	private CheckBox agreementCheck;
	private Intent intent;
	
	ArrayList accountList;
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_left_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_center_title);
		titleText.setText("设置金额");
		amountInput = (EditText) findViewById(R.id.et_money);
		amountInput.setHint(amountHint);
		CommonUtils.addTextWatcher(amountInput);
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		confirmButton.setOnClickListener(this);
		remarkLabel = (TextView) findViewById(R.id.tv_remark);
		remarkLabel.setText(remarkLabelText);
		amountGrid = (GridView) findViewById(R.id.gv_money);
		amountGrid.setOnItemClickListener(this);
		agreementCheck = (CheckBox) findViewById(R.id.cb_checked);
		CommonUtils.postViewAction(agreementCheck, 30);
		findViewById(R.id.agreements_deal).setOnClickListener(this);
		remarkInput = (EditText) findViewById(R.id.et_comment);
		remarkInput.setHint(remarkHint);
		remarkInput.setOnFocusChangeListener(this);
		remarkInput.addTextChangedListener(new AmountTextWatcher(this));
		// Extras are applied only when non-empty, so function and scanNumber stay null if absent.
		// A pre-filled remark also resets amountChanged to false.
		intent = this.getIntent();
		if (!TextUtils.isEmpty(intent.getStringExtra("function"))) {
			function = intent.getStringExtra("function").toString();
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("scanNumber"))) {
			scanNumber = intent.getStringExtra("scanNumber").toString();
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("money"))) {
			amountInput.setText(intent.getStringExtra("money"));
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("remark"))) {
			remarkInput.setText(intent.getStringExtra("remark"));
			amountChanged = false;
		}
		amountAdapter = new SettingMoneyTypeAdapter(this);
		amountGrid.setAdapter(amountAdapter);
		// accountList is forwarded only to the details screen in receiver mode, and it is null
		// when the extra is missing.
		accountList = (ArrayList) intent.getSerializableExtra("accountList");
	}

	private String scanNumber;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_confirm:
				// An empty amount shows amountError. Otherwise the text must match moneyPattern:
				// an integer part of 0 or of one to ten digits without a leading zero, then an
				// optional dot with exactly two decimals. So "12" and "0.50" pass, while "012",
				// "12.5" and "12.345" are rejected.
				if (!TextUtils.isEmpty(amountInput.getText().toString())) {
					String moneyPattern = "^((([1-9]{1}\\d{0,9}))|([0]{1}))((\\.(\\d){2}))?$";
					Pattern pattern = Pattern.compile(moneyPattern);
					Matcher matcher = pattern.matcher(amountInput.getText().toString());
					if(!matcher.matches()){
						ToastUtils.showShortToast(getResources().getString(R.string.please_input_correct_money));
						return;
					}
				} else {
					ToastUtils.showShortToast(amountError);
					return;
				}
				// Setting mode needs the agreement ticked. It then pads an amount without a dot
				// with ".00" ("12" becomes "12.00"), returns it with the remark under result code
				// 0 and closes.
				if("setting".equals(function)){
						if(!agreementCheck.isChecked()){
						ToastUtils.showShortToast(getResources().getString(R.string.please_check_transaction_agreement));
						return;
						}
				Intent intent = new Intent();
					if (!amountInput.getText().toString().contains(".")) {
						intent.putExtra("money", amountInput.getText().toString() + ".00");
					}else{
						intent.putExtra("money", amountInput.getText().toString() );
					}
				intent.putExtra("remark", remarkInput.getText().toString());
				setResult(0, intent);
				finish();
				break;
				}
				// Every other mode also needs the agreement ticked. A function that is none of
				// "setting", "receiver" or "pay" passes this check and then does nothing.
				if(!agreementCheck.isChecked()){
				ToastUtils.showShortToast(getResources().getString(R.string.please_check_transaction_agreement));
				return;
				}
				if("receiver".equals(function)){
					if(!agreementCheck.isChecked()){
						ToastUtils.showShortToast(getResources().getString(R.string.please_check_transaction_agreement));
						return;
					}
					// The amount is forwarded as typed, without the ".00" padding used in setting
					// mode, and the remark travels as "describe".
					Intent intent = new Intent(this,ZxingTransactionDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("accountList", accountList);
					intent.putExtra("money", amountInput.getText().toString());
					intent.putExtra("describe", remarkInput.getText().toString());
					intent.putExtras(bundle);
					this.startActivity(intent);
					finish();
					return;
				}else if("pay".equals(function)){
					// Loading is shown before the request. msgBody is serialized to a string and
					// stored inside the outer object rather than nested as JSON. When scanNumber
					// is null, org.json's put drops the key instead of storing null.
					this.showLoading();
					JSONObject json = new JSONObject();
					JSONObject msgBody = new JSONObject();
					try {
						msgBody.put("yourPhone", KYApplication.getInstance().getPrefs().getString("transaction_phone_out", ""));
						// The receiving phone is the stored primary phone passed through
						// CommonUtils.decodeWithTestKey; the paying phone is read from
						// "transaction_phone_out" as stored.
						msgBody.put("receivePhone", CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPrefs().getString("primary_phone","")));
						msgBody.put("receiveName", KYApplication.getInstance().getPrefs().getString("userName", ""));
						msgBody.put("totalAmount", amountInput.getText().toString());
						msgBody.put("des", remarkInput.getText().toString());
						json.put("msgBody", msgBody.toString());
						json.put("scanNumber", scanNumber);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					LogUtils.logVerbose("settingmoney", json.toString());
					KYApplication
							.getInstance()
							.getRequestQueue()
							.add(ZxingPushRequestFactory.createRequest(
									this, json));
				}
				break;
			case R.id.iv_left_back:
				this.finish();
				break;
			case R.id.agreements_deal:
				this.startActivity(IntentFactory
						.protocolIntent(this,"transaction"));
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting_money);
		// The defaults are the receive-side texts. Only "pay" switches them; "receiver" and any
		// other value keep the receive texts. These fields must be set before initViews, which
		// copies them into the views. The launches in QrGeneratorActivity pass no
		// "transactionType", so they get the defaults.
		String transactionType = getIntent().getStringExtra("transactionType");
		amountHint = "请填写收款金额";
		remarkHint = "请填写收款备注";
		amountError = "请输入收款金额";
		remarkLabelText = "收款备注";
		if(!TextUtils.isEmpty(transactionType)){
			switch (transactionType) {
				case "pay":
					amountHint = "请填写付款金额";
					remarkHint = "请填写付款备注";
					amountError = "请输入付款金额";
					remarkLabelText = "付款备注";
					break;
				case "receiver":

					break;
				default:
					amountHint = "请填写收款金额";
					remarkHint = "请填写收款备注";
					amountError = "请输入收款金额";
					remarkLabelText = "收款备注";
					break;
			}
		}
		this.initViews();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		

	}

	int selectedIndex = -1;

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Positions 0 to 5 each set amountChanged, move the adapter's selection to the tapped
		// position and redraw the grid; any other position is ignored.
		switch (position) {
		case 0:
			amountChanged = true;
			amountAdapter.setSelectedIndex(position);
			amountAdapter.notifyDataSetChanged();

			break;
		case 1:
			amountChanged = true;
			amountAdapter.setSelectedIndex(position);
			amountAdapter.notifyDataSetChanged();

			break;
		case 2:
			amountChanged = true;
			amountAdapter.setSelectedIndex(position);
			amountAdapter.notifyDataSetChanged();

			break;
		case 3:
			amountChanged = true;
			amountAdapter.setSelectedIndex(position);
			amountAdapter.notifyDataSetChanged();

			break;
		case 4:
			amountChanged = true;
			amountAdapter.setSelectedIndex(position);
			amountAdapter.notifyDataSetChanged();

			break;
		case 5:
			amountChanged = true;
			amountAdapter.setSelectedIndex(position);
			amountAdapter.notifyDataSetChanged();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The receivers are registered only between onStart and onStop, so push results broadcast
		// while the screen is stopped do not reach this activity.
		this.registerPushReceivers();
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.unregisterPushReceivers();
	}

}
