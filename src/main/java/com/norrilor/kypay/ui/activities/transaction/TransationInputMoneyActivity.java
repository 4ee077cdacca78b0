/*
 * Collects an amount and an optional note for a transaction whose counterpart and init result
 * arrive as intent extras, then queues a create request on the Volley queue. The title and the
 * amount hints follow the "transaction_in_out" preference that the confirm receivers write. Every
 * text change re-checks the amount to enable the next button. A list of preset reasons opens when
 * the note gains focus and closes on typing, on a touch in the content area or on the hide icon.
 * Receivers for the create success and fail broadcasts go through LocalBroadcastManager and follow
 * the pause and resume cycle.
 */
package com.norrilor.kypay.ui.activities.transaction;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.model.ErrorInfo;
import com.norrilor.kypay.transactions.Direction;
import com.norrilor.kypay.transactions.Notice;
import com.norrilor.kypay.transactions.Record;
import com.norrilor.kypay.transactions.Transaction;
import com.norrilor.kypay.request.ErrorCode;
import com.norrilor.kypay.transaction2.TransactionRequests;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.adapter.ReasonAdapter;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.ToastUtils;

import java.util.ArrayList;

/**
 * Acts as its own listener for both text fields, every click, the note's focus, touches on the
 * content area and taps in the reason list.
 */
public class TransationInputMoneyActivity extends BaseActivity implements
		TextWatcher, OnClickListener, OnFocusChangeListener, OnTouchListener,OnItemClickListener {
	private EditText moneyEdit, noteEdit;
	private Button nextButton;
	String transactionFlag;
	/**
	 * The init result from the "constant_init_trans_res" extra; submitTransaction copies its body,
	 * title, level and link into the Record.
	 */
	private Notice initTransResult;
	private TextView oppositeNameView, oppositeAccountView;
	/**
	 * Both receivers are null from onPause until onResume, and onResume uses that null to decide
	 * whether to register them again.
	 */
	private BroadcastReceiver createSuccessReceiver;
	private BroadcastReceiver createFailReceiver;
	private ImageView hideView;
	private ListView lv_reason;
	private RequestQueue requestQueue;
	/**
	 * Six localized preset reasons, read from the application's resources when the activity object
	 * is built. ReasonAdapter shows them, and a tap copies one into the note.
	 */
	private String[] reasons = {KYApplication.getInstance().getResources().getString(R.string.for_fuel) ,KYApplication.getInstance().getResources().getString(R.string.maintenance_costs),KYApplication.getInstance().getResources().getString(R.string.the_freight),KYApplication.getInstance().getResources().getString(R.string.shipment_fee),KYApplication.getInstance().getResources().getString(R.string.tire_fee),KYApplication.getInstance().getResources().getString(R.string.accessories_fee)};

	TextView centerTitle;

	Record transaction;
	
	/**
	 * Masks the counterpart shown in the header and does nothing when nickname is null; when
	 * nickname is set, oppositeAccount must be non-null. The account keeps its first three and
	 * last three characters. Each of indexes 3 to 6 that falls between them becomes one star, and
	 * any further middle characters are dropped. So "13812345678" (11 characters) becomes
	 * "138****678", while 6 or fewer characters pass through unchanged. The name becomes a star
	 * plus everything after its first character: "Lily" shows as "*ily", and a one-character name
	 * as "*".
	 */
	private void setAccountInfo(String nickname, String oppositeAccount) {

		if (nickname != null) {
			char[] accountCharArr = oppositeAccount.toCharArray();
			StringBuilder budBuilder = new StringBuilder();
			StringBuilder budBuilder1 = new StringBuilder();

			for (int i = 0; i < accountCharArr.length; i++) {
				if (i < 3 || i >= accountCharArr.length - 3) {
					budBuilder.append(accountCharArr[i]);
				} else {
					if (i < 7) {
						budBuilder.append("*");
					}
				}
			}
			oppositeAccount = budBuilder.toString();
			budBuilder1.append("*").append(
					nickname.length() > 1 ? nickname.substring(1) : "");
			oppositeNameView.setText(budBuilder1.toString());
			oppositeAccountView.setText(oppositeAccount);
		}
	}

	/**
	 * Shows at most one prompt for an error response body. When nothing parses, it shows the
	 * generic data error text. Otherwise it shows the first code's message when its resource id is
	 * positive, and the generic text again when it is not. A blank first code shows nothing. Each
	 * prompt is kept in the static progressDialog and followed by postDelayedTask.
	 */
	void showErrorMessage(String errorBody) {
		ArrayList<ErrorInfo> errors = parseErrors(errorBody);
		if (errors.size() == 0) {
			TransationInputMoneyActivity.progressDialog = CommonUtils
					.showPromptDialog(
							TransationInputMoneyActivity.this,
							getResources().getString(R.string.reg_data_error),
							false);
			postDelayedTask();
			return;
		}
		ErrorInfo errorInfo = errors.get(0);
		String code = errorInfo.getErrorCode();
		if (code.length() > 0) {
			ErrorCode errorCode = ErrorCode.fromCode(code);
			int resId = errorCode.getMessageResId();
			if (resId != 0 && resId > 0) {
				TransationInputMoneyActivity.progressDialog = CommonUtils
						.showPromptDialog(
								TransationInputMoneyActivity.this,
								getResources().getString(resId),
								false);
				postDelayedTask();
			} else {
				TransationInputMoneyActivity.progressDialog = CommonUtils
						.showPromptDialog(
								TransationInputMoneyActivity.this,
								getResources().getString(R.string.reg_data_error),
								false);
				postDelayedTask();
			}
		}

	}
	
	/**
	 * Sets the header from the "transaction_in_out" preference. IN shows the gathering title and
	 * hides the amount hints. OUT, an empty value or anything else shows the pay title, hides the
	 * header view and fills the available funds text from the "availaleFunds" preference.
	 */
	private void initViews() {
		// 返回
		ImageView titleLeft = (ImageView) findViewById(R.id.iv_left_back);
		titleLeft.setOnClickListener(this);
		titleLeft.setOnClickListener(this);
		// 右边按钮
		TextView rightTitle = (TextView) findViewById(R.id.tv_right_title);
		rightTitle.setOnClickListener(this);
		rightTitle.setVisibility(View.GONE);
		// 标题
		centerTitle = (TextView) findViewById(R.id.tv_center_title);
		String type = KYApplication.getInstance().getPreferences().getString("transaction_in_out", "");
		if (type.equalsIgnoreCase(Direction.IN.getCode())) {
			centerTitle.setText(getResources().getString(
					R.string.gathering_amount));
			findViewById(R.id.tv_hint_money).setVisibility(View.GONE);
			findViewById(R.id.tv_yuan).setVisibility(View.GONE);
			findViewById(R.id.tv_consumption_amount_money).setVisibility(
					View.GONE);
		} else {
			centerTitle.setText(getResources().getString(
					R.string.title_account_pay_amount));
			findViewById(R.id.tv_hint_money).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_yuan).setVisibility(View.VISIBLE);
			TextView tv_consumption_amount_money = (TextView) findViewById(R.id.tv_consumption_amount_money);
			tv_consumption_amount_money.setVisibility(View.VISIBLE);
			findViewById(R.id.view_header).setVisibility(View.GONE);
			final String avaliableFunds = KYApplication.getInstance().getPreferences()
					.getString("availaleFunds", "");
			tv_consumption_amount_money.setText(avaliableFunds);

		}
		// 协议
		findViewById(R.id.agreements_deal).setOnClickListener(TransationInputMoneyActivity.this);

	}

	/**
	 * Registers both receivers with LocalBroadcastManager, so only broadcasts sent inside this
	 * app's process reach them; each call creates new receiver objects.
	 */
	private void registerReceivers() {
		// 交易成功
		IntentFilter creatSuccessFilter = new IntentFilter();
		creatSuccessFilter.addAction("com.auto.heavenpie.create_success");
		createSuccessReceiver = new InputMoneyNavigateReceiver(TransationInputMoneyActivity.this);

		LocalBroadcastManager.getInstance(TransationInputMoneyActivity.this)
				.registerReceiver(createSuccessReceiver, creatSuccessFilter);

		// 交易失败
		IntentFilter createFailFilter = new IntentFilter();
		createFailFilter.addAction("com.auto.heavenpie.create_fail");
		createFailReceiver = new InputMoneyErrorReceiver(TransationInputMoneyActivity.this);

		LocalBroadcastManager.getInstance(TransationInputMoneyActivity.this)
				.registerReceiver(createFailReceiver, createFailFilter);

	}

	/**
	 * Checks the amount in a fixed order: number format, then network, then a minimum of 1, then
	 * CommonUtils.isValidAmount. Each failure shows a prompt or toast and returns. The empty check
	 * runs before parseDouble, so an empty field never reaches parsing; "0.5" passes the format
	 * check but stops at the minimum. Only after all checks pass does it show loading and queue
	 * the create request.
	 */
	private void submitTransaction() {
		String money = moneyEdit.getText().toString();

		if (!(CommonUtils.isMoneyTwoDecimals(money)
				|| CommonUtils.isMoneyOneDecimal(money) || CommonUtils
					.isDigitsOnly(money))) {
			TransationInputMoneyActivity.progressDialog = CommonUtils
					.showPromptDialog(
							TransationInputMoneyActivity.this,
							getResources().getString(
                                    R.string.dataformat_validate),
							false);
			postDelayedTask();
			return;
		}
		boolean isConnect = CommonUtils
				.checkNetworkAndPrompt(TransationInputMoneyActivity.this);
		if (!isConnect) {
			ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
			return;
		}
		if (money == null || money.length() <= 0
				|| Double.parseDouble(money) < 1) {
			TransationInputMoneyActivity.progressDialog = CommonUtils
					.showPromptDialog(
							TransationInputMoneyActivity.this,
							getResources().getString(
                                    R.string.invalid_amount_value),
							false);
			postDelayedTask();
			return;
		}

		boolean isValidAmount = CommonUtils.isValidAmount(Double.valueOf(money));
		if (!isValidAmount) {
			TransationInputMoneyActivity.progressDialog = CommonUtils
					.showPromptDialog(
							TransationInputMoneyActivity.this,
							getResources().getString(
                                    R.string.invalid_amount_value),
							false);
			postDelayedTask();
			return;
		}

		String note = noteEdit.getText().toString().trim();
		showLoading();

		requestQueue = KYApplication.getInstance().getRequestQueue();

		// The amount goes into note and the user's note into payload. Kind, name, description and
		// value come from the init result's body, title, level and link.
		transaction = new Record();
		transaction.setNote(money);
		transaction.setKind(initTransResult.getBody());
		transaction.setName(initTransResult.getTitle());
		transaction.setPayload(note);
		transaction.setDescription(initTransResult.getLevel());
		transaction.setValue(initTransResult.getLink());
		// This method does not wait for the result; the receivers set up in registerReceivers
		// listen for the create success and fail actions.
		JsonObjectRequest request = TransactionRequests.createCreateTransRequest(
				TransationInputMoneyActivity.this, transaction);
		requestQueue.add(request);
	}

	/**
	 * Applies the same format, minimum and CommonUtils.isValidAmount checks as submitTransaction,
	 * without prompts or the network check. For example, "12.5" passes the first two checks, while
	 * "" or "0.99" returns false.
	 */
	private boolean isInputValid() {
		String amount = moneyEdit.getText().toString();

		if ((CommonUtils.isMoneyTwoDecimals(amount)
				|| CommonUtils.isMoneyOneDecimal(amount) || CommonUtils
					.isDigitsOnly(amount))) {
			if (amount != null && amount.length() > 0
					&& Double.parseDouble(amount) >= 1) {

				boolean isValidAmount = CommonUtils.isValidAmount(Double
						.valueOf(amount));
				if (isValidAmount) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	/**
	 * Reads the extras and binds the input views; the "constant_trans" extra must be present
	 * because its fields are read below. The next button starts disabled until onTextChanged sees
	 * a valid amount.
	 */
	public void initData() {
		Transaction t = (Transaction) getIntent().getSerializableExtra(
				"constant_trans");
		transactionFlag = getIntent().getStringExtra(
				"transaction_flag_tag");
		initTransResult = (Notice) getIntent().getSerializableExtra(
				"constant_init_trans_res");
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(TransationInputMoneyActivity.this);
		nextButton.setEnabled(false);
		requestQueue = KYApplication.getInstance().getRequestQueue();
		moneyEdit = (EditText) findViewById(R.id.input_money_edit);
		moneyEdit.addTextChangedListener(TransationInputMoneyActivity.this);

		noteEdit = (EditText) findViewById(R.id.id_edit_note);
		hideView = (ImageView) findViewById(R.id.iv_hide);
		hideView.setOnClickListener(TransationInputMoneyActivity.this);
		findViewById(R.id.rl_content).setOnTouchListener(TransationInputMoneyActivity.this);
		// The note also uses this activity as its watcher, so typing a note re-runs the amount
		// check and closes the reason list.
		noteEdit.addTextChangedListener(TransationInputMoneyActivity.this);
		noteEdit.setOnFocusChangeListener(TransationInputMoneyActivity.this);
		oppositeNameView = (TextView) findViewById(R.id.title_opsite_right);
		oppositeAccountView = (TextView) findViewById(R.id.title_opsite_accout);
		String id= KYApplication.getInstance().getPreferences().getString("id","");
		// When the stored "id" preference equals the transaction's fee currency field, the payee
		// account and memo are masked; otherwise the reference and bank number are.
		if (id.equalsIgnoreCase(t.getFeeCurrency())){
			setAccountInfo(t.getPayeeAccount(),t.getMemo());
		}else{
			setAccountInfo(t.getReference(),t.getBankNo());
		}

        lv_reason = (ListView) findViewById(R.id.lv_reason);
        lv_reason.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The right title also routes its clicks here but has no case, so they fall through to
		// default.
		switch (v.getId()) {
		case R.id.btn_next:
			submitTransaction();
			break;
		case R.id.iv_left_back:
			TransationInputMoneyActivity.this.finish();
			break;
            case R.id.iv_hide:
                lv_reason.setVisibility(View.GONE);
                hideView.setVisibility(View.GONE);
                break;
		case R.id.agreements_deal:
			startActivity(IntentFactory.protocolIntent(getApplicationContext(),"transaction"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pay_receive_moeny);
		// initData binds lv_reason and the text fields that onTextChanged and onTouch use, so it
		// must run before any input arrives; receivers are registered last.
		initViews();
		initData();
		registerReceivers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The list opens when the focus state matches the note's focusable flag, which for a
		// focusable note means on gaining focus; a new ReasonAdapter is set each time.
		if (noteEdit.isFocusable() == hasFocus ){
			hideView.setVisibility(View.VISIBLE);
			lv_reason.setVisibility(View.VISIBLE);
			ReasonAdapter adapter = new ReasonAdapter(this,reasons);
			lv_reason.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Setting the text fires onTextChanged, which hides the reason list and the hide icon
		// again.
		noteEdit.setText(reasons[position]);
	}

	/**
	 * Both receivers are dropped here and are registered again in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(TransationInputMoneyActivity.this)
				.unregisterReceiver(createSuccessReceiver);
		LocalBroadcastManager.getInstance(TransationInputMoneyActivity.this)
				.unregisterReceiver(createFailReceiver);

		// Nulling the fields is what tells onResume to register new receivers.
		createSuccessReceiver = null;
		createFailReceiver = null;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first onResume after onCreate the receivers already exist, so this skips a second
		// registration.
		if (createSuccessReceiver == null) {
			registerReceivers();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Runs for both the amount and the note, so the button state always follows the current
		// amount.
		if (isInputValid()) {
			nextButton.setClickable(true);
			nextButton.setEnabled(true);
			nextButton.setTextColor(Color.WHITE);
		} else {
			nextButton.setClickable(false);
			nextButton.setEnabled(false);
			nextButton.setTextColor(getResources().getColor(
					R.color.btn_no_click_bg));
		}
		lv_reason.setVisibility(View.GONE);
		hideView.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		lv_reason.setVisibility(View.GONE);
		hideView.setVisibility(View.GONE);
		// Returning true consumes the touch on the content area after the reason list is closed.
		return true;
	}
}
