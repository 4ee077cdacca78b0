/*
 * Runs the settings screen: back, logout, version check, change password and about. Each onResume
 * registers the version-check receivers if they are absent and, when a network is available, shows
 * loading and queues a version request from CheckVersionFactory; onStop unregisters both. Tapping
 * the version row compares the installed versionCode with remoteVersionCode, a package-visible
 * field this class does not assign, and shows a downloading prompt, an upgrade dialog or a
 * no-update notice. Logout stops push and two services, stores the account to prefill, clears
 * prefs and returns to login.
 */
package com.norrilor.kypay.ui.activities.setting;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.request.CheckVersionFactory;
import com.norrilor.kypay.push.ChatService;
import com.norrilor.kypay.push.DaemonService;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.IntentFactory;

/**
 * <p>
 * FUNCTION:Settings Interface
 * 
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivLeftBack;
	private TextView tvTitle;
	private RelativeLayout rlUpdatePassword, rlVersonUpdate, rlAbout;
	private Button withdrawBtn;

	private TextView tvVersion;
	private SharedPreferences settings;

	// upgrade dialog row strings
	String newVersionUrl, description;

	/**
	 * Both fields are null while unregistered; onResume tests checkSuccessReceiver for null to
	 * avoid registering a second pair.
	 */
	private BroadcastReceiver checkSuccessReceiver, checkFailReceiver;

	private RequestQueue requestQueue;
	private CheckVersionFactory requestBuilder;
	View unreadBadge;
	/**
	 * Zero means no remote version is known, and then tapping the version row does nothing.
	 */
	int remoteVersionCode;

	/**
	 * Returns the installed package's versionCode, or 0 when the package info cannot be found.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pi != null) {
			versionCode = pi.versionCode;
		}
		return versionCode;
	}

	/**
	 * <p>
	 * FUNCTION:Start listening for checking the new version
	 * 
	 */
	private void registerReceivers() {

		// Success broadcasts go to SettingVersionReceiver and failures to SettingRefreshReceiver,
		// both built with this activity.
		IntentFilter checkSuccessFilter = new IntentFilter();
		checkSuccessFilter.addAction("com.auto.heavenpie.check_version_success");

		checkSuccessReceiver = new SettingVersionReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				checkSuccessReceiver, checkSuccessFilter);

		IntentFilter checkFailFilter = new IntentFilter();
		checkFailFilter.addAction("com.auto.heavenpie.check_version_fail");

		checkFailReceiver = new SettingRefreshReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				checkFailReceiver, checkFailFilter);
	}

	/**
	 * <p>
	 * FUNCTION:Version Upgrade Dialog
	 * 
	 */
	private void showUpdateDialog() {

		// The body is the description field as it stands at the call, left-aligned; the download
		// and cancel buttons go to the two listeners, each given this activity.
		progressDialog = CommonUtils.showCommDialogWithGravity(this, getResources().getString(R.string.setting_download),description, getResources().getString(R.string.setting_immediately), getResources().getString(R.string.generic_cancel), new SettingDownloadClickListener(this), new SettingActionClickListener(this), Gravity.LEFT);
	}

	/**
	 * <p>
	 * FUNCTION:Wifi not detected under the startup Download Version
	 * 
	 */
	final void showWifiDownloadDialog() {

		// Offers start download, settings and cancel, each routed to its own listener; like the
		// upgrade dialog it is stored in progressDialog, replacing any earlier reference.
		progressDialog = CommonUtils.showThreeButtonDialog(this, getResources().getString(R.string.setting_text), getResources().getString(R.string.setting_not_wifi),
				getResources().getString(R.string.setting_start_download),
				getResources().getString(R.string.setting_text),
				getResources().getString(R.string.generic_cancel), new SettingDownloadNowClickListener(this),
				new SettingWifiClickListener(this), new SettingItemClickListener(this));
	}

	public void initViews() {
		// One factory is created per activity and reused for every version request made in
		// onResume.
		requestBuilder = new CheckVersionFactory();
		unreadBadge = (View) findViewById(R.id.message_unread);
		ivLeftBack = (ImageView) findViewById(R.id.iv_left_back);
		ivLeftBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_center_title);
		tvTitle.setText(getResources().getString(R.string.setting_text));

		withdrawBtn = (Button) findViewById(R.id.withdraw_btn);
		withdrawBtn.setOnClickListener(this);

		rlVersonUpdate = (RelativeLayout) findViewById(R.id.setting_test_version_rl);
		rlVersonUpdate.setOnClickListener(this);

		// set password layout
		rlUpdatePassword = (RelativeLayout) findViewById(R.id.setting_cheange_passworld_rl);
		rlUpdatePassword.setOnClickListener(this);

		rlAbout = (RelativeLayout) findViewById(R.id.setting_abuout_rl);
		rlAbout.setOnClickListener(this);

		tvVersion = (TextView) findViewById(R.id.tv_version);
		tvVersion.setText("V" + CommonUtils.getVersionName(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_left_back:
			finish();
			break;

		// withdraw btn
		case R.id.withdraw_btn:

			// Push and both services are stopped before any prefs are changed or cleared.
			JPushInterface.stopPush(this);
			stopService(new Intent(this, ChatService.class));
			stopService(new Intent(this, DaemonService.class));

			// commit() writes synchronously, so isLogin is already false on disk when the login
			// screen starts.
			KYApplication.getInstance().getSettingsPrefs().edit()
					.putBoolean("isLogin", false).commit();
			// set default account
			if (!"".equals(KYApplication.getInstance().getPrefs()
					.getString("primary_phone", ""))) {
				// The account to prefill on login is the primary phone when one is stored,
				// otherwise the user name; for example, an empty primary_phone and a userName of
				// abc stores abc.
				KYApplication
						.getInstance()
						.getSettingsPrefs()
						.edit()
						.putString(
								"login_account",
								KYApplication.getInstance().getPrefs()
										.getString("primary_phone", "")).commit();
			} else {
				KYApplication
						.getInstance()
						.getSettingsPrefs()
						.edit()
						.putString("login_account",
								KYApplication.getInstance().getPrefs().getString("userName", "")).commit();
			}


			// clear sp
			CommonUtils.clearSharedPrefs(getApplicationContext());
			Intent mIntent = new Intent(getApplicationContext(),
					LoginActivity.class);
			startActivity(mIntent);
			KYApplication.getInstance().finishActivitiesExceptLogin();
			break;

		case R.id.setting_test_version_rl:

			// Nothing happens on tap until remoteVersionCode is non-zero.
			if (remoteVersionCode != 0) {

				// An upgrade is offered only when the installed code is strictly lower: installed
				// 12 and remote 13 offer it, equal codes do not; a failed package lookup gives 0,
				// so any positive remote code offers it.
				if (getVersionCode(this) < Integer.valueOf(remoteVersionCode)) {

					// While UpdateService.downloading is true, a downloading prompt replaces the
					// upgrade dialog, so a second download is not offered.
					if (UpdateService.downloading) {
						progressDialog = CommonUtils.showPromptDialog(this,
								KYApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.setting_downloading),
								false);
						postDelayedTask();
					} else {
						showUpdateDialog();
					}
				} else {
					// The no-update notice appears only when progressDialog is null, so any dialog
					// reference still held from earlier blocks it.
					if (progressDialog == null) {

						progressDialog = CommonUtils.showCommDialogWithGravity(
								this,
								getResources().getString(
										R.string.dialog_notification),
								getResources().getString(
										R.string.setting_version_noupdate),
								getResources().getString(
										R.string.setting_konw),
								getResources().getString(
										R.string.setting_afterwards),
								new SettingOptionClickListener(this),
								new SettingRowClickListener(this),
								Gravity.CENTER);
						// Hiding the cancel button and both divider lines leaves the notice with a
						// single button.
						CommonUtils.dialogView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
						CommonUtils.dialogView.findViewById(R.id.line_one).setVisibility(View.GONE);
						CommonUtils.dialogView.findViewById(R.id.line_two).setVisibility(View.GONE);

					}
				}
			}

			break;

		case R.id.setting_cheange_passworld_rl:
			startActivity(IntentFactory.updatePasswordIntent(this));
			break;

		case R.id.setting_abuout_rl:
			startActivity(IntentFactory.aboutIntent(this));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_main);

		settings = KYApplication.getInstance().getSettingsPrefs();
		initViews();

		// The queue is fetched in onCreate, before onResume first uses it.
		requestQueue = KYApplication.getInstance().getRequestQueue();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Receivers are registered on resume when not already registered, before the network check;
		// with no network the toast is shown and no version request is created.
		if (checkSuccessReceiver == null) {
			registerReceivers();
		}
		if (!CommonUtils.checkNetworkAndPrompt(SettingActivity.this)) {
			Toast.makeText(SettingActivity.this,
					getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
			// Hides the loading indicator on the no-network path, where no request is sent.
			hideLoading();
			return;
		} else {
			showLoading();
		}

		// A new request is queued on every resume, so returning to this screen checks the version
		// again.
		final JsonObjectRequest request = requestBuilder
				.createRequest(SettingActivity.this);
		requestQueue.add(request);

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Registration happens in onResume but removal here, so after onStop the null fields let
		// the next onResume register again.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				checkSuccessReceiver);
		checkSuccessReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				checkFailReceiver);
		checkFailReceiver = null;
	}
}
