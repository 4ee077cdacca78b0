/*
 * Shows the user's account screen and routes taps on it to other screens. onCreateView inflates
 * the layout, takes the application's shared preferences and wires the views. onStart then
 * registers two local broadcast receivers, queues an account-info network request and fills the
 * name and verification label from preferences; onStop unregisters the receivers. Seven actions in
 * onClick share one gate: when isCompanyType() and isStoreOld() both return true nothing happens,
 * when isStoreApproved() returns true the target screen opens, and otherwise a dialog explains
 * why. Preferences are the state shared by the setup methods, the status label and the click
 * handler.
 */
package com.norrilor.kypay.ui.activities.account;

import com.android.volley.toolbox.JsonObjectRequest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.model.AccountInfo;
import com.norrilor.kypay.request.AccountApi;
import com.norrilor.kypay.ui.activities.autonym.EnterpriseAuthenticationActivity;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.ToastUtils;

public class UserAccountFragment extends AbstractBaseFragement implements View.OnClickListener{

	/**
	 * Application preferences, assigned in onCreateView before initViews runs, because initViews,
	 * onStart and updateAccountStatus all read from this field.
	 */
	private SharedPreferences prefs;
	/**
	 * Built anew on each registerReceivers call and set back to null in onStop, so a receiver pair
	 * exists only between onStart and onStop.
	 */
	private BroadcastReceiver accountInfoSuccessReceiver;
	private BroadcastReceiver accountInfoFailReceiver;
	private TextView centerTitleText, nameText, accountStateText,
			telephoneText, securityCodeText,
			companyTypeText, personalTypeText;
	TextView cashAccountText, consumptionText, creditLimitText, freezeFundText,
			awardAccountText, creditSafeguardText;
	private ImageView leftBackImage, rightTitleImage;
	private Button withdrawButton, repaymentButton;
	private RelativeLayout statementAccountLayout, accountHeader,
			freezeFundLayout, creditLimitLayout, creditSafeguardLayout;
	private LinearLayout sedimentEarningsLayout;
	/**
	 * Last status read by updateAccountStatus from the "save_status_store" key. The click handler
	 * reads that key from preferences again instead of using this field.
	 */
	private String saveStatus;
	/**
	 * Passed unchanged as the "indemnityAmountQYD" and "indemnityAmountDFB" extras when the credit
	 * safeguard screen opens.
	 */
	String indemnityAmountQyd, indemnityAmountDfb;
	/**
	 * Dismissed by both registration-type clicks before the authentication screen starts.
	 */
	Dialog dialog;
	/**
	 * Inflated in initViews from the registration-type layout. Clicks on its company and personal
	 * entries go to onClick.
	 */
	View regTypeView;
	/**
	 * Read by the credit limit, frozen fund and withdraw actions. The latter two do nothing while
	 * it is null, but the credit limit action passes it on as an extra even when null.
	 */
	AccountInfo accountInfo;

	/**
	 * 向服务器发送请求，由服务器反馈账户相关的信息
	 */
	private void requestAccountInfo() {
		// A new request is built on every call and added to the application-wide Volley queue. The
		// method returns at once and does not wait for or handle the reply itself.
		AccountApi accountApi = new AccountApi();
		JsonObjectRequest accountInfoRequest = accountApi
				.createAccountInfoRequest(getActivity());
		KYApplication.getInstance().getRequestQueue()
				.add(accountInfoRequest);
	}

	/**
	 * Picks the status label from two stored strings. For example, status "TRUE" with frostStatus
	 * "frozen_out" shows the frozen_out text, because both tests ignore case. Status "true" with
	 * an empty frostStatus shows the real-name text and makes the label unclickable.
	 */
	private void updateAccountStatus() {

		// Both keys default to the empty string, so a missing status falls through to the final
		// branch and hides the label.
		saveStatus = prefs.getString("save_status_store", "");
		String frostStatus = prefs.getString("frostStatus",
				"");
		// Set visible first, so a label hidden by an earlier call reappears once the status is
		// recognised.
		accountStateText.setVisibility(View.VISIBLE);
		if (saveStatus.equalsIgnoreCase("true")
				|| saveStatus.equals("agree")) {
			if ("FROZEN".equalsIgnoreCase(frostStatus)) {
				// The four frozen states are checked only when the status counts as verified, and
				// they take priority over the real-name text.
				accountStateText.setText(getResources().getString(R.string.frozen));
			} else if ("FROZEN_PAY"
					.equalsIgnoreCase(frostStatus)) {
				accountStateText.setText(getResources().getString(R.string.frozen_pay));
			} else if ("FROZEN_RECEIVE"
					.equalsIgnoreCase(frostStatus)) {
				accountStateText.setText(getResources().getString(R.string.frozen_receive));
			} else if ("FROZEN_OUT"
					.equalsIgnoreCase(frostStatus)) {
				accountStateText.setText(getResources().getString(R.string.frozen_out));
			} else {
				accountStateText.setText(getResources().getString(R.string.authentication_real));
				// Only this branch changes clickability, and nothing in this method makes the
				// label clickable again.
				accountStateText.setClickable(false);
			}
		} else if (saveStatus.equals("false")) {
			// These later comparisons are case-sensitive except the one for "claimed". A stored
			// "False" therefore matches none of them and ends up hiding the label.
			accountStateText.setText(getResources().getString(R.string.no_authentication));
		} else if (saveStatus.equals("agree")) {
			accountStateText.setText(getResources().getString(R.string.authentication_real));
		} else if (saveStatus.equals("unsubmit")) {
			accountStateText.setText(getResources().getString(R.string.no_authentication));
		} else if (saveStatus.equals("reject")) {
			accountStateText.setText(getResources().getString(R.string.reject));
		} else if (saveStatus.equals("submit")) {
			accountStateText.setText(getResources().getString(R.string.submit));
		} else if (saveStatus.equalsIgnoreCase("claimed")) {
			accountStateText.setText(getResources().getString(R.string.bank_accreditation));
		} else {
			// Any unrecognised status, including an empty one, hides the label. It is shown again
			// at the top of the next call.
			accountStateText.setVisibility(View.GONE);
		}

	}

	/**
	 * Registers both receivers with the app-local broadcast manager, so only broadcasts sent
	 * inside this process reach them. Each receiver is constructed with this fragment.
	 */
	private void registerReceivers() {
		IntentFilter successFilter = new IntentFilter();
		successFilter.addAction("com.kypay.account_info_success");
		accountInfoSuccessReceiver = new UserAccountInfoReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				accountInfoSuccessReceiver, successFilter);

		IntentFilter faltFilter = new IntentFilter();
		faltFilter.addAction("com.kypay.account_info_fail");
		accountInfoFailReceiver = new AccountInfoReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				accountInfoFailReceiver, faltFilter);

	}

	/**
	 * Sets the fixed title and the two title-bar icons. Both icons are routed to onClick: the left
	 * one opens the profile screen and the right one goes through the gated transaction-list
	 * action.
	 */
	private void initTitleBar(View view) {
		centerTitleText = (TextView) view.findViewById(R.id.tv_center_title);
		centerTitleText.setText("账户");

		leftBackImage = (ImageView) view.findViewById(R.id.iv_left_back);
		leftBackImage.setImageDrawable(getResources().getDrawable(R.drawable.personal_center));
		leftBackImage.setOnClickListener(this);

		rightTitleImage = (ImageView) view.findViewById(R.id.iv_right_title);
		rightTitleImage.setImageDrawable(getResources().getDrawable(R.drawable.transaction_record));
		rightTitleImage.setVisibility(View.VISIBLE);
		rightTitleImage.setOnClickListener(this);
	}

	/**
	 * Needs prefs to be set already, because the phone number and security code are read from it
	 * here.
	 */
	public void initViews(View view) {
		cashAccountText = (TextView) view.findViewById(R.id.cash_account);
		consumptionText = (TextView) view.findViewById(R.id.accounts_consumption);
		awardAccountText = (TextView) view
				.findViewById(R.id.tv_award_account_num);
		freezeFundText = (TextView) view.findViewById(R.id.tv_freeze_fund_num);
		creditSafeguardText = (TextView) view
				.findViewById(R.id.tv_credit_safeguard_num);
		creditLimitText = (TextView) view.findViewById(R.id.tv_credit_limit_num);
		repaymentButton = (Button) view.findViewById(R.id.bt_repayment);
		repaymentButton.setOnClickListener(this);
		withdrawButton = (Button) view.findViewById(R.id.bt_withdraw);
		withdrawButton.setOnClickListener(this);
		freezeFundLayout = (RelativeLayout) view
				.findViewById(R.id.rl_freeze_fund);
		freezeFundLayout.setOnClickListener(this);
		creditLimitLayout = (RelativeLayout) view
				.findViewById(R.id.rl_credit_limit);
		creditLimitLayout.setOnClickListener(this);
		creditSafeguardLayout = (RelativeLayout) view
				.findViewById(R.id.rl_credit_safeguard);
		creditSafeguardLayout.setOnClickListener(this);
		sedimentEarningsLayout = (LinearLayout) view
				.findViewById(R.id.ll_sediment_earnings);
		sedimentEarningsLayout.setOnClickListener(this);
		statementAccountLayout = (RelativeLayout) view
				.findViewById(R.id.rl_statement_account);
		statementAccountLayout.setOnClickListener(this);
		accountStateText = (TextView) view.findViewById(R.id.account_state_text);
		accountHeader = (RelativeLayout) view.findViewById(R.id.account_header);
		accountHeader.setOnClickListener(this);
		nameText = (TextView) view.findViewById(R.id.tv_name);
		telephoneText = (TextView) view.findViewById(R.id.telephone_number);
		// The stored phone number goes through CommonUtils.decodeWithTestKey first. A null result
		// leaves the view's text unchanged.
		String telephone = CommonUtils
				.decodeWithTestKey(prefs.getString(
						"primary_phone", ""));
		// The mask keeps the first three and last four digits of each run of eleven digits and
		// stars the middle four, so "12345678901" becomes "123****8901". Text with no such run is
		// shown as it is.
		if (telephone != null)
			telephoneText.setText(telephone.replaceAll(
					"(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
		securityCodeText = (TextView) view.findViewById(R.id.security_code_text);

		// The key is used exactly as spelled. With no stored value the view is set to an empty
		// string.
		securityCodeText.setText(prefs.getString(
				"searityCode", ""));

		// Inflated with a null parent, so it is not attached to any view tree here and its root's
		// layout parameters are not applied.
		regTypeView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_reg_type, null);
		companyTypeText = (TextView)regTypeView.findViewById(R.id.register_type_company);
		companyTypeText.setText(KYApplication.getInstance().getResources().getString(R.string.enterprise_authentication));
		companyTypeText.setOnClickListener(this);
		personalTypeText = (TextView)regTypeView.findViewById(R.id.register_type_personnal);
		personalTypeText.setText(KYApplication.getInstance().getResources().getString(R.string.individual_auth));
		personalTypeText.setOnClickListener(this);

	}

	/**
	 * Dispatches on the clicked view's id. In the gated actions, company-type users get a confirm
	 * button labelled go_real_name_authentication and others get one labelled button_text_ok. Each
	 * branch gives showDialog its own pair of listener objects built with this fragment.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_header:
			// The header opens the account details screen with no gate.
			startActivity(new Intent(getActivity(), AccountMessageActivity.class));
			break;
		case R.id.rl_credit_safeguard:
			if (isCompanyType()) {
				if(!isStoreOld()) {
					if (isStoreApproved()) {
						Intent intent = new Intent(getActivity(), CreditSafeguardActivity.class);
						// Both amounts go through as strings, exactly as the fields hold them.
						intent.putExtra("indemnityAmountQYD", indemnityAmountQyd);
						intent.putExtra("indemnityAmountDFB", indemnityAmountDfb);
						startActivity(intent);
					} else {
						// The status is read again from preferences at click time. Only an exact
						// "reject" selects authentication_real_no; every other value, including an
						// empty one, selects authentication_com_no.
						String authStatus = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
						String cause = "";
						if (!authStatus.equals("reject")) {
							cause = KYApplication.getInstance().getResources().getString(R.string.authentication_com_no);
						} else  {
							cause = KYApplication.getInstance().getResources().getString(R.string.authentication_real_no);
						}
						// The returned dialog is kept in hintDialog. Its confirm and cancel
						// actions are the two listener objects passed last.
						hintDialog = showDialog(getResources().getString(R.string.invalid_value_title),
								cause,
								getResources().getString(R.string.go_real_name_authentication), getResources().getString(R.string.generic_cancel),
								new UserAccountSafeguardClickListener(this),
								new UserAccountCloseClickListener(this));
					}
				}
			} else {
				// Outside the company type there is no old-store check, so isStoreApproved() alone
				// decides between opening the screen and showing the dialog.
				if (isStoreApproved()) {
					Intent intent = new Intent(getActivity(), CreditSafeguardActivity.class);
					intent.putExtra("indemnityAmountQYD", indemnityAmountQyd);
					intent.putExtra("indemnityAmountDFB", indemnityAmountDfb);
					startActivity(intent);
				} else {
					String authStatus = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
					String cause = "";
					if (!authStatus.equals("reject")) {
						cause = getResources().getString(R.string.authentication_com_no);
					} else {
						cause = getResources().getString(R.string.authentication_real_no);
					}
					hintDialog = showDialog(getResources().getString(R.string.invalid_value_title),
							cause, getResources().getString(R.string.button_text_ok), getResources().getString(R.string.generic_cancel),
							new UserAccountAuthClickListener(this),
							new UserAccountCancelClickListener(this));
				}
			}
			break;
		case R.id.rl_credit_limit:
			if (isCompanyType()) {
				if(!isStoreOld()) {
					if (isStoreApproved()) {
						Intent intent = new Intent(getActivity(), LineOfCreditActivity.class);
						// The whole account object travels as an extra, so AccountInfo must fit
						// one of Intent.putExtra's object overloads, such as Serializable or
						// Parcelable.
						intent.putExtra("mAccountInfo", accountInfo);
						startActivity(intent);
					} else {
						String authStatus = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
						String cause = "";
						if (!authStatus.equals("reject")) {
							cause = KYApplication.getInstance().getResources().getString(R.string.authentication_com_no);
						} else  {
							cause = KYApplication.getInstance().getResources().getString(R.string.authentication_real_no);
						}
						hintDialog = showDialog(getResources().getString(R.string.invalid_value_title),
								cause,
								getResources().getString(R.string.go_real_name_authentication), getResources().getString(R.string.generic_cancel),
								new AccountCreditLimitAuditOrDialogListener(this),
								new UserAccountDialogDismissListener(this));
					}
				}
			} else {
				if (isStoreApproved()) {
					Intent intent = new Intent(getActivity(), LineOfCreditActivity.class);
					intent.putExtra("mAccountInfo", accountInfo);
					startActivity(intent);
				} else {
					String authStatus = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
					String cause = "";
					if (!authStatus.equals("reject")) {
						cause = getResources().getString(R.string.authentication_com_no);
					} else {
						cause = getResources().getString(R.string.authentication_real_no);
					}
					hintDialog = showDialog(getResources().getString(R.string.invalid_value_title),
							cause, getResources().getString(R.string.button_text_ok), getResources().getString(R.string.generic_cancel),
							new AccountCreditLimitAuthClickListener(this),
							new AccountCreditLimitNonCompanyDismissListener(this));
				}
			}
			break;
		case R.id.rl_freeze_fund:
			if (isCompanyType()) {
				if(!isStoreOld()) {
					if (isStoreApproved()) {
						// Dereferences accountInfo, so nothing happens until it has been set.
						if (accountInfo == null) {
							break;
						}
						// The frozen-capital screen receives only the freeze fund value taken from
						// accountInfo.
						startActivity(IntentFactory.frozenCapitalIntent(getActivity(), accountInfo.getFreezeFund()));
					} else {
						String authStatus = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
						String cause = "";
						if (!authStatus.equals("reject")) {
							cause = KYApplication.getInstance().getResources().getString(R.string.authentication_com_no);
						} else  {
							cause = KYApplication.getInstance().getResources().getString(R.string.authentication_real_no);
						}
						hintDialog = showDialog(getResources().getString(R.string.invalid_value_title),
								cause,
								getResources().getString(R.string.go_real_name_authentication), getResources().getString(R.string.generic_cancel),
								new AccountFreezeFundAuditOrDialogListener(this),
								new AccountFreezeFundCompanyDismissListener(this));
					}
				}
			} else {
				if (isStoreApproved()) {
					// This is the same null guard as in the company branch: the break leaves the
					// switch without opening anything.
					if (accountInfo == null) {
						break;
					}
					startActivity(IntentFactory.frozenCapitalIntent(getActivity(), accountInfo.getFreezeFund()));
				} else {
					String authStatus = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
					String cause = "";
					if (!authStatus.equals("reject")) {
						cause = getResources().getString(R.string.authentication_com_no);
					} else {
						cause = getResources().getString(R.string.authentication_real_no);
					}
					hintDialog = showDialog(getResources().getString(R.string.invalid_value_title),
							cause, getResources().getString(R.string.button_text_ok), getResources().getString(R.string.generic_cancel),
							new AccountFreezeFundAuthClickListener(this),
							new AccountFreezeFundNonCompanyDismissListener(this));
				}
			}
			break;
		case R.id.rl_statement_account:
			if (isCompanyType()) {
				if (!isStoreOld()) {
					if (isStoreApproved()) {
						startActivity(IntentFactory.accountInformationIntent(getActivity()));
					} else {
						String authStatus = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
						String cause = "";
						if (!authStatus.equals("reject")) {
							cause = KYApplication.getInstance().getResources().getString(R.string.authentication_com_no);
						} else  {
							cause = KYApplication.getInstance().getResources().getString(R.string.authentication_real_no);
						}
						hintDialog = showDialog(getResources().getString(R.string.invalid_value_title),
								cause,
								getResources().getString(R.string.go_real_name_authentication), getResources().getString(R.string.generic_cancel),
								new AccountStatementAuditOrDialogListener(this),
								new AccountStatementCompanyDismissListener(this));
					}
				}
			} else {
				if (isStoreApproved()) {
					startActivity(IntentFactory.accountInformationIntent(getActivity()));
				} else {
					String authStatus = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
					String cause = "";
					if (!authStatus.equals("reject")) {
						cause = getResources().getString(R.string.authentication_com_no);
					} else {
						cause = getResources().getString(R.string.authentication_real_no);
					}
					hintDialog = showDialog(getResources().getString(R.string.invalid_value_title),
							cause, getResources().getString(R.string.button_text_ok), getResources().getString(R.string.generic_cancel),
							new AccountStatementAuthClickListener(this),
							new AccountStatementNonCompanyDismissListener(this));
				}
			}
			break;
		case R.id.bt_repayment:
			if (isCompanyType()) {
				if(!isStoreOld()) {
					if (isStoreApproved()) {
						startActivity(new Intent(getActivity(), PayMoneyActivity.class));
					} else {
						String authStatus = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
						String cause = "";
						if (!authStatus.equals("reject")) {
							cause = KYApplication.getInstance().getResources().getString(R.string.authentication_com_no);
						} else  {
							cause = KYApplication.getInstance().getResources().getString(R.string.authentication_real_no);
						}
						hintDialog = showDialog(getResources().getString(R.string.invalid_value_title),
								cause,
								getResources().getString(R.string.go_real_name_authentication), getResources().getString(R.string.generic_cancel),
								new AccountRepaymentAuditOrDialogListener(this),
								new AccountRepaymentCompanyDismissListener(this));
					}
				}
			} else {
				if (isStoreApproved()) {
					startActivity(new Intent(getActivity(), PayMoneyActivity.class));
				} else {
					String authStatus = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
					String cause = "";
					if (!authStatus.equals("reject")) {
						cause = getResources().getString(R.string.authentication_com_no);
					} else {
						cause = getResources().getString(R.string.authentication_real_no);
					}
					hintDialog = showDialog(getResources().getString(R.string.invalid_value_title),
							cause, getResources().getString(R.string.button_text_ok), getResources().getString(R.string.generic_cancel),
							new AccountRepaymentAuthClickListener(this),
							new AccountRepaymentNonCompanyDismissListener(this));
				}
			}
			break;
		case R.id.bt_withdraw:
			if (isCompanyType()) {
				if(!isStoreOld()) {
					if (isStoreApproved()) {
						// Withdrawal needs cash plus award balance strictly above 100. For
						// example, "80.5" + "19.5" = 100.0 is refused, and "80.5" + "20" = 100.5
						// is allowed. Nothing happens until accountInfo is filled, and both
						// balances must be numeric strings, because Double.parseDouble throws on
						// null or non-numeric text.
						if (accountInfo == null) {
							break;
						}
						if (Double.parseDouble(accountInfo.getCashBalance()) + Double.parseDouble(accountInfo.getAwardBalance()) > 100) {
							// The sum is parsed again here and passed on. With balances "150" and
							// "30", for example, the withdraw screen receives 180.0.
							startActivity(IntentFactory.extractMoneyIntent(getActivity(), Double.parseDouble(accountInfo.getCashBalance()) + Double.parseDouble(accountInfo.getAwardBalance())));
						} else {
							// The company path shows a prompt dialog kept in waitDialog, followed
							// by scheduleDismiss(). The other path shows a short toast with the
							// same message instead.
							waitDialog = CommonUtils.showPromptDialog(getActivity(), KYApplication.getInstance().getResources().getString(R.string.less_than_one_hundred), false);
							scheduleDismiss();
						}
					} else {
						String authStatus = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
						String cause = "";
						if (!authStatus.equals("reject")) {
							cause = KYApplication.getInstance().getResources().getString(R.string.authentication_com_no);
						} else  {
							cause = KYApplication.getInstance().getResources().getString(R.string.authentication_real_no);
						}
						hintDialog = showDialog(getResources().getString(R.string.invalid_value_title),
								cause,
								getResources().getString(R.string.go_real_name_authentication), getResources().getString(R.string.generic_cancel),
								new AccountWithdrawAuditOrDialogListener(this),
								new AccountWithdrawCompanyDismissListener(this));
					}
				}
			} else {
				if (isStoreApproved()) {
					if (accountInfo == null) {
						break;
					}
					if (Double.parseDouble(accountInfo.getCashBalance()) + Double.parseDouble(accountInfo.getAwardBalance()) > 100) {
						startActivity(IntentFactory.extractMoneyIntent(getActivity(), Double.parseDouble(accountInfo.getCashBalance()) + Double.parseDouble(accountInfo.getAwardBalance())));
					} else {
						ToastUtils.showShortToast(KYApplication.getInstance().getResources().getString(R.string.less_than_one_hundred));
					}
				} else {
					String authStatus = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
					String cause = "";
					if (!authStatus.equals("reject")) {
						cause = getResources().getString(R.string.authentication_com_no);
					} else {
						cause = getResources().getString(R.string.authentication_real_no);
					}
					hintDialog = showDialog(getResources().getString(R.string.invalid_value_title),
							cause, getResources().getString(R.string.button_text_ok), getResources().getString(R.string.generic_cancel),
							new AccountWithdrawAuthClickListener(this),
							new AccountWithdrawNonCompanyDismissListener(this));
				}
			}
			break;
		case R.id.iv_left_back:
			// The left title icon opens the profile screen with no gate.
			startActivity(new Intent(getActivity(), UserProfileActivity.class));
			break;
		case R.id.ll_sediment_earnings:
			// Sediment earnings open with no gate.
			startActivity(new Intent(getActivity(), SedimentEarningsActivity.class));
			break;
		// The two registration-type entries differ only in the "flag" extra, "company" or
		// "individual", sent to the same authentication screen. The dialog is dismissed before the
		// screen starts.
		case R.id.register_type_company:
			dialog.dismiss();
			Intent enterpriseIntent = new Intent(getActivity(), EnterpriseAuthenticationActivity.class);
			enterpriseIntent.putExtra("flag", "company");
			startActivity(enterpriseIntent);
			break;
		case R.id.register_type_personnal:
			dialog.dismiss();
			Intent individualIntent = new Intent(getActivity(), EnterpriseAuthenticationActivity.class);
			individualIntent.putExtra("flag", "individual");
			startActivity(individualIntent);
			break;
		case R.id.iv_right_title:
			// Same gate as the other account actions, leading to the transaction list built by
			// IntentFactory.
			if (isCompanyType()) {
				if(!isStoreOld()) {
					if (isStoreApproved()) {
						startActivity(IntentFactory.transactionListIntent(getActivity()));
					} else {
						String authStatus = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
						String cause = "";
						if (!authStatus.equals("reject")) {
							cause = KYApplication.getInstance().getResources().getString(R.string.authentication_com_no);
						} else  {
							cause = KYApplication.getInstance().getResources().getString(R.string.authentication_real_no);
						}
						hintDialog = showDialog(getResources().getString(R.string.invalid_value_title),
								cause,
								getResources().getString(R.string.go_real_name_authentication), getResources().getString(R.string.generic_cancel),
								new AccountTransactionListAuditOrDialogListener(this),
								new AccountTransactionListCompanyDismissListener(this));
					}
				}
			} else {
				if (isStoreApproved()) {
					startActivity(IntentFactory.transactionListIntent(getActivity()));
				} else {
					String authStatus = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
					String cause = "";
					if (!authStatus.equals("reject")) {
						cause = getResources().getString(R.string.authentication_com_no);
					} else {
						cause = getResources().getString(R.string.authentication_real_no);
					}
					hintDialog = showDialog(getResources().getString(R.string.invalid_value_title),
							cause, getResources().getString(R.string.button_text_ok), getResources().getString(R.string.generic_cancel),
							new AccountAuthClickListener(this),
							new AccountTransactionListNonCompanyDismissListener(this));
				}
			}
			break;
		// Any other clicked view id is ignored.
		default:
			break;
		}
	}

	/**
	 * Order matters here: prefs must be assigned before initViews, which reads the phone number
	 * and security code from it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_fragment_account, container,
				false);

		prefs = KYApplication.getInstance().getPrefs();

		initTitleBar(view);
		initViews(view);

		return view;
	}

	@Override
	public void onStart() {
		// The receivers are registered before the request is queued, so any broadcast on their two
		// actions that follows the request finds them in place. The name and status are read from
		// preferences on every start, so values stored while the fragment was stopped show up when
		// it returns.
		super.onStart();
		registerReceivers();
		requestAccountInfo();
		nameText.setText(prefs.getString(
				"serverAccount_mFullName", ""));
		updateAccountStatus();
	}

	@Override
	public void onStop() {
		// Undoes the registration made in onStart, so receivers do not pile up over repeated start
		// and stop cycles. The fields are then cleared until the next onStart assigns new ones.
		super.onStop();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				accountInfoSuccessReceiver);
		accountInfoSuccessReceiver = null;
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				accountInfoFailReceiver);
		accountInfoFailReceiver = null;
	}

}
