package com.norrilor.kypay.framework.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.manager.LockPatternManager;
import com.norrilor.kypay.ui.BaseActivity;
import com.norrilor.kypay.ui.patternlock.LockPatternRecorderActivity;
import com.norrilor.kypay.ui.patternlock.LockPatternValidator;
import com.norrilor.kypay.util.Setting;

import java.lang.ref.WeakReference;

import org.joda.time.Seconds;

import unnamed.AppLog;
import unnamed.SessionManager;

/**
 * Started by the {@link DeviceBootReceiver} {@link BroadcastReceiver}, this {@link Service}
 * schedules the refresh alarm and shows the lock screen when the user returns to the app.
 * 
 */
@SuppressLint("InlinedApi")
public class OngoingService extends Service {

    private static final String TAG = OngoingService.class.getCanonicalName();
    private static final boolean DEBUG = false;

    private AlarmManager alarmManager;
    private SharedPreferences preferences;
    private PendingIntent pendingIntent;
    private boolean isSyncing = false;
    private Object lock = new Object();
    /**
     * -1 means no unlock has been recorded yet; while it holds, scheduleLockCheck always shows the
     * lock screen.
     */
    private long lastUnlockTime = -1;
    /**
     * Once a delayed check sets this true, a later immediate check no longer matches the
     * lockRequested branch.
     */
    private boolean lockRequested = false;
    /**
     * -1 lets showLockScreen proceed; otherwise it waits until more than 5000 ms have passed since
     * this time.
     */
    private long lastLockCheckTime = -1;
    private Context context;


    /**
     * {@link Binder} implementation that lets bound components control the refresh alarm
     * 
     */
    public final class LocalBinder extends Binder {

        /**
         * Weak reference, so a binder held by a client does not by itself keep a destroyed service
         * reachable.
         */
        private WeakReference<OngoingService> serviceRef;


        public LocalBinder(OngoingService service)
        {
            serviceRef = new WeakReference<OngoingService>(service);
        }
        public final OngoingService getService()
        {
            return serviceRef.get();
        }

        /**
         * Cancels the refresh alarm via {@link AlarmManager#cancel(PendingIntent)}
         */
        public final void cancelAlarm()
        {
            // Does nothing if the service has been collected or startAlarm has not yet set
            // alarmManager.
            OngoingService service = serviceRef.get();
            if (service != null) {
                if (service.alarmManager != null) {
                    service.alarmManager.cancel(service.pendingIntent);
                }
            }
        }

        /**
         * starts {@link AlarmManager#setInexactRepeating(int, long, long, PendingIntent)} to listen
         * for refresh events which will trigger the BroadcastReceiver for refreshing
         */
        public final void startAlarm()
        {
            OngoingService service = serviceRef.get();
            if (service != null) {
                service.alarmManager = (AlarmManager) service.getSystemService(ALARM_SERVICE);
                service.preferences = KYApplication.getInstance().getPreferences();

                // Missing preferences or an unset key fall back to REFRESH_30_SEC; a stored name
                // that is not a SettingValue makes valueOf throw IllegalArgumentException.
                String ds = service.preferences != null ? service.preferences.getString(
                        Setting.REFRESH_FREQUENCY.name(),
                        Setting.SettingValue.REFRESH_30_SEC.name())
                        : Setting.SettingValue.REFRESH_30_SEC.name();

                Setting.SettingValue value = Setting.SettingValue.valueOf(ds);

                if (value == Setting.SettingValue.REFRESH_MANUAL_ONLY) {
                    AppLog.trace();
                    // Manual-only cancels any existing repeating alarm instead of scheduling one.
                    service.alarmManager.cancel(service.pendingIntent);
                } else {
                    // RefreshReceiver sets this key to false on every refresh broadcast.
                    boolean isFirstRun = service.preferences.getBoolean("com.norrilor.kypay.FIRST_SYNC",
                            true);
                    // Converts seconds to milliseconds; for example, a Seconds of 30 gives 30000
                    // ms.
                    long timeInMilliseconds = ((Seconds) value.getObject()).getSeconds() * 1000;
                    // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device; being inexact
                    // lets the system batch triggers. The first trigger is due now.
                    service.alarmManager.setInexactRepeating(
                            AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            isFirstRun ? SystemClock.elapsedRealtime() : SystemClock
                                    .elapsedRealtime(), timeInMilliseconds, service.pendingIntent);
                }
            }
        }

        /**
         * @see LocalBinder#startAlarm() but delays the first trigger by one interval
         */
        public final void startAlarmDelayed()
        {
            OngoingService service = serviceRef.get();
            if (service != null) {
                service.alarmManager = (AlarmManager) service.getSystemService(ALARM_SERVICE);
                service.preferences = KYApplication.getInstance().getPreferences();

                String ds = service.preferences != null ? service.preferences.getString(
                        Setting.REFRESH_FREQUENCY.name(),
                        Setting.SettingValue.REFRESH_30_SEC.name())
                        : Setting.SettingValue.REFRESH_30_SEC.name();
                Setting.SettingValue value = Setting.SettingValue.valueOf(ds);
                if (value == Setting.SettingValue.REFRESH_MANUAL_ONLY) {
                    service.alarmManager.cancel(service.pendingIntent);
                    return;
                }

                long timeInMilliseconds = ((Seconds) value.getObject()).getSeconds() * 1000;

                // The first trigger comes one interval from now, e.g. 30000 ms after the call for
                // a 30-second setting.
                service.alarmManager
                        .setInexactRepeating(
                                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                SystemClock.elapsedRealtime() + timeInMilliseconds,
                                timeInMilliseconds,
                                service.pendingIntent);
            }
        }
    }

    public OngoingService()
    {
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Each bind gets a new binder that holds only a weak reference to this service.
        return new LocalBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate()
    {

        super.onCreate();

        // Action broadcast by the refresh alarm.
        Intent intent = new Intent("com.norrilor.kypay.action.WAKEUP");
        // FLAG_RECEIVER_FOREGROUND exists from API 15 on, so older releases send the broadcast
        // without it.
        if (Build.VERSION.SDK_INT >= 15) {
            intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        }
        // Request code 1 identifies this PendingIntent; cancelAlarm and startAlarm reuse this same
        // instance, which is null until onCreate runs.
        pendingIntent = PendingIntent.getBroadcast(this, 1, intent, 0);
    }


    @Override
    public void onDestroy()
    {
        // Announces the kill so that a receiver can start the service again.
        Intent intent = new Intent();
        intent.setAction("com.norrilor.kypay.action.ONGOING_SERVICE_KILL");
        this.sendBroadcast(intent);

        super.onDestroy();
    }

    /**
     * Posts the check 50 ms later on a Handler bound to the calling thread, which must have a
     * Looper. immediate and fromBackground pick which rule shows the lock screen.
     */
    public final void scheduleLockCheck(final boolean immediate, final boolean fromBackground,
            final Context appContext)
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run()
            {
                // Stores appContext under the lock; showLockScreen starts its activities with it.
                synchronized (lock) {
                    isSyncing = true;
                    context = appContext;
                }

                // Checks run in order and at most one shows the lock screen; the first fires when
                // no unlock has been recorded.
                if (lastUnlockTime == -1) {
                    showLockScreen();
                } else if (BaseActivity.isAppResumed() && immediate) {
                    showLockScreen();
                } else if (lockRequested == false && immediate == true) {
                    showLockScreen();
                } else if (!fromBackground && LockPatternManager.getInstance().isSuspended()) {
                    showLockScreen();
                }

                // Only delayed checks update lockRequested: true when from background, otherwise
                // false.
                if (immediate == false) {
                    if (fromBackground) {
                        lockRequested = true;
                    } else {
                        lockRequested = immediate;
                    }
                }
            }
        }, 50);

    }

    /**
     * Records now as the last unlock, so later checks stop treating the app as never unlocked, and
     * clears lastLockCheckTime.
     */
    public final void resetLockState()
    {
        synchronized (lock) {
            lastLockCheckTime = -1;
        }

        synchronized (lock) {
            isSyncing = false;
            lastUnlockTime = System.currentTimeMillis();
        }
    }

    private void showLockScreen()
    {
        // Skips when a check ran within the last 5000 ms, unless lastLockCheckTime is -1.
        if (lastLockCheckTime == -1 || System.currentTimeMillis() - lastLockCheckTime > 5000) {
            lastLockCheckTime = System.currentTimeMillis();
            // No lock screen is shown without an active session.
            boolean isConfigured = SessionManager.getInstance().isEnabled();
            if (isConfigured) {
                if (LockPatternManager.getInstance().hasLockPattern()) {
                    AppLog.debug(TAG, "isLockPatternEnabled");
                    Intent lockActivityIntent = new Intent(context,
                            LockPatternValidator.class);
                    // SINGLE_TOP reuses a validator already on top instead of stacking another.
                    lockActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    this.context.startActivity(lockActivityIntent);
                } else {
                    AppLog.debug(TAG, "isLockPatternDisabled");
                    // Without a saved pattern, the user is sent to record one.
                    Intent lockActivityIntent = new Intent(context, LockPatternRecorderActivity.class);
                    this.context.startActivity(lockActivityIntent);
                }
            }
        }
    }


}
