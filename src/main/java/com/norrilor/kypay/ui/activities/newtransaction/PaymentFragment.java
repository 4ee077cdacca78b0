/*
 * Starts a payment, either by entering the payee's phone number or by opening the QR scanner with
 * the outgoing direction stored. Before the phone number is checked, the user's verification
 * status is tested. If it fails, a dialog with actions handled by the listener classes is shown
 * instead. The number is then checked for length and a phone-check request is queued. Its replies
 * arrive through two local receivers that are registered only between onStart and onStop.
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
import com.norrilor.kypay.ui.activities.autonym.EnterpriseAuthenticationActivity;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;
import com.norrilor.kypay.ui.qrcamera.CaptureActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.ToastUtils;

public class PaymentFragment extends AbstractBaseFragement implements View.OnClickListener,View.OnTouchListener {
	EditText phoneEdit;
	private BroadcastReceiver phoneSuccessReceiver,phoneFailReceiver;
	private TextView companyTypeView,personalTypeView;;
	Dialog typeDialog;
	View typeView;
	/**
	 * typeFlagDefault is sent as the scanner's "type_flag" extra.
	 */
	public int  typeFlagDefault=0;
	public int  typeFlagAlternative=1;

	/**
	 * Registration uses the activity's LocalBroadcastManager, and unregistering uses the
	 * application's. LocalBroadcastManager.getInstance returns one instance per application
	 * context, so both calls reach the same manager.
	 */
	private void registerPhoneReceivers() {
		IntentFilter testSuccess = new IntentFilter("com.check.transaction.phone.success");
		phoneSuccessReceiver = new PaymentAccountListReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(phoneSuccessReceiver, testSuccess);
		IntentFilter testFail = new IntentFilter("com.check.transaction.phone.fail");
		phoneFailReceiver = new PaymentErrorReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(phoneFailReceiver, testFail);
	}

	private void unregisterPhoneReceivers() {
		LocalBroadcastManager.getInstance(KYApplication.getInstance()).unregisterReceiver(phoneSuccessReceiver);
		LocalBroadcastManager.getInstance(KYApplication.getInstance()).unregisterReceiver(phoneFailReceiver);
		phoneSuccessReceiver = null;
		phoneFailReceiver = null;
	}

	public void initViews(View view) {
		phoneEdit = (EditText) view.findViewById(R.id.phone_edit);
		view.findViewById(R.id.bt_next).setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_center_title)).setText(getResources().getString(R.string.title_account_pay));
		view.findViewById(R.id.iv_left_back).setOnClickListener(this);
		view.findViewById(R.id.iv_payment).setOnClickListener(this);
	 /*
	     * 初始化认证类型视图
	     */
		typeView =LayoutInflater.from(getActivity()).inflate(R.layout.layout_reg_type, null);
		companyTypeView=(TextView)typeView.findViewById(R.id.register_type_company);
		personalTypeView=(TextView)typeView.findViewById(R.id.register_type_personnal);
		personalTypeView.setText(KYApplication.getInstance().getResources().getString(R.string.individual_auth));
		companyTypeView.setText(KYApplication.getInstance().getResources().getString(R.string.enterprise_authentication));
		/*
		 * 设置监听器
		 */
		companyTypeView.setOnClickListener(this);
		personalTypeView .setOnClickListener(this);

	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_payment:
			// The OUT direction code is written with commit, which saves it synchronously before
			// the scanner activity starts.
			KYApplication.getInstance().getPreferences().edit().putString("transaction_in_out", Direction.OUT.getCode()).commit();//out 付款
			Intent paymentIntent = new Intent(getActivity(),CaptureActivity.class);
			//类型标识
			paymentIntent.putExtra("type_flag",typeFlagDefault);
			startActivity(paymentIntent);
			break;

		// Individuals must pass isStoreApproved; companies pass if isStoreOld or isStoreApproved
		// is true. On failure a dialog is shown and the method returns. Its message depends only
		// on whether save_status_store equals "reject", and the two branches attach different
		// buttons and listeners.
		case R.id.bt_next:
			//判断是否为企业

			if(!isCompanyType()){
				//如果是个人 检查个人是否实名认证

				if(!isStoreApproved()){

					String content = "";
					if(!KYApplication.getInstance().getPreferences().getString("save_status_store", "").equals("reject")){
						  content = getResources().getString(R.string.authentication_com_no);
					}else{
						 content = getResources().getString(R.string.authentication_real_no);
					}
					promptDialog = showDialog(getResources().getString(R.string.invalid_value_title), content,
							getResources().getString(R.string.button_text_ok),
							getResources().getString(R.string.generic_cancel),
							new PaymentAuthClickListener(this),
							new PaymentPopupDismissListener(this));
					return;
				}
			}else{
				//如果是企业，检查是否实名认证
				if(!isStoreOld()&&!isStoreApproved()){

					String content = "";
					if(!KYApplication.getInstance().getPreferences().getString("save_status_store", "").equals("reject")){
						content = KYApplication.getInstance().getResources().getString(R.string.authentication_com_no);
					}else{
						content = KYApplication.getInstance().getResources().getString(R.string.authentication_real_no);
					}
					promptDialog = showDialog(getResources().getString(R.string.invalid_value_title), content,
							getResources().getString(R.string.go_real_name_authentication),
							getResources().getString(R.string.generic_cancel),
							new PaymentSubmitClickListener(this),
							new PaymentCloseClickListener(this));
					return;
				}
			}

			if (phoneEdit.getText().toString().isEmpty()) {
				ToastUtils.showShortToast(getResources().getString(R.string.transaction_phone_not_null));
				return;
			}
			// The number must be exactly 11 characters; a length check on the text is the only
			// format check made here.
			if (phoneEdit.getText().length() != 11) {
				ToastUtils.showShortToast("请输入正确的手机号");
				return;
			}

			showLoading();
			// Sends the decoded stored primary phone, the entered number and the fixed direction
			// "out". The reply reaches the receivers registered in onStart.
			KYApplication.getInstance().getRequestQueue().add(TransactionRequests.checkTransactionPhone(getActivity(),
					CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPreferences().getString("primary_phone","")), phoneEdit.getText().toString(),"out"));
			break;
		case R.id.register_type_company:  //企业
			typeDialog.dismiss();
			Intent companyIntent = new Intent(getActivity(), EnterpriseAuthenticationActivity.class);
			companyIntent.putExtra("flag", "company");
			startActivity(companyIntent);
			break;
		case R.id.register_type_personnal://个人
			typeDialog.dismiss();
			Intent personalIntent = new Intent(getActivity(), EnterpriseAuthenticationActivity.class);
			personalIntent.putExtra("flag", "individual");
			startActivity(personalIntent);
			break;
		case R.id.iv_left_back:
			// Back pops this fragment off the activity's back stack instead of finishing the
			// activity.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_payment, container, false);
		view.setOnTouchListener(this);
		initViews(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		registerPhoneReceivers();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Receivers are removed on stop, so a reply broadcast while the fragment is stopped does
		// not reach them.
		unregisterPhoneReceivers();
	}
	/**
	 * Returning true consumes every touch on the root view, so touches do not fall through to
	 * views behind the fragment.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
