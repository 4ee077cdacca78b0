/*
 * Shows the about screen with the title, the installed version name prefixed with "V", a back
 * control and a hotline entry. Tapping the hotline builds a two-button confirmation dialog, fills
 * in its prompt and button texts, and shows it. The dialog's choices are handled by
 * CallPhoneListener and AboutDismissListener, each given this activity.
 */
package com.norrilor.kypay.ui.activities.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.DialogHelper;

@SuppressLint("JavascriptInterface")
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the most recent hotline dialog; each hotline tap replaces it with a newly built one.
	 */
	Dialog dg;
	// UI references.
	TextView hotLinePhone;
	private TextView tvTitle;
	private TextView versionCode;
	private ImageView ivleftBack;

	public void initViews() {
		ivleftBack = (ImageView) findViewById(R.id.iv_left_back);
		ivleftBack.setOnClickListener(this);

		hotLinePhone = (TextView) findViewById(R.id.hot_line_phone);
		hotLinePhone.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_center_title);
		tvTitle.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_center_title);
		tvTitle.setText(getResources().getString(R.string.setting_abuout));

		versionCode = (TextView) findViewById(R.id.version_code);
		String versionName = CommonUtils.getVersionName(this);
		// For example, a version name of 2.1.0 is shown as V2.1.0.
		versionCode.setText("V" + versionName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hot_line_phone:

			dg = DialogHelper.createVoiceHintDialog(this, new CallPhoneListener(
					this), new AboutDismissListener(this));
			// The texts are set by id after the dialog is created, so the layout DialogHelper uses
			// must contain tv_voice_hint, tv_no and tv_yes; a missing id makes findViewById return
			// null and setText throw.
			TextView title = ((TextView) dg
					.findViewById(R.id.tv_voice_hint));
			title.setText("您需要拨打客服电话吗？");
			TextView tv_cancel = (TextView) dg.findViewById(R.id.tv_no);
			tv_cancel.setText(getResources().getString(
					R.string.generic_cancel));

			TextView tv_sure = (TextView) dg.findViewById(R.id.tv_yes);
			tv_sure.setText(getResources().getString(R.string.call_phone));
			dg.show();

			break;

		case R.id.iv_left_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about_main);
		// initViews must follow setContentView, because each findViewById in it searches the
		// layout set here.
		initViews();

	}

}
