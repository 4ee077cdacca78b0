/*
 * Shows the app's label and version, and lets the user trigger an update check. On creation it
 * reads the package info and appends versionName to the version label's existing text. It also
 * saves versionCode to preferences as "soft_version". The update button resets the
 * "time_of_status" flag and then either warns that there is no network or asks UpdateManager to
 * check for an update.
 */
package com.norrilor.kypay.ui.setting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.ConnectivityManager;
import com.norrilor.kypay.ui.BaseActivity;

import unnamed.UpdateManager;

/**
 * App应用版本的更新
 * 
 *
 */
public class SoftUpdateActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String logTag = SoftUpdateActivity.class.getCanonicalName();
	
	private TextView appNameView;
	private TextView versionView;
	private Button updateButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getSupportActionBar().hide();
		setContentView(R.layout.activity_update_layout_2);	
		Button rightButton = (Button)findViewById(R.id.btn_title_right);
		rightButton.setVisibility(View.GONE);
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.setting_soft));
		LinearLayout button = (LinearLayout)findViewById(R.id.layout_title);
		button.setOnClickListener(this);
		ImageView image = (ImageView) findViewById(R.id.return_back_img);
		image.setOnClickListener(this);
		
		appNameView = (TextView) findViewById(R.id.text_appname);
		versionView = (TextView) findViewById(R.id.text_version_no);
		updateButton = (Button) findViewById(R.id.btn_update);
		updateButton.setOnClickListener(this);
		PackageManager pManager = getPackageManager();
		try {
			// The version comes from this fixed package name, while getAppLabel uses the context's
			// own package; if this lookup fails, neither text is set and no version is saved.
			PackageInfo packageInfo = pManager.getPackageInfo("com.norrilor.kypay", 0);
			
			// The layout's text is kept as a prefix, so a label "V" with versionName "1.2" shows
			// "V1.2".
			String version = versionView.getText().toString();
			String msg = getAppLabel(this);
			appNameView.setText(msg);
			versionView.setText(version + packageInfo.versionName);
			
			// versionCode is saved as a string, so 12 is stored as "12".
			KYApplication.getInstance().getPreferences().edit().
			putString("soft_version", packageInfo.versionCode + "").commit();
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	private static String getAppLabel(Context context) {
		PackageManager pManager = context.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = pManager.getApplicationInfo(
					context.getApplicationInfo().packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
		}
		// If the lookup fails, the label falls back to "Unknown" instead of null.
		String applicationName = (String) (appInfo != null ? pManager
				.getApplicationLabel(appInfo) : "Unknown");
		return applicationName;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.layout_title 
				|| v.getId() == R.id.return_back_img){
			finish();
			onBackPressed();
		}else if (v.getId() == R.id.btn_update) {
			
			// The flag is written before the network check, so it is reset even when no check
			// follows.
			KYApplication.getInstance().getPreferences().edit().
			putBoolean("time_of_status", false).commit();
			
			// refreshNetworkState returns whether a network is available; the update check runs
			// only when it is.
			if(!ConnectivityManager.refreshNetworkState()){
				String message = getResources().getString(R.string.check_net);
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}else {
				UpdateManager.getInstance().checkUpdate();
			}
		} 
		
	}
}
