/*
 * Last input step of registration: takes a login password and an optional invitation code, builds
 * a Customer from values held in the shared prefs, and queues a register request. The "title"
 * argument picks the account kind by comparing it with the personal-register string. Six local
 * broadcast receivers, for register, user-info and login success and failure, are built with this
 * fragment in onStart and removed in onStop. requestUserInfo is package-visible; it shows the
 * loader and queues a user-info request.
 */
package com.norrilor.kypay.ui.activities.register;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.norrilor.kypay.orders.Customer;
import com.norrilor.kypay.request.AccountRequestFactory;
import com.norrilor.kypay.request.UserInfoRequestFactory;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.ToastUtils;

/**
 * 设置密码
 */
public class RegisterPasswordAffirmFragment extends AbstractBaseFragement implements TextWatcher, View.OnClickListener, View.OnTouchListener {
	/** 密码输入 */
	EditText passwordEdit;
	/** 注册类型标题 */
	private String title;
	private Button nextButton;
	private ImageView showHideIcon;
	/** SharedPreferences存储 */
	SharedPreferences preferences;
	/** 请求队列 */
	RequestQueue requestQueue;
	private BroadcastReceiver registerSuccessReceiver;
	private BroadcastReceiver registerFailReceiver;
	/** 邀请码 */
	private EditText invitationEdit;
	/**
	 * These are created in onStart and nulled in onStop, so they are null whenever the fragment is
	 * stopped.
	 */
	private BroadcastReceiver userSuccessReceiver;
	private BroadcastReceiver userFailReceiver;
	private BroadcastReceiver loginSuccessReceiver;
	private BroadcastReceiver loginFailReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_register, container, false);
		preferences = KYApplication.getInstance().getPrefs();
		requestQueue = KYApplication.getInstance().getRequestQueue();
		v.setOnTouchListener(this);
		initViews(v);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();

		// onStop unregisters all six receiver fields, so both setup calls pair with it.
		registerReceivers();
		userReceivers();
	}

	private void registerReceivers() {
		IntentFilter b = new IntentFilter(
				"com.kypay.register.success");
		registerSuccessReceiver = new RegisterLoginReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				registerSuccessReceiver, b);
		
		IntentFilter c = new IntentFilter("com.kypay.register.fail");
		registerFailReceiver = new HideFragmentProgressReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				registerFailReceiver, c);
		
		IntentFilter j = new IntentFilter();
        j.addAction("com.kypay.login_success");
        loginSuccessReceiver = new ResetStateReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginSuccessReceiver, j);
        
        IntentFilter i = new IntentFilter();
        i.addAction("com.kypay.login_fail");
        loginFailReceiver = new OpenLoginReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginFailReceiver, i);
	}
	
	@Override
    public void onStop() {
        super.onStop();
        // Receivers are taken off before their fields are nulled, and the next onStart creates new
        // instances.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(registerSuccessReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(registerFailReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userFailReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userSuccessReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginSuccessReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginFailReceiver);
        registerSuccessReceiver = null;
        registerFailReceiver = null;
        userSuccessReceiver= null;
        userFailReceiver = null;
        loginSuccessReceiver = null;
        loginFailReceiver = null;
    }

	private void userReceivers() {
		IntentFilter b = new IntentFilter();
		b.addAction("com.kypay.user.success");
		userSuccessReceiver = new LoginRouteReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				userSuccessReceiver, b);
		
		IntentFilter c = new IntentFilter();
		c.addAction("com.kypay.user.fail");
		userFailReceiver = new RegisterErrorCodeReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				userFailReceiver, c);
	}

	/** 获取用户信息 */
	final void requestUserInfo() {
		showLoading();
		JsonObjectRequest request = UserInfoRequestFactory.newUserInfoRequest(getActivity());
		requestQueue.add(request);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// More than five characters enable next: "abcde" keeps it grey, and "abcdef" makes it
		// white and clickable. The full rules are checked on click by validatePassword.
		if (passwordEdit.getText().toString().length() > 5) {
			nextButton.setClickable(true);
			nextButton.setTextColor(Color.WHITE);
		} else {
			nextButton.setClickable(false);
			nextButton.setTextColor(getResources().getColor(R.color.btn_no_click_bg));
		}
	}

	@Override
	@TargetApi(9)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next: // 设置登陆密码并安装
			if (!CommonUtils.checkNetworkAndPrompt(getActivity())) {
				ToastUtils.showShortToast(
						getResources().getString(
								R.string.please_check_network));
				return;
			}
			String password = passwordEdit.getText().toString().trim();
			// A failing password returns here without a toast, before the loader is shown.
			if (!CommonUtils.validatePassword(password)) {
				return;
			}
			showLoading();
			Customer customer = new Customer();
			// Nothing is built or sent for an empty title. A title equal to the personal-register
			// string builds a REGULAR customer, and any other title builds a COMPANY one.
			if (!"".equals(title)) {
				if (title.equals(KYApplication.getInstance().getResources().getString(R.string.person_register))) {
					// Customer fields carry other data: email holds the account kind, mobile the
					// ID number and firstName the person's name.
					customer.setEmail("REGULAR");
					customer.setMobile(preferences.getString("person_idcard", ""));//个人证件号
					customer.setFirstName(preferences.getString("person_name", ""));//个人姓名
            		customer.setCountry(invitationEdit.getText().toString());
				} else {
					customer.setEmail("COMPANY");
					// postalCode holds the company's code and firstName the company name; country
					// holds the invitation code in both modes.
					customer.setPostalCode(preferences.getString("enterprise_companyId", ""));//社会信用统一代码
            		customer.setCountry(invitationEdit.getText().toString());
            		customer.setFirstName(preferences.getString("enterprise_companyName", ""));//企业名称
				}
				// Prefs keys are read at click time, and a key never written yields "", which is
				// sent as is. lastName carries the password.
				customer.setPhone(preferences.getString("register_phone", ""));//手机号
				customer.setLastName(password);// 密码
				JsonObjectRequest request = new AccountRequestFactory().createRegisterRequest(getActivity(), customer);
				// Volley's DefaultRetryPolicy: 20000 ms timeout and one retry; with multiplier 1
				// the retry's timeout grows to 40000 ms.
				request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
				requestQueue.add(request);
			}
			break;
		case R.id.iv_password_show_hide: // 隐藏/显示密码
			// The icon's tag holds the state and must be non-null. "hide" means the text is
			// masked, so a tap reveals it; any other tag masks it again.
			if (showHideIcon.getTag().equals("hide")) {
				showHideIcon.setBackgroundResource(R.drawable.password_show);
				passwordEdit.setTransformationMethod(new SingleLineTransformationMethod());
				// The cursor is put back at the end of the text after each transformation swap.
				passwordEdit.setSelection(passwordEdit.getText().toString().length());
				showHideIcon.setTag("show");
			} else {
				showHideIcon.setBackgroundResource(R.drawable.password_hide);
				passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
				passwordEdit.setSelection(passwordEdit.getText().toString().length());
				showHideIcon.setTag("hide");
			}
			break;
		case R.id.iv_left_back:
			// Pops the back stack to the previous fragment instead of finishing the activity.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}

	/**
	 * 界面初始化
	 */
	public void initViews(View v) {
		passwordEdit = (EditText) v.findViewById(R.id.change_new_pass_text);
		passwordEdit.addTextChangedListener(this);

		nextButton = (Button) v.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		showHideIcon = (ImageView) v.findViewById(R.id.iv_password_show_hide);
		showHideIcon.setOnClickListener(this);
		CommonUtils.postViewAction(showHideIcon, 30);
		ImageView backIcon = (ImageView) v.findViewById(R.id.iv_left_back);
		backIcon.setOnClickListener(this);
		invitationEdit = (EditText) v.findViewById(R.id.et_invitation_code);
		nextButton.setOnClickListener(this);
		
		// getArguments() must be non-null; the same title is shown in the header and later decides
		// the account kind in onClick.
		title = getArguments().getString("title");
		TextView title1 = (TextView) v.findViewById(R.id.tv_center_title);
		title1.setText(title);
		// Forces the default typeface on the password field, whatever its input type would select.
		passwordEdit.setTypeface(Typeface.DEFAULT);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes touches on the root so they don't reach views behind this fragment.
		return true;
	}
}
