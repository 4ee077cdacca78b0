/*
 * Shows a verification-code screen whose next button is enabled only while the code field holds
 * exactly six characters. onCreateView fetches the shared queue and two prefs stores, then
 * initViews wires the views. The root view consumes every touch, so taps do not pass through to
 * views behind the fragment.
 */
package com.norrilor.kypay.ui.activities.register;

import com.android.volley.RequestQueue;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.norrilor.kypay.request.UserRequests;
import com.norrilor.kypay.ui.fragements.BaseInterPhoneFragement;

/**
 * 验证码界面
 */
public class RegisterCodeFragment extends BaseInterPhoneFragement implements TextWatcher, View.OnClickListener, View.OnTouchListener {
	String emptyText = "";
	private TextView titleLabel;
	private EditText codeEdit;
	private Button nextButton;
	private SharedPreferences preferences;
	private TextView notReceivedLabel;
	private ImageView notReceivedIcon;
	private String title;
	private TextView gainCodeButton;
	private SharedPreferences secondPreferences;
	private UserRequests codeRequestBuilder;
	private RequestQueue requestQueue;
	private FragmentTransaction transaction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.view_enter_valicode, container, false);
		// Returning true from onTouch claims each touch that reaches the root, so views beneath
		// this overlay never see it.
		v.setOnTouchListener(this);
		requestQueue = KYApplication.getInstance().getRequestQueue();
		preferences = KYApplication.getInstance().getPrefs();
		secondPreferences = KYApplication.getInstance().getSettingsPrefs();
		initViews(v);
		registerReceivers();
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void registerReceivers() {
    }

    @Override
	public void onStop() {
		super.onStop();

	}

	public void initViews(View v) {
		transaction = getActivity().getSupportFragmentManager()
				.beginTransaction();
		codeEdit = (EditText) v.findViewById(R.id.password_edit_code);
		codeEdit.addTextChangedListener(this);
		gainCodeButton = (TextView) v.findViewById(R.id.bt_gain_code);
		notReceivedLabel = (TextView) v.findViewById(R.id.not_received_sms);
		gainCodeButton.setOnClickListener(this);
		notReceivedLabel.setOnClickListener(this);

		TextView title1 = (TextView) v.findViewById(R.id.tv_center_title);
		title1.setText(getResources().getString(R.string.myinfo_bank_text));
		nextButton = (Button) v.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		// Starts disabled; onTextChanged is the only place that turns it back on.
		nextButton.setClickable(false);
		codeRequestBuilder = new UserRequests();
		// getArguments() must be non-null here. Both lookups find the same tv_center_title view,
		// so this title replaces the text set a few lines earlier; a missing "title" key leaves
		// the header empty.
		title = getArguments().getString("title");
		titleLabel = (TextView) v.findViewById(R.id.tv_center_title);
		titleLabel.setText(title);
		notReceivedIcon = (ImageView) v
				.findViewById(R.id.not_received_sms_icon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			break;
		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Exactly six characters enable the button and turn its text white; five or seven disable
		// it and restore the greyed color.
		if (codeEdit.getText().toString().length() == 6) {
			nextButton.setClickable(true);
			nextButton.setTextColor(Color.WHITE);
		} else {
			nextButton.setClickable(false);
			nextButton.setTextColor(getResources().getColor(
					R.color.btn_no_click_bg));
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
