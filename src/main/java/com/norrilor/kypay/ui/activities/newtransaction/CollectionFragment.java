/*
 * Takes a phone number for an incoming ("in") transaction and queues a phone-check request for it.
 * On the next button, isCompanyType, isStoreOld and isStoreApproved decide whether an
 * authentication prompt is shown instead. Otherwise an 11-character number is required before the
 * loading indicator is shown and the request is queued. The screen reacts through two
 * local-broadcast receivers that exist only between onStart and onStop. The scan icon instead
 * saves the IN direction to the preferences and opens CaptureActivity.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Direction;
import com.norrilor.kypay.transaction.TransactionRequests;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;
import com.norrilor.kypay.ui.qrcamera.CaptureActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.ToastUtils;

public class CollectionFragment extends AbstractBaseFragement implements
		View.OnClickListener, View.OnTouchListener {
	private TextView personalTypeText;
	private TextView companyTypeText;
	EditText phoneInput;
	Dialog dialog;
	/**
	 * These are values for the type_flag extra given to CaptureActivity; this class sends only
	 * typeIn, which is 1.
	 */
	public int typeOut = 0;
	public int typeIn = 1;
	/**
	 * Non-null only between registerReceivers in onStart and unregisterReceivers in onStop.
	 */
	private BroadcastReceiver phoneSuccessReceiver;
	private BroadcastReceiver phoneFailReceiver;
	View registerTypeView;
	


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_next:
			// Non-company accounts need isStoreApproved to be true. Company accounts are checked
			// only when isStoreOld is false, so an old store skips the approval check.
			if (!isCompanyType()) {
				if (!isStoreApproved()) {
					String authMsg;
					// A "save_status_store" value of exactly "reject" selects
					// authentication_real_no. Any other value, including the default when the key
					// is absent, selects authentication_com_no.
					if (!KYApplication.getInstance().getPrefs().getString("save_status_store", "").equals("reject"))
						authMsg = getResources().getString(R.string.authentication_com_no);
					else
						authMsg = getResources().getString(R.string.authentication_real_no);
					// The dialog replaces promptDialog, and its buttons call back into this
					// fragment through the listener wrappers. The break below leaves the switch,
					// so no phone check is sent while the prompt is up.
					promptDialog = showDialog(getResources().getString(
							R.string.invalid_value_title), authMsg, getResources()
							.getString(R.string.button_text_ok), getResources()
							.getString(R.string.generic_cancel),
							new CollectionAuthClickListener(this),
							new CollectionDismissClickListener(this));
					break;
				}
			} else {
				if (!isStoreOld()) {
					if (!isStoreApproved()) {
						String authMsg;
						if (!KYApplication.getInstance().getPrefs().getString(
								"save_status_store", "").equals("reject"))
							authMsg = KYApplication
									.getInstance()
									.getResources()
									.getString(
											R.string.authentication_com_no);
						else
							authMsg = KYApplication
									.getInstance()
									.getResources()
									.getString(
											R.string.authentication_real_no);

						// Company accounts get a prompt whose confirm button uses the
						// go_real_name_authentication label and a different pair of listener
						// wrappers.
						promptDialog = showDialog(
								getResources().getString(
										R.string.invalid_value_title),
								authMsg,
								getResources().getString(
										R.string.go_real_name_authentication),
								getResources()
										.getString(R.string.generic_cancel),
								new CollectionSubmitClickListener(this),
								new CollectionCloseClickListener(this));
						break;
					}
				}
			}
			if (phoneInput.getText().toString().isEmpty()) {
				ToastUtils.showShortToast(getResources().getString(
						R.string.transaction_phone_not_null));
				return;
			} else if (phoneInput.getText().toString().length() != 11) {
				ToastUtils.showShortToast("请输入正确的手机号");
				return;
			}

			showLoading();
			// The arguments are the entered number, the "primary_phone" preference passed through
			// CommonUtils.decodeWithTestKey, and the direction string "in".
			KYApplication.getInstance().getRequestQueue().add(TransactionRequests
					.checkTransactionPhone(getActivity(), phoneInput.getText()
							.toString(), CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPrefs()
							.getString("primary_phone","")), "in"));
			break;
		case R.id.iv_left_back:
			getActivity().getSupportFragmentManager().popBackStack();
			// The keyboard is hidden after popping, so it does not stay open over the previous
			// screen.
			CommonUtils.hideKeyboard(getActivity());
			break;
		case R.id.iv_gathering:
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			intent.putExtra("type_flag", typeIn);
			// commit() writes synchronously, so the direction is stored before CaptureActivity is
			// started.
			KYApplication.getInstance().getPrefs()
					.edit().putString("transaction_in_out", Direction.IN.getCode()).commit();
			startActivity(intent);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_new_collection, container,
				false);
		v.setOnTouchListener(this);
		bindViews(v);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		registerReceivers();
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterReceivers();
	}

	/**
	 * bind the views
	 */
	public void bindViews(final View v) {
		phoneInput = (EditText) v.findViewById(R.id.edit_receive_phone);

		((TextView) v.findViewById(R.id.tv_center_title)).setText(getResources().getString(
						R.string.title_account_receive_amount));
		v.findViewById(R.id.bt_next).setOnClickListener(this);
		v.findViewById(R.id.iv_left_back).setOnClickListener(this);
		v.findViewById(R.id.iv_gathering).setOnClickListener(this);
		// This layout is inflated with no parent and never added to v, so it is not part of the
		// returned view. Its two labels still get their texts and this fragment as click listener.
		registerTypeView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_reg_type, null);
		companyTypeText = (TextView) registerTypeView.findViewById(R.id.register_type_company);
		personalTypeText = (TextView) registerTypeView.findViewById(R.id.register_type_personnal);
		personalTypeText.setText(KYApplication.getInstance().getResources().getString(R.string.individual_auth));
		companyTypeText.setText(KYApplication.getInstance().getResources().getString(R.string.enterprise_authentication));
		companyTypeText.setOnClickListener(this);
		personalTypeText.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	/**
	 * Each action gets its own receiver wrapping this fragment, registered with the
	 * LocalBroadcastManager of the hosting activity.
	 */
	private void registerReceivers() {
		IntentFilter checkPhoneFilter = new IntentFilter(
				"com.check.transaction.phone.success");
		phoneSuccessReceiver = new CollectionAccountListReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				phoneSuccessReceiver, checkPhoneFilter);

		IntentFilter checkPhoneFFilter = new IntentFilter(
				"com.check.transaction.phone.fail");
		phoneFailReceiver = new CollectionErrorReceiver(
				this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				phoneFailReceiver, checkPhoneFFilter);

	}

	private void unregisterReceivers() {
		// LocalBroadcastManager keeps one instance per application, so unregistering through the
		// application context reaches the same manager the receivers were registered with.
		LocalBroadcastManager
				.getInstance(KYApplication.getInstance())
				.unregisterReceiver(phoneSuccessReceiver);
		LocalBroadcastManager
				.getInstance(KYApplication.getInstance())
				.unregisterReceiver(phoneFailReceiver);
		// Clearing the fields lets the next onStart create and register a fresh pair.
		phoneSuccessReceiver = null;
		phoneFailReceiver = null;

	}

}
