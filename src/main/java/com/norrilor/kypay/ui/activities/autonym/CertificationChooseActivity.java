/*
 * Lets the user pick an account type before filling in details, or log out. Each of the three type
 * tiles starts the matching next screen and finishes this one. The back arrow ends the session and
 * returns to LoginActivity.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.ui.activities.perfect.NewPerfectMessageActivity;
import com.norrilor.kypay.util.CommonUtils;

public class CertificationChooseActivity extends Activity implements OnClickListener{

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_person:
			Intent intent1 = new Intent(this,NewPerfectMessageActivity.class);
			// The "type" extra (REGULAR here, COMPANY below) is the only difference between the
			// two NewPerfectMessageActivity launches.
			intent1.putExtra("type", "REGULAR");
			startActivity(intent1);
			finish();
			break;
		case R.id.ll_company:
			Intent intent2 = new Intent(this,NewPerfectMessageActivity.class);
			intent2.putExtra("type", "COMPANY");
			startActivity(intent2);
			finish();
			break;
		case R.id.ll_individual:
			// No "flag" extra is sent, so EnterpriseAuthenticationActivity stores flag as null and
			// shows its individual labels and title.
			startActivity(new Intent(this,EnterpriseAuthenticationActivity.class));
			finish();
			break;
		case R.id.iv_left_back:
			// Logout marks the session as ended and saves the account for the login screen,
			// preferring primary_phone and falling back to userName when it is empty. Both values
			// are read from getPrefs before clearSharedPrefs is called.
			KYApplication.getInstance().getSettingsPrefs().edit().putBoolean("isLogin", false).commit();
			if (!"".equals(KYApplication.getInstance().getPrefs().getString("primary_phone", ""))) {
				KYApplication.getInstance().getSettingsPrefs().edit().putString("login_account", KYApplication.getInstance().getPrefs().getString("primary_phone", "")).commit();
			} else {
				KYApplication.getInstance().getSettingsPrefs().edit().putString("login_account", KYApplication.getInstance().getPrefs().getString("userName", "")).commit();
			}
			CommonUtils.clearSharedPrefs(getApplicationContext());
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			KYApplication.getInstance().finishActivitiesExceptLogin();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_select);
		findViewById(R.id.ll_person).setOnClickListener(this);
		findViewById(R.id.ll_company).setOnClickListener(this);
		findViewById(R.id.ll_individual).setOnClickListener(this);
		findViewById(R.id.iv_left_back).setOnClickListener(this);
		TextView textView = (TextView) findViewById(R.id.tv_center_title);
		textView.setText("完善信息");
	}
	
}
