/*
 * Shows a QR-code transaction for confirmation and, when paying, builds and sends the payment
 * request. initViews picks one of three modes from the launching intent: collecting (push_status)
 * shows the payer and hides all payment controls, push payment parses amount, receiver and
 * description from the push_message JSON, and scan payment reads the money and describe extras and
 * the first card in accountList. Both payment modes register four local broadcast receivers and
 * queue an account-balance request. The payment-way popup sets afState and cfState. The confirm
 * button then uses those flags and the balances cached in preferences to split the amount across
 * the consumption (AF) and cash (CF) accounts before queuing createTransaction.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.cards.Card;
import com.norrilor.kypay.transaction.TransactionRequests;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码交易确认页面
 */
public class ZxingTransactionDetailsActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private TextView titleText;
	private TextView statusText;
	private TextView phoneText;
	private TextView receivingSideText;
	private TextView moneyText;
	private TextView describeText;
	private View lineNoneView;
	private PopupWindow selectPopupWindow;
	private RelativeLayout rlTime;
	private TextView tvTransactionConfirm;
	private Intent paramIntent;
	/**
	 * Set only in push mode, from push_message. It keeps the unmasked phone for the request, while
	 * the screen shows a masked copy.
	 */
	private String targetPhone;
	private String receiverName;
	/**
	 * In collecting and scan modes the first card supplies the counterparty: its expiry field is
	 * shown masked as the phone and its card number as the name. Scan mode also sends the expiry
	 * field as targetPhone.
	 */
	private ArrayList<Card> accountList;
	private CheckBox cb_af;
	private CheckBox cb_cf;
	/**
	 * Which accounts pay: AF starts selected and CF does not. onCheckedChanged updates them live,
	 * showPaymentWayPopup clears one whose cached balance is zero or below, and onClick uses both
	 * to split the amount.
	 */
	private boolean afState = true;
	private boolean cfState = false;
	/**
	 * Push mode only. It stays null when push_message has no totalAmount, and in that case the
	 * confirm button is disabled.
	 */
	private String totalAmount;
	private String description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxing_transaction_details);
		// Must follow setContentView, because initViews finds every view by id in that layout.
		initViews();
	}

	/**
	 * Configures the screen once from getIntent(). In collecting mode it registers no receivers
	 * and fetches no balances, since the payment row and confirm button are hidden there.
	 */
	public void initViews() {
		paramIntent = getIntent();
		findViewById(R.id.iv_left_back).setOnClickListener(this);
		findViewById(R.id.rl_payment_way).setOnClickListener(this);
		Button affirm_payment_btn = (Button) findViewById(R.id.affirm_payment_btn);
		affirm_payment_btn.setOnClickListener(this);
		Button btn_return_home = (Button) findViewById(R.id.btn_return_home);
		btn_return_home.setOnClickListener(this);
		tvTransactionConfirm = (TextView) findViewById(R.id.tv_terms_payment);
		TextView tvOppositePhone = (TextView) findViewById(R.id.tv_opposite_phone);
		TextView nameInputEdit = (TextView) findViewById(R.id.tv_receiver_name);
		moneyText = (TextView) findViewById(R.id.tv_money);
		describeText = (TextView) findViewById(R.id.tv_describe);
		titleText = (TextView) findViewById(R.id.tv_center_title);
		statusText = (TextView) findViewById(R.id.tv_status);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		receivingSideText = (TextView) findViewById(R.id.receiving_side);
		rlTime = (RelativeLayout) findViewById(R.id.relative_starting_time);
		lineNoneView = findViewById(R.id.line_none);

		// Collecting mode shows the amount with a plus sign. The payer comes from the first card
		// of accountList, which must be present and non-empty.
		if (paramIntent.getBooleanExtra("push_status", false)) {
			titleText.setText("收款中");
			statusText.setText("等待对方付款");
			phoneText.setText("付款方账号");
			receivingSideText.setText("付款方名称");
			if (paramIntent.getStringExtra("money") != null) {
				moneyText.setText("+" + paramIntent.getStringExtra("money"));
			}
			if (paramIntent.getStringExtra("describe") != null) {
				describeText.setText(paramIntent.getStringExtra("describe"));
			} else {
				rlTime.setVisibility(View.GONE);
			}
			accountList = (ArrayList<Card>) paramIntent
					.getSerializableExtra("accountList");
			// The pattern masks the four digits after the first three in any run of 11 digits, so
			// 12345678901 becomes 123****8901. Text without such a run is shown unchanged.
			tvOppositePhone.setText(accountList.get(0).getExpiry()
					.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
			nameInputEdit.setText(accountList.get(0).getCardNo());
			// This hides the description row even if describe was set above, so collecting mode
			// never shows it.
			rlTime.setVisibility(View.GONE);
			findViewById(R.id.view_name_buttom_line).setVisibility(View.GONE);
			btn_return_home.setVisibility(View.VISIBLE);
			findViewById(R.id.rl_payment_way).setVisibility(View.GONE);
			affirm_payment_btn.setVisibility(View.GONE);

		} else {
			// Push mode takes every field from the push_message JSON, which must be present.
			// Missing keys leave fields unset, and a parse error is only printed.
			if (paramIntent.getBooleanExtra("push_flag", false)) {
				findViewById(R.id.dynamic_password_top_line).setVisibility(
						View.VISIBLE);
				findViewById(R.id.view_line_spac).setVisibility(View.VISIBLE);
				findViewById(R.id.view_name_buttom_line).setVisibility(
						View.VISIBLE);
				lineNoneView.setVisibility(View.GONE);
				String str = paramIntent.getStringExtra("push_message")
						.toString();
				accountList = (ArrayList<Card>) paramIntent
						.getSerializableExtra("accountList");
				titleText.setText("确认付款");
				// 推送
				JSONObject json;
				try {
					json = new JSONObject(str);
					if (json.has("totalAmount")) {
						// The amount is kept as text, and onClick parses it again with
						// Double.parseDouble for each balance comparison.
						totalAmount = json.optString("totalAmount");
						moneyText.setText("-" + totalAmount);
					}
					if (json.has("receivePhone")) {
						targetPhone = json.optString("receivePhone");
						tvOppositePhone.setText(json.optString("receivePhone")
								.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
					}
					if (json.has("receiveName")) {
						receiverName = json.optString("receiveName");
						nameInputEdit.setText(receiverName);
					}
					// An empty des hides the description row, while an absent des leaves the row
					// as laid out.
					if (json.has("des")) {
						description = json.optString("des");
						if (TextUtils.isEmpty(description)) {
							rlTime.setVisibility(View.GONE);
						} else {
							describeText.setText(json.optString("des"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Without an amount, confirm is disabled, so onClick never parses a null
				// totalAmount.
				if (totalAmount == null) {
					affirm_payment_btn.setEnabled(false);
				}
			} else {
				// 扫一扫
				titleText.setText("确认付款");
				// In scan mode the money extra is required. The amount shows with a minus sign,
				// and the first card of accountList supplies the counterparty.
				moneyText.setText("-"
						+ paramIntent.getStringExtra("money").toString());
				String describeAmount = paramIntent.getStringExtra("describe");
				if (!TextUtils.isEmpty(describeAmount)) {
					describeText.setText(describeAmount);
				} else {
					rlTime.setVisibility(View.GONE);
				}
				accountList = (ArrayList<Card>) paramIntent
						.getSerializableExtra("accountList");
				tvOppositePhone.setText(accountList.get(0).getExpiry()
						.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
				nameInputEdit.setText(accountList.get(0).getCardNo());
				findViewById(R.id.dynamic_password_top_line).setVisibility(
						View.VISIBLE);
				findViewById(R.id.view_line_spac).setVisibility(View.VISIBLE);
				findViewById(R.id.view_name_buttom_line).setVisibility(
						View.GONE);
			}
			// Receivers are registered before the balance request is queued, so a result broadcast
			// already has a listener when it arrives.
			registerReceivers();
			// 获取分账户信息
			KYApplication.getInstance().getRequestQueue()
					.add(TransactionRequests.getAccountBalance(this));
		}
	}

	// 修改付款方式
	public void showPaymentWayPopup() {
		// Builds a new popup on every call from the balances cached in preferences. A missing key
		// counts as a zero balance.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View contentView = inflater.inflate(
				R.layout.layout_transaction_account, null);
		selectPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		selectPopupWindow.setFocusable(true);
		selectPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tranparent_greay_bg));
		// Dims the activity window to 0.4 alpha while the popup is open; WindowAlphaRestorer sets
		// it back to 1 on dismiss.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		selectPopupWindow
				.setOnDismissListener(new WindowAlphaRestorer(this));
		RelativeLayout rv_af = (RelativeLayout) contentView.findViewById(R.id.rl_afcontent);
		RelativeLayout rv_cf = (RelativeLayout) contentView.findViewById(R.id.rl_cfcontent);
		cb_af = (CheckBox) contentView.findViewById(R.id.cb_selected_af);
		cb_af.setOnCheckedChangeListener(this);
		CommonUtils.postViewAction(cb_af, 30);
		cb_cf = (CheckBox) contentView.findViewById(R.id.cb_selected_cf);
		cb_cf.setOnCheckedChangeListener(this);
		CommonUtils.postViewAction(cb_cf, 30);
		contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		((TextView) contentView.findViewById(R.id.tv_aftitle)).setText(getResources().getString(R.string.consumption_account));
		((TextView) contentView.findViewById(R.id.tv_cftitle)).setText(getResources().getString(R.string.cash_money_account));
		TextView tv_afcontent = ((TextView) contentView.findViewById(R.id.tv_afcontent));
		// A zero, negative or missing cached balance greys the row, hides its checkbox and clears
		// its flag, so that account cannot be picked. A non-numeric stored value throws
		// NumberFormatException.
		if (Double.parseDouble(KYApplication.getInstance().getPrefs().getString("afAccount_amount", "0")) <= 0) {
			rv_af.setBackgroundColor(getResources().getColor(
					R.color.segmentation_line));
			cb_af.setVisibility(View.GONE);
			afState = false;
		} else {
			cb_af.setVisibility(View.VISIBLE);
		}
		if (Double.parseDouble(KYApplication.getInstance().getPrefs().getString("cfAccount_amount", "0")) <= 0) {
			rv_cf.setBackgroundColor(getResources().getColor(
					R.color.segmentation_line));
			cb_cf.setVisibility(View.GONE);
			cfState = false;
		} else {
			cb_cf.setVisibility(View.VISIBLE);
		}
		// Checkboxes start from the flags, so reopening the popup shows the last choice.
		// setChecked triggers onCheckedChanged, which writes the same value back.
		if (afState) {
			cb_af.setChecked(true);
		} else {
			cb_af.setChecked(false);
		}
		if (cfState) {
			cb_cf.setChecked(true);
		} else {
			cb_cf.setChecked(false);
		}
		// Labels use an empty default rather than "0", so a missing balance shows the available
		// text with no number.
		tv_afcontent.setText(KYApplication.getInstance().getResources()
				.getString(R.string.available)
				+ KYApplication.getInstance().getPrefs()
						.getString("afAccount_amount", "")
				+ KYApplication.getInstance().getResources()
						.getString(R.string.yen));
		((TextView) contentView.findViewById(R.id.tv_cfcontent))
				.setText(KYApplication.getInstance().getResources()
						.getString(R.string.available)
						+ KYApplication.getInstance().getPrefs()
								.getString("cfAccount_amount", "")
						+ KYApplication.getInstance().getResources()
								.getString(R.string.yen));
		// 添加弹出、弹入的动画
		selectPopupWindow.setAnimationStyle(R.style.pop_address_anim);
		if (!selectPopupWindow.isShowing()) {
			contentView.findViewById(R.id.ll_hint).setVisibility(View.VISIBLE);
			// 在底部显示
			selectPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		// Flags follow the checkboxes immediately, so a change stays in effect even if the popup
		// is closed with cancel instead of confirm.
		switch (paramCompoundButton.getId()) {
		case R.id.cb_selected_af:// 消费账户
			if (cb_af.isChecked()) {
				afState = true;
			} else {
				afState = false;
			}
			break;
		case R.id.cb_selected_cf:// 现金账户
			if (cb_cf.isChecked()) {
				cfState = true;
			} else {
				cfState = false;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_back:
			this.finish();
			break;
		case R.id.rl_payment_way:
			showPaymentWayPopup();
			break;
		// Builds and queues the payment. royalty_paramet is AF_<amount>, CF_<amount>, or
		// AF_<a>&&CF_<b> for a split. Balances are re-read from preferences on each click, and a
		// non-numeric value throws NumberFormatException.
		case R.id.affirm_payment_btn:
			showLoading();
			JSONObject json = new JSONObject();
			try {
				json.put("sourcePhone", CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPrefs().getString("primary_phone", "")));
				if (paramIntent.getBooleanExtra("push_flag", false)) {
					json.put("targetPhone", targetPhone);
					json.put("totalAmount", totalAmount);
					json.put("description", description);
					// The first chain picks a single account or rejects a single choice that is
					// short, and the block below can overwrite its pick. Take both flags set, AF
					// 30, CF 100 and an amount of 50: this chain puts CF_50, then the combined
					// branch replaces it with AF_30.0&&CF_ followed by formatAmount(20.0). If
					// neither flag is set, no royalty_paramet is sent.
					if (afState && Double.parseDouble(KYApplication.getInstance().getPrefs().getString("afAccount_amount", "0")) >= Double
									.parseDouble(totalAmount)) {
						// 如果消费账户金额 够, 默认消费账户支付
						json.put("royalty_paramet", "AF_" + totalAmount);
					} else if (cfState&& Double.parseDouble(KYApplication
								.getInstance().getPrefs()
								.getString("cfAccount_amount", "0")) >= Double
								.parseDouble(totalAmount)) {
						// 如果消费账户不够，现金账户够，现金账户支付
						json.put("royalty_paramet", "CF_" + totalAmount);
					} else if (afState && !cfState && Double.parseDouble(KYApplication
									.getInstance().getPrefs().getString("afAccount_amount", "0")) <= Double.parseDouble(totalAmount)) {
						// 如果只勾选消费账户，且消费账户不足
						hideLoading();
						ToastUtils.showShortToast("消费账户余额不足");
						// break leaves the switch, so nothing is queued; loading was hidden just
						// before.
						break;
					} else if (cfState && !afState&& Double.parseDouble(KYApplication.getInstance()
									.getPrefs().getString("cfAccount_amount","0")) <= Double.parseDouble(totalAmount)) {
						hideLoading();
						ToastUtils.showShortToast("现金账户余额不足");
						break;
					}
					// With both accounts chosen, AF pays alone if it covers the amount. Otherwise
					// the payment is rejected when AF plus CF is short, and if not, all of AF is
					// taken and the rest comes from CF.
					if (afState && cfState) {
						// 如果消费账户金额够，先消费账户支付，不够，先消费账户，再拼接现金账户
						if (Double.parseDouble(KYApplication.getInstance()
								.getPrefs().getString("afAccount_amount", "0")) >= Double
								.parseDouble(totalAmount)) {
							json.put("royalty_paramet", "AF_" + totalAmount);
						} else {
							if (Double.parseDouble(KYApplication.getInstance().getPrefs().getString("afAccount_amount", "0"))
									+ Double.parseDouble(KYApplication.getInstance().getPrefs().getString("cfAccount_amount", "0")) < Double.parseDouble(totalAmount)) {
								hideLoading();
								ToastUtils.showShortToast("账户余额不足");
								break;
							}
							// AF's part is the parsed double, so a balance of 30 is sent as 30.0,
							// while CF's remainder goes through CommonUtils.formatAmount.
							json.put("royalty_paramet", "AF_"
									+ Double.parseDouble(KYApplication
											.getInstance().getPrefs()
											.getString("afAccount_amount", "0"))
									+ "&&CF_"
									+ CommonUtils.formatAmount(Double
											.parseDouble(totalAmount)
											- Double.parseDouble(KYApplication
													.getInstance().getPrefs()
													.getString(
															"afAccount_amount",
															"0"))));
						}
					} else if (afState && !cfState && Double.parseDouble(KYApplication.getInstance().getPrefs()
									.getString("afAccount_amount", "0")) == 0) {
						// 如果消费账户金额为0,现金账户支付
						json.put("royalty_paramet", "CF_" + totalAmount);
					}
				} else {
					// Scan mode applies the same two-pass split, with the money extra as the
					// amount and the first card's expiry field as targetPhone.
					json.put("targetPhone", accountList.get(0).getExpiry());
					json.put("totalAmount",paramIntent.getStringExtra("money").toString());
					json.put("description", paramIntent.getStringExtra("describe"));
					if (afState && Double.parseDouble(KYApplication.getInstance().getPrefs().getString("afAccount_amount", "0")) >= Double
									.parseDouble(paramIntent.getStringExtra("money").toString())) {
						// 如果消费账户金额 够, 默认消费账户支付
						json.put("royalty_paramet", "AF_" + paramIntent.getStringExtra("money").toString());
					} else if (cfState&& Double.parseDouble(KYApplication
								.getInstance().getPrefs()
								.getString("cfAccount_amount", "0")) >= Double
								.parseDouble(paramIntent.getStringExtra("money").toString())) {
						// 如果消费账户不够，现金账户够，现金账户支付
						json.put("royalty_paramet", "CF_" + paramIntent.getStringExtra("money").toString());
					} else if (afState && !cfState && Double.parseDouble(KYApplication
							.getInstance().getPrefs().getString("afAccount_amount","0")) <= Double.parseDouble(paramIntent.getStringExtra("money").toString())) {
						// 如果只勾选消费账户，且消费账户不足
						hideLoading();
						ToastUtils.showShortToast("消费账户余额不足");
						break;
					} else if (cfState&& !afState && Double.parseDouble(KYApplication
									.getInstance().getPrefs().getString("cfAccount_amount", "0")) <= Double
							.parseDouble(paramIntent.getStringExtra("money").toString())) {
						hideLoading();
						ToastUtils.showShortToast("现金账户余额不足");
						break;
					}
					if (afState && cfState) {
						// 如果消费账户金额够，先消费账户支付，不够，先消费账户，再拼接现金账户
						if (Double.parseDouble(KYApplication.getInstance().getPrefs()
								.getString("afAccount_amount", "0")) >= Double
								.parseDouble(paramIntent.getStringExtra("money").toString())) {
							json.put("royalty_paramet", "AF_" + paramIntent.getStringExtra("money").toString());
						} else {
							if (Double.parseDouble(KYApplication.getInstance().getPrefs().getString("afAccount_amount", "0"))
									+ Double.parseDouble(KYApplication.getInstance().getPrefs().getString("cfAccount_amount", "0")) < Double.parseDouble(paramIntent.getStringExtra("money").toString())) {
								hideLoading();
								ToastUtils.showShortToast("账户余额不足");
								break;
							}
							json.put("royalty_paramet", "AF_"
									+ Double.parseDouble(KYApplication
											.getInstance().getPrefs()
											.getString("afAccount_amount", "0"))
									+ "&&CF_"
									+ CommonUtils.formatAmount(Double.parseDouble(paramIntent.getStringExtra("money").toString())- Double.parseDouble(KYApplication
													.getInstance().getPrefs()
													.getString("afAccount_amount","0"))));
						}
					} else if (afState && !cfState && Double.parseDouble(KYApplication.getInstance().getPrefs()
									.getString("afAccount_amount", "0")) == 0) {
						// 如果消费账户金额为0,现金账户支付
						json.put("royalty_paramet", "CF_" + paramIntent.getStringExtra("money").toString());
					}
				}
				// A JSONException is only printed, and the request is still queued with whatever
				// fields were put before it.
				json.put("channel", CommonUtils.getPlatform());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtils.logVerbose("sf", json.toString());
			// Loading stays visible here; CreateFailReceiver hides it when com.create.fail
			// arrives.
			KYApplication.getInstance().getRequestQueue().add(TransactionRequests.createTransaction(this, json));
			break;
		case R.id.btn_return_home:
			this.finish();
			break;
		case R.id.tv_cancel:
			// When both cached balances are zero, the popup closes regardless. Otherwise cancel
			// refuses to close while no box is ticked, and the flags already match the boxes.
			if (Double.parseDouble(KYApplication.getInstance().getPrefs().getString("afAccount_amount", "0")) == 0
					&& Double.parseDouble(KYApplication.getInstance().getPrefs().getString("cfAccount_amount", "0")) == 0) {
				// 如果消费账户金额和现金账户金额都为0
				selectPopupWindow.dismiss();
			} else {
				if (!cb_af.isChecked() && !cb_cf.isChecked()) {
					com.norrilor.kypay.util.ToastUtils
							.showShortToast(getResources().getString(
									R.string.choose_payment_account));
				} else {
					selectPopupWindow.dismiss();
				}
			}
			break;
		// Confirm needs at least one ticked box. The label becomes consumption, cash, or both
		// joined by a comma, with each later check overriding the earlier text.
		case R.id.tv_confirm:
			if (!cb_af.isChecked() && !cb_cf.isChecked()) {
				com.norrilor.kypay.util.ToastUtils
						.showShortToast(getResources().getString(
								R.string.choose_payment_account));
			} else {
				if (cb_af.isChecked()) {
					tvTransactionConfirm.setText(getResources().getString(R.string.consumption_account));
				}
				if (cb_cf.isChecked()) {
					tvTransactionConfirm.setText(getResources().getString(R.string.cash_money_account));
				}
				if (cb_cf.isChecked() && cb_af.isChecked()) {
					tvTransactionConfirm.setText(getResources().getString(
							R.string.consumption_account)
							+ ","
							+ getResources().getString(
									R.string.cash_money_account));
				}
				selectPopupWindow.dismiss();
			}
			break;
		}
	}

	/**
	 * Kept so onDestroy can unregister the same instances. In collecting mode registerReceivers
	 * never runs, and they stay null.
	 */
	private BroadcastReceiver getSuccessReceiver;
	private BroadcastReceiver getFailReceiver;
	private BroadcastReceiver createSuccessReceiver;
	private BroadcastReceiver createFailReceiver;

	/**
	 * Registers two pairs of LocalBroadcastManager receivers: com.get.transaction.account.success
	 * and .fail for the balance fetch, and com.create.success and .fail for transaction creation.
	 * Local broadcasts reach them only from within the app's process.
	 */
	private void registerReceivers() {
		// 获取交易账户信息
		IntentFilter getSuccessFilter = new IntentFilter(
				"com.get.transaction.account.success");
		getSuccessReceiver = new DetailsDismissReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				getSuccessReceiver, getSuccessFilter);
		IntentFilter getFailFilter = new IntentFilter(
				"com.get.transaction.account.fail");
		getFailReceiver = new DetailsProgressReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				getFailReceiver, getFailFilter);
		// 生成此次消费流水
		IntentFilter createSuccessFilter = new IntentFilter(
				"com.create.success");
		createSuccessReceiver = new DetailsToConfirmReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				createSuccessReceiver, createSuccessFilter);
		IntentFilter createFailFilter = new IntentFilter(
				"com.create.fail");
		createFailReceiver = new CreateFailReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				createFailReceiver, createFailFilter);
	}

	private void unregisterReceivers() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				getSuccessReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				getFailReceiver);
		// References are cleared after unregistering so the activity no longer holds those
		// receivers.
		getSuccessReceiver = getFailReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				createSuccessReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				createFailReceiver);
		createFailReceiver = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 删除监听器
		unregisterReceivers();
	}

	// 监听返回键的方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// getAction() == 0 is ACTION_DOWN, so each back press acts once. It closes an open popup
		// first and otherwise finishes the activity, and the key is consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
			if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
				selectPopupWindow.dismiss();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 触摸输入框之外的区域,隐藏键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumed reach here; they hide the soft keyboard and are
		// reported as handled.
		CommonUtils.hideKeyboard(this);
		return true;
	}
}
