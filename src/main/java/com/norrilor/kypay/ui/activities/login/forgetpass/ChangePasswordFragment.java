/*
 * Collects a new password after phone verification and drives a chain of network calls through
 * local broadcasts. Tapping next sends a reset-password request. Its success broadcast makes
 * ChangePasswordSuccessReceiver log in with the stored phone and the password kept in newPassword.
 * A login success then makes LoginSuccessReceiver call requestUserInfo, and the user-info
 * receivers decide where to go next. The receivers read the package-visible fields userPrefs,
 * cachePrefs, requestQueue and newPassword, so onCreateView sets these before any request can be
 * sent, registers all six receivers, and onDestroy removes them.
 */
package com.norrilor.kypay.ui.activities.login.forgetpass;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.UserInfoRequestFactory;
import com.norrilor.kypay.request.UserRequests;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.ToastUtils;

public class ChangePasswordFragment extends AbstractBaseFragement implements TextWatcher, View.OnClickListener, View.OnTouchListener {

	private EditText newPasswordEdit;
	private Button nextButton;
	private String verifyCode;
	/**
	 * Password last submitted, read by ChangePasswordSuccessReceiver for the follow-up login,
	 * which falls back to an empty string while this is null.
	 */
	String newPassword;
	private ImageView passwordToggleView;
	/**
	 * userPrefs supplies the phone that the login receivers use; cachePrefs holds the isLogin flag
	 * that the user-info receivers write.
	 */
	SharedPreferences userPrefs, cachePrefs;
	RequestQueue requestQueue;
	private Bundle arguments;
	private BroadcastReceiver changePasswordSuccessReceiver,
			changePasswordFailReceiver, loginSuccessReceiver, loginFailReceiver,
			userInfoSuccessReceiver, userInfoFailReceiver;

	/**
	 * Each outcome gets its own filter and receiver, so the reset-password success and the failure
	 * reach different handlers.
	 */
	private void registerChangePasswordReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kypay.changepassword.success");
		this.changePasswordSuccessReceiver = new ChangePasswordSuccessReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.changePasswordSuccessReceiver, intentFilter);

		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("com.kypay.changepassword.fail");
		this.changePasswordFailReceiver = new ChangePasswordFailReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.changePasswordFailReceiver, localIntentFilter);
	}

	/**
	 * Hooks the login outcome broadcasts, which arrive after ChangePasswordSuccessReceiver queues
	 * the automatic login.
	 */
	private void registerLoginReceivers() {
		IntentFilter localLiIntentFilter = new IntentFilter();
		localLiIntentFilter.addAction("com.kypay.login_success");
		loginSuccessReceiver = new LoginSuccessReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.loginSuccessReceiver, localLiIntentFilter);

		IntentFilter loginFailFilter = new IntentFilter();
		loginFailFilter.addAction("com.kypay.login_fail");
		loginFailReceiver = new LoginFailReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.loginFailReceiver, loginFailFilter);
	}

	/**
	 * Hooks the user-info outcome broadcasts that end the chain started by requestUserInfo.
	 */
	private void registerUserInfoReceivers() {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("com.kypay.user.success");
		userInfoSuccessReceiver = new UserInfoSuccessReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.userInfoSuccessReceiver, localIntentFilter);

		IntentFilter localIntentFilter2 = new IntentFilter();
		localIntentFilter2.addAction("com.kypay.user.fail");
		userInfoFailReceiver = new UserInfoFailReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.userInfoFailReceiver, localIntentFilter2);
	}

	/**
	 * Called by LoginSuccessReceiver once login works; the loading indicator shown here stays up
	 * until a user-info receiver hides it.
	 */
	final void requestUserInfo() {
		showLoading();
		JsonObjectRequest localNetRequestWithParams = UserInfoRequestFactory
				.newUserInfoRequest(getActivity());
		this.requestQueue.add(localNetRequestWithParams);
	}

	/**
	 * Binds views and listeners on the inflated layout; next starts unclickable until
	 * onTextChanged sees at least six characters.
	 */
	public void initViews(View paramView) {
		this.nextButton = ((Button) paramView.findViewById(R.id.btn_next));
		this.nextButton.setOnClickListener(this);
		this.nextButton.setClickable(false);
		TextView titleCenter = (TextView) paramView
				.findViewById(R.id.tv_center_title);
		ImageView leftButton = (ImageView) paramView
				.findViewById(R.id.iv_left_back);
		titleCenter.setText(getResources().getString(
				R.string.forget_text_password));
		leftButton.setOnClickListener(this);

		this.newPasswordEdit = ((EditText) paramView.findViewById(R.id.change_new_pass_text));
		this.newPasswordEdit.setOnClickListener(this);
		this.newPasswordEdit.addTextChangedListener(this);
		this.newPasswordEdit.setTypeface(Typeface.DEFAULT);

		// getArguments() must return a bundle, or a fragment created without one throws here;
		// verifyCode keeps its "code" entry.
		this.arguments = getArguments();
		this.verifyCode = this.arguments.getString("code");

		this.passwordToggleView = ((ImageView) paramView.findViewById(R.id.iv_password_show_hide));
		this.passwordToggleView.setOnClickListener(this);
		CommonUtils.postViewAction(passwordToggleView, 35);
	}

	public void afterTextChanged(Editable paramEditable) {

	}

	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {

	}

	/**
	 * Handles next, the show/hide toggle and back; any other id, including clicks on the password
	 * field itself, matches no case and does nothing.
	 */
	public void onClick(View paramView) {
		JsonObjectRequest localNetRequestWithParams = null;
		switch (paramView.getId()) {
		case R.id.btn_next:
			Activity localActivity = getActivity();
			// Without network the toast is shown and no request is sent.
			if (!CommonUtils.checkNetworkAndPrompt(localActivity)) {
				Resources localResources = getResources();
				int getNetwork = R.string.please_check_network;
				String getNetworkHttp = localResources.getString(getNetwork);
				ToastUtils.showShortToast(getNetworkHttp);
				break;
			}
			// A password that CommonUtils.validatePassword rejects sends nothing and shows no
			// message here.
			if (CommonUtils.validatePassword(this.newPasswordEdit.getText().toString())) {
				nextButton.setClickable(true);
				this.showLoading();
				// The reset request carries the forgerpasswordId preference, empty if the key is
				// absent, plus the new password text.
				localNetRequestWithParams = new UserRequests().createResetPasswordRequest(getActivity(), KYApplication.getInstance().getPrefs().getString("forgerpasswordId", ""), newPasswordEdit.getText().toString());
				// Timeout of 15000 ms with one retry; with multiplier 1.0 the retry waits 15000 +
				// 15000 × 1.0 = 30000 ms.
				localNetRequestWithParams.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
				// Saved alongside the queued request so ChangePasswordSuccessReceiver can log in
				// with the same text.
				this.newPassword = newPasswordEdit.getText().toString();
				this.requestQueue.add(localNetRequestWithParams);
			}

			break;
		case R.id.iv_password_show_hide:
			// The tag records the current mode; any tag other than "hide", including null, takes
			// the else branch and masks the text.
			if ("hide".equals(passwordToggleView.getTag())) {
				passwordToggleView.setBackgroundResource(R.drawable.password_show);
				newPasswordEdit.setTransformationMethod(new SingleLineTransformationMethod());
				// Places the cursor after the last character so typing continues at the end after
				// the switch.
				newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
				passwordToggleView.setTag("show");
			} else {
				passwordToggleView.setBackgroundResource(R.drawable.password_hide);
				newPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());
				passwordToggleView.setTag("hide");
				newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
			}
			break;
		case R.id.iv_left_back:
			this.getActivity().finish();
			break;
		}
	}

	/**
	 * Prefs and the queue are fetched before initViews and the receivers, because every click path
	 * and receiver reads them.
	 */
	public View onCreateView(LayoutInflater createView,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		View rootView = createView.inflate(R.layout.layout_change_password, paramViewGroup, false);
		rootView.setOnTouchListener(this);
		userPrefs = KYApplication.getInstance().getPrefs();
		cachePrefs = KYApplication.getInstance().getSettingsPrefs();
		requestQueue = KYApplication.getInstance().getRequestQueue();

		initViews(rootView);

		registerLoginReceivers();
		registerChangePasswordReceivers();
		registerUserInfoReceivers();

		return rootView;
	}

	/**
	 * Unregisters all six receivers before super.onDestroy while getActivity() still gives
	 * LocalBroadcastManager a context; nulling the fields drops the references.
	 */
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.changePasswordSuccessReceiver);
		this.changePasswordSuccessReceiver = null;
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.changePasswordFailReceiver);
		this.changePasswordFailReceiver = null;
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.loginSuccessReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.loginFailReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.userInfoSuccessReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.userInfoFailReceiver);
		this.loginSuccessReceiver = null;
		this.loginFailReceiver = null;
		this.userInfoSuccessReceiver = null;
		this.userInfoFailReceiver = null;
		super.onDestroy();
	}

	/**
	 * Runs on every edit of the password field. At six or more characters, for example "abc123",
	 * next becomes clickable with white text (-1 is 0xFFFFFFFF). Five or fewer disable it and
	 * apply btn_no_click_bg.
	 */
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {

		if (this.newPasswordEdit.getText().toString().length() > 5) {
			this.nextButton.setClickable(true);
			this.nextButton.setTextColor(-1);
		} else {
			this.nextButton.setClickable(false);
			this.nextButton.setTextColor(getResources().getColor(
					R.color.btn_no_click_bg));
		}
	}

	/**
	 * Returns true, so every touch reaching the root view is consumed and does not fall through to
	 * views behind this fragment.
	 */
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return true;
	}
}
