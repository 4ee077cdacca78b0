/*
 * Base for the app's activities that adds shared lifecycle work. Each activity registers a
 * force-close receiver for its whole life. While resumed, it binds OngoingService, listens for
 * update, error and exception broadcasts, and is registered with ForegroundActivityTracker. Static
 * start and stop counters, shared by every subclass instance, tell when the app as a whole enters
 * or leaves the foreground; this switches the refresh interval between 30 seconds and one minute.
 * It also owns one reusable loading dialog, which can be made cancelable so that cancelling it
 * cancels a RequestManager request, and it sends the user to login when AppStateMonitor says it is
 * needed.
 */
package com.norrilor.kypay.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.framework.service.OngoingService;
import com.norrilor.kypay.manager.ConnectivityManager;
import com.norrilor.kypay.manager.UserManager;
import com.norrilor.kypay.util.Setting;
import com.baidu.mobstat.StatService;

import unnamed.AppLog;
import unnamed.AppStateMonitor;
import unnamed.DialogUtils;
import unnamed.ForegroundActivityTracker;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.ui.widgets.LoadingDialog;
import unnamed.RequestManager;
import unnamed.UpdateManager;

public abstract class BaseActivity extends SherlockFragmentActivity implements AppStateMonitor.StateListener,
		ForegroundActivityTracker.Listener {
	private static final String TAG = BaseActivity.class.getCanonicalName();
	private IntentFilter receiverFilter;
	private FinishReceiver finishReceiver;
	private ShowUpdateDialogReceiver updateReceiver;

	private LoadingDialog progressDialog = null;

	private OngoingService ongoingService;
	/**
	 * Static, so these count the lifecycle calls of all BaseActivity instances together, and
	 * startCount - stopCount is the number of activities now started. When switching from A to B,
	 * B starts before A stops, so the difference briefly reaches 2 and never drops to 0.
	 */
	private static int resumeCount = 0, pauseCount = 0, startCount = 0,
			stopCount = 0;
	/**
	 * App-wide flag. It is set in onStart when the app comes to the foreground, and in any
	 * onResume while exactly one activity is started. Any onPause clears it.
	 */
	private static boolean resumed = false;

	// 收到强制关闭广播时是否关闭当前activity
	public boolean closeOnExit = true;
	/**
	 * Passed together with closeOnExit to OngoingService.scheduleLockCheck once the service
	 * connects.
	 */
	public boolean keepAlive = false;
	private boolean serviceBound = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 跳转强制关闭前一个activity
		finishReceiver = new FinishReceiver();
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("com.norrilor.kypay.forceclose");
		// Registered for the activity's whole life and unregistered in onDestroy. The permission
		// accepts only senders that hold KYApplication.BROADCAST_PERMISSION.
		registerReceiver(finishReceiver, receiverFilter, KYApplication.BROADCAST_PERMISSION, null);
		overridePendingTransition(R.anim.activity_anim_right_in,
				R.anim.activity_anim_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		startCount++;
		// A difference of exactly 1 means this is the first activity started after none were, so
		// the app has just come to the foreground, e.g. 3 starts against 2 stops.
		if (startCount - stopCount == 1) {
			resumed = true;
			KYApplication.getInstance().setRefreshInterval(Setting.SettingValue.REFRESH_30_SEC.name());
			if (!ConnectivityManager.isNetworkEnabled()) {
				showToast(getString(R.string.internet_connection_off));
			}
		}
		AppStateMonitor.getInstance().addListener(this);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_anim_left_in,
				R.anim.activity_anim_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeCount++;
		// Bound on every resume and unbound in onPause. The connection callback stores the service
		// and calls attachService.
		bindService(IntentFactory.createServiceIntent(this), serviceConnection,
				Context.BIND_AUTO_CREATE);
		if (startCount - stopCount == 1) {
			resumed = true;
		}
		StatService.onResume(this);
		// 更新检查是否有更新
		if (updateReceiver == null) {
			updateReceiver = new ShowUpdateDialogReceiver();
		}
		registerReceiver(updateReceiver,
				createFilter(), KYApplication.BROADCAST_PERMISSION, null);
		ForegroundActivityTracker.getInstance().register(this);
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			AppLog.debug(TAG, "Lose service: " + name.toString());
			ongoingService = null;

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ongoingService = ((OngoingService.LocalBinder) service)
			.getService();
			attachService();

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		pauseCount++;
		resumed = false;
		StatService.onPause(this);
		if (ongoingService != null) {
			ongoingService.resetLockState();
		}
		unbindService(serviceConnection);
		// Must stay paired with the registerReceiver call in onResume, since unregistering a
		// receiver that is not registered throws.
		unregisterReceiver(updateReceiver);
		updateReceiver = null;

		ForegroundActivityTracker.getInstance().unregister(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopCount++;
		AppStateMonitor.getInstance().removeListener(this);
		// Zero means no activity of the app is started any more, so the app is in the background
		// and refreshes slow to one minute.
		if (startCount - stopCount == 0) {
			KYApplication.getInstance().setRefreshInterval(Setting.SettingValue.REFRESH_1_MIN.name());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgress();
		unregisterReceiver(finishReceiver);
	}

	/**
	 * AppStateMonitor.StateListener 回调，如果需要重新登录，则跳转到登录界面
	 */
	@Override
	public final void onAppStateChanged() {
		AppStateMonitor.getInstance();
		if (AppStateMonitor.isLoginRequired()) {
			startActivity(IntentFactory.createLoginIntent(this));
			UserManager.getInstance().reset();
			finish();
		}
	}

	/**
	 * Runs from onServiceConnected once the binder has arrived. If ongoingService is null, only an
	 * error is logged.
	 */
	public final void attachService() {
		if (ongoingService == null) {
			AppLog.error();
		} else {
			ongoingService.scheduleLockCheck(closeOnExit, keepAlive, this);
		}
	}

	public final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public final void showNoInternetToast() {
		showToast(getString(R.string.no_internet_connection_msg));
	}

	public final void showProgress() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
		}
		progressDialog.show();
	}

	/**
	 * The resId here, like msg in the next overload, is used only when no dialog exists yet. A
	 * dialog that already exists is shown with its old text.
	 */
	public final void showProgress(int resId) {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, resId);
		}
		progressDialog.show();
	}

	public final void showProgress(String msg) {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, msg);
		}
		progressDialog.show();
	}

	public final void hideProgress() {
		dismissProgress();
	}

	public final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next showProgress builds a new
		// dialog.
		progressDialog = null;
	}

	final class FinishReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// A subclass that sets closeOnExit to false stays open when the force-close broadcast
			// arrives.
			if (closeOnExit) {
				finish();
			}
		}
	}

	/**
	 * 取消请求监听
	 *
	 */
	public static interface OnCancelCallback {
		void onResult(boolean cancelSuccessfully);
	}

	// The update receiver's filter; an inner class can't hold a static method before Java 16.
	public static IntentFilter createFilter() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.norrilor.intent.action.error");
		filter.addAction("com.norrilor.intent.action.update");
		filter.addAction("com.norrilor.intent.action.exception");
		return filter;
	}

	public class ShowUpdateDialogReceiver extends BroadcastReceiver implements
			DialogInterface.OnClickListener {

		protected ShowUpdateDialogReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			dismissProgress();
			String action = intent.getAction();
			if (TextUtils.equals("com.norrilor.intent.action.update", action)) {
				String updateDescription = intent
						.getStringExtra("update_description");
				String updateSize = intent
						.getStringExtra("update_size");
				String updateString = intent
						.getStringExtra("update_version_code");
				String updateVersionName = intent
						.getStringExtra("update_version_name");
				if (TextUtils.isEmpty(updateVersionName)) {
					updateVersionName = updateString;
				}
				// Integer.parseInt throws NumberFormatException when the version code extra is
				// missing or is not a whole number.
				double updateVersionCode = Integer.parseInt(updateString);

				// Stays 1 if the package lookup fails, so any update code above 1 then counts as
				// newer.
				int versionCode = 1;
				try {
					versionCode = KYApplication
							.getContext()
							.getPackageManager()
							.getPackageInfo(
									KYApplication.getContext().getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				String msg = new String("Description = " + updateDescription
						+ "; Size = " + updateSize);
				AppLog.info();

				// Example: an update_version_code of "12" against an installed versionCode of 10
				// gives 12.0 > 10, so the yes/no update dialog appears. A code of 10 or less takes
				// the else branch.
				if (updateVersionCode > versionCode) {
					String updateMsg = String
							.format(getResources().getString(
									R.string.update_dialog_msg),
									updateVersionName);
					updateMsg += "\n" + updateDescription;
					DialogUtils
							.showDialog(BaseActivity.this, R.string.update_dialog_title,
									updateMsg, R.string.generic_yes,
									R.string.dialog_no, this, this);
				} else {
					// The up-to-date message appears only while the time_of_status preference is
					// false. HomeTabActivity sets it to true when its daily update check runs.
					if (!KYApplication.getInstance().getPreferences()
							.getBoolean("time_of_status", false)) {

						DialogUtils.showDialog(BaseActivity.this,
								R.string.update_dialog_title,
								R.string.update_dialog_up_to_date);

					}

				}
			} else if (TextUtils.equals("com.norrilor.intent.action.error", action)) {

			}
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// This receiver listens to both dialog buttons. Positive starts the download only when
			// connected and otherwise shows a toast; both buttons dismiss the dialog.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (ConnectivityManager.isConnected()) {
					UpdateManager.getInstance().downloadUpdate();
				} else {
					Toast.makeText(BaseActivity.this,
							R.string.no_internet_connection_msg,
							Toast.LENGTH_LONG).show();

				}

				dialog.dismiss();
			}
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Passes isPostExecute as true, so a failed cancel shows the failure toast and rebuilds the
	 * dialog.
	 */
	protected final void cancelRequest(long id, OnCancelCallback callback) {
		handleCancelResult(id, callback, true);
	}

	protected final void handleCancelResult(long id, OnCancelCallback callback,
			boolean isPostExecute) {
		// On success the dialog is dismissed and the callback gets true. On failure the callback
		// gets false, and when isPostExecute is set the old dialog is replaced by a new one from
		// showProgress(), which gets no cancel listener here.
		if (RequestManager.getInstance().cancel(id)) {
			dismissProgress();
			if (callback != null) {
				callback.onResult(true);
			}
		} else {
			if (isPostExecute) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.cancel_request_failed),
						Toast.LENGTH_SHORT).show();
				dismissProgress();
				showProgress();
			}
			if (callback != null) {
				callback.onResult(false);
			}
		}
	}

	public final void showProgress(final long id,
			final OnCancelCallback callback) {

		// Reuses any existing dialog and adds the cancel behaviour to it. Cancelling it, e.g. with
		// the back key, calls cancelRequest with this id and callback.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
		}
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelRequest(id, callback);
			}
		});
		progressDialog.show();
	}

	public static boolean isStarted() {
		// True while at least one activity of the app is between onStart and onStop.
		return startCount > stopCount;
	}

	// Activity.isResumed() is final: this one, for the whole app, takes another name.
	public static boolean isAppResumed() {
		return resumed;
	}

}
