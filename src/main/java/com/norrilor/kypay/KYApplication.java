/*
 * Extends Application to act as the app-wide singleton. onCreate initializes the Baidu map SDK,
 * publishes the static instance and installs CrashHandler for uncaught exceptions, so the static
 * getters return null until onCreate has run. Shared objects are created on first use and cached:
 * the Volley queue, two SharedPreferences files, the DatabaseHelper and the DatabaseManager built
 * on it. Activities register through addActivity, and exitApp and finishActivitiesExceptLogin walk
 * that list. The refresh methods bind to the ongoing service, start or cancel its alarm, and
 * unbind right away.
 */
package com.norrilor.kypay;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.norrilor.kypay.database.DatabaseHelper;
import com.norrilor.kypay.database.dao.UserDao;
import com.norrilor.kypay.framework.service.OngoingService;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.Setting;
import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.ui.activities.setting.UpdateService;
import com.baidu.mapapi.SDKInitializer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import unnamed.DatabaseManager;
import unnamed.ForegroundActivityTracker;
import unnamed.LoginManager;

public class KYApplication extends Application {
	public static final String TAG = KYApplication.class.getSimpleName();
	/** Held only by this app (signature level): its app-wide broadcasts are sent and received under it. */
	public static final String BROADCAST_PERMISSION = "com.norrilor.kypay.permission.BROADCAST";
	private RequestQueue requestQueue;
	private SharedPreferences prefs;
	private SharedPreferences settingsPrefs;
	/**
	 * Assigned only in onCreate; getInstance, getContext, getAppContext and getApplication all
	 * return this field.
	 */
	private static KYApplication instance;
	private DatabaseHelper dataHelper;
	private Map cache = new HashMap();
	/**
	 * Changed only through setForeground; isInForeground does not read it and asks
	 * ForegroundActivityTracker instead.
	 */
	private static boolean foreground = false;
	public static boolean enabled = true;
	/**
	 * Holds activities in the order they were added and keeps them until removeActivity is called.
	 */
	private LinkedList activities = new LinkedList();

	public static void setForeground(boolean f) {
		foreground = f;
	}

	public static boolean isForeground() {
		return foreground;
	}

	public static synchronized KYApplication getInstance() {
		return instance;
	}

	/**
	 * Synchronized, so two threads calling getDataHelper at once create only one DatabaseHelper.
	 */
	private synchronized void initDataHelper() {
		if (dataHelper == null)
			dataHelper = new DatabaseHelper(this);
	}

	public Map getCache() {
		return cache;
	}

	public void addActivity(Activity a) {
		activities.add(a);
	}

	public void removeActivity(Activity a) {
		activities.remove(a);
	}

	public DatabaseHelper getDataHelper() {
		initDataHelper();
		return dataHelper;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// Built from the application context so the queue does not keep an activity alive.
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	public SharedPreferences getPrefs() {
		SharedPreferences p;
		if (prefs != null) {
			p = prefs;
		} else {
			// This file is separate from the one getSettingsPrefs opens, so a key written through
			// one is not visible through the other.
			p = getSharedPreferences("com.norrilor.kypay",
					Context.MODE_PRIVATE);
			prefs = p;
		}
		return p;
	}

	// The same file as getPrefs(), under the name many screens call.
	public SharedPreferences getPreferences() { return getPrefs(); }

	public SharedPreferences getSettingsPrefs() {
		SharedPreferences p;
		if (settingsPrefs != null) {
			p = settingsPrefs;
		} else {
			p = getSharedPreferences("com.norrilor.kypay.setting",
					Context.MODE_PRIVATE);
			settingsPrefs = p;
		}
		return p;
	}

	/**
	 * 退出应用
	 */
	public void exitApp() {
		try {
			// An exception here ends the loop early and is printed, but the finally block still
			// cancels notifications, stops UpdateService and exits.
			for (Activity act : (LinkedList<Activity>) activities) {
				if (act != null) {
					act.finish();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(UpdateService.notificationManager != null){
				UpdateService.notificationManager.cancelAll();
			}
			Intent stopSer = new Intent(KYApplication.this,UpdateService.class); 
			stopService(stopSer);
			com.umeng.a.b_2.c(KYApplication.this);
			// Ends the process with status 0, so nothing after exitApp runs.
			System.exit(0);
		}
	}
	/**
	 *  只保留登录页，结束其他所有页面
	 */
	public void finishActivitiesExceptLogin () {
		try {
			for (Activity act : (LinkedList<Activity>) activities) {
				// LoginActivity instances are kept open; an exception stops the loop and leaves
				// any later activities open.
				if (act != null && !(act instanceof LoginActivity)) {
					act.finish();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取activites
	 */
	public LinkedList getActivities(){
		// Returns the live list rather than a copy, so a caller's changes alter what exitApp
		// finishes.
		return activities;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(getApplicationContext());
		instance = this;
		// Applies to every thread: CrashHandler logs the error, starts TotalityActivity and exits
		// with status 1.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}

	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	// The other version's members.

	private DatabaseManager databaseManager;

	public static Context getContext() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public static KYApplication getApplication() {
		return instance;
	}

	public SharedPreferences getAppPreferences() {
		return getSettingsPrefs();
	}

	public DatabaseHelper getDatabaseHelper() {
		return getDataHelper();
	}

	public UserDao getUserDao() {
		return getDataHelper().getUserDao();
	}

	/**
	 * Synchronized so only one DatabaseManager is created, wrapping the same DatabaseHelper that
	 * getDataHelper returns; getPersistenceManager hands out this same object.
	 */
	public synchronized DatabaseManager getDatabaseManager() {
		if (databaseManager == null) {
			databaseManager = new DatabaseManager(getDataHelper());
		}
		return databaseManager;
	}

	public DatabaseManager getPersistenceManager() {
		return getDatabaseManager();
	}

	public boolean isLoggedIn() {
		return LoginManager.isLoggedIn();
	}

	public boolean isInForeground() {
		return ForegroundActivityTracker.getInstance().isInForeground();
	}

	/** Keeps the refresh frequency (a Setting.SettingValue name) and restarts the refresh alarm with it. */
	public void setRefreshInterval(String settingValue) {
		// The value goes to the main prefs file rather than the settings file, and commit writes
		// it synchronously before startDataPooling runs.
		getPreferences().edit().putString(Setting.REFRESH_FREQUENCY.name(), settingValue).commit();
		startDataPooling();
	}

	/** Starts the refresh alarm of the ongoing service. */
	public void startDataPooling() {
		withOngoingService(true);
	}

	public void stopDataPooling() {
		withOngoingService(false);
	}

	private void withOngoingService(final boolean startAlarm) {
		// Each call makes a new one-shot connection, and BIND_AUTO_CREATE creates the service if
		// it is not already running.
		bindService(IntentFactory.createServiceIntent(this), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// Any other binder type gets no alarm call and is only unbound.
				if (binder instanceof OngoingService.LocalBinder) {
					if (startAlarm) {
						((OngoingService.LocalBinder) binder).startAlarm();
					} else {
						((OngoingService.LocalBinder) binder).cancelAlarm();
					}
				}
				// Releases this connection in both branches once the alarm call is made.
				unbindService(this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
	}
}
