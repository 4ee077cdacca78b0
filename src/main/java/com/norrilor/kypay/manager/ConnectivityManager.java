/*
 * Tracks whether the device has a connected network and reacts to connectivity-change broadcasts.
 * The outer class keeps the last system query result in networkAvailable; the refresh methods
 * overwrite it and isNetworkEnabled only reads it. ConnectivityReceiver handles the broadcasts and
 * records disconnect times in the shared disconnectTimestamps list to flag the connection as
 * unstable. It also schedules a delayed check on the shared scheduler to flag the connection
 * stable again. Finally, it starts or stops a service, data pooling and location tracking, and
 * shows toasts when an activity is started.
 */
package com.norrilor.kypay.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.AppLog;
import com.norrilor.kypay.manager.lbs.LBSProxy;
import com.norrilor.kypay.util.IntentFactory;
import unnamed.RequestManager;
import unnamed.RequestCallback;
import unnamed.RequestEvent;
import unnamed.SessionManager;
import unnamed.CscValidator;

public final class ConnectivityManager {
    /**
     * Evaluated once when the class loads, so it reflects the system state at that moment until a
     * refresh method or the receiver overwrites it.
     */
    private static boolean networkAvailable = isAnyNetworkConnected();
    /**
     * Starts true. Two quick disconnects set it false, and the delayed check sets it back to true.
     * The broadcast thread and the scheduler thread both read and write it.
     */
    static volatile boolean internetStable = true;
    /**
     * Null until a ConnectivityReceiver is constructed; each new receiver replaces it.
     */
    private static ScheduledExecutorService scheduler = null;
    /**
     * Holds at most the two most recent disconnect times in milliseconds, and is also the lock
     * both stability checks synchronize on.
     */
    private static List<Long> disconnectTimestamps = new ArrayList();

    /**
     * Queries the system and caches the answer; isConnected and isNetworkAvailable both delegate
     * here.
     */
    public static boolean refreshNetworkState() {
        networkAvailable = isAnyNetworkConnected();
        return networkAvailable;
    }

    /** The state last seen, without asking the system again. */
    public static boolean isNetworkEnabled() {
        return networkAvailable;
    }

    public static boolean isConnected() {
        return refreshNetworkState();
    }

    public static boolean isNetworkAvailable() {
        return refreshNetworkState();
    }

    /**
     * Same effect as refreshNetworkState: re-queries and caches.
     */
    public static boolean updateNetworkState() {
        networkAvailable = isAnyNetworkConnected();
        return networkAvailable;
    }

    /**
     * Returns true if network type 0 is CONNECTED and available; otherwise applies the same test
     * to type 1. Any exception thrown while querying is printed and yields false.
     */
    private static boolean isAnyNetworkConnected() {
        boolean connected = false;
        try {
            android.net.ConnectivityManager connectivityManager = (android.net.ConnectivityManager) KYApplication.getAppContext().getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0);
            if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED || !networkInfo.isAvailable()) {
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
                if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED && wifiInfo.isAvailable()) {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * Exceptions propagate to the caller here. Type 1 must be available, connected-or-connecting
     * and in state CONNECTED.
     */
    public static boolean isWifiConnected() {
        NetworkInfo networkInfo = ((android.net.ConnectivityManager) KYApplication.getAppContext().getSystemService("connectivity")).getNetworkInfo(1);
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting() && networkInfo.getState().equals(NetworkInfo.State.CONNECTED);
    }

    public static class ConnectivityReceiver extends BroadcastReceiver implements RequestCallback {
        /**
         * Posts to the main looper, so the toast is shown on the main thread whatever thread
         * onSlowConnection runs on; only message 3 is acted on.
         */
        private static Handler slowConnectionHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 3:
                        Toast.makeText(KYApplication.getAppContext(), R.string.internet_connection_slow, 0).show();
                        return;
                    default:
                        return;
                }
            }
        };
        /**
         * Per-receiver count of offline broadcasts since the last offline toast.
         */
        int offlineCount = 0;

        /**
         * Registers for SLOW_CONNECTION events and gives the shared scheduler a fresh
         * single-thread executor.
         */
        public ConnectivityReceiver() {
            RequestManager requestManager = RequestManager.getInstance();
            requestManager.register(this, RequestType.SLOW_CONNECTION);
            ConnectivityManager.scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the noConnectivity extra counts as connected, since the extra
            // defaults to false.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                boolean noConnectivity = intent.getBooleanExtra("noConnectivity", false);
                if (noConnectivity) {
                    // Sliding window of two timestamps: dropping the oldest before adding keeps
                    // the size at most two.
                    synchronized (ConnectivityManager.disconnectTimestamps) {
                    if (ConnectivityManager.disconnectTimestamps.size() == 2) {
                        ConnectivityManager.disconnectTimestamps.remove(0);
                    }
                    ConnectivityManager.disconnectTimestamps.add(Long.valueOf(System.currentTimeMillis()));
                    // Two disconnects within one minute mark the connection as unstable
                    boolean unstable = false;
                    // Example: disconnects at 10000 and 55000 ms are 45000 apart, which is at most
                    // 60000, so the connection becomes unstable. At 10000 and 75000 the gap is
                    // 65000 and it stays stable. The test runs only while still stable.
                    if (ConnectivityManager.internetStable && ConnectivityManager.disconnectTimestamps.size() == 2 && ConnectivityManager.disconnectTimestamps.get(ConnectivityManager.disconnectTimestamps.size() - 1).longValue() - ConnectivityManager.disconnectTimestamps.get(0).longValue() <= 60000) {
                        unstable = true;
                    }
                    if (unstable) {
                        ConnectivityManager.internetStable = false;
                        // Clearing means a new instability needs two fresh disconnects.
                        ConnectivityManager.disconnectTimestamps.clear();
                        AppLog.log("Notification", "Internet connection unstable");
                        if (BaseActivity.isStarted()) {
                            Toast.makeText(context, R.string.internet_connection_unstable, 0).show();
                        }
                    } else if (ConnectivityManager.internetStable) {
                        AppLog.log("Notification", "Internet connection Off");
                    }
                    }
                } else {
                    // Each reconnect while unstable schedules its own check one minute later, so
                    // several checks can be pending at once.
                    if (!ConnectivityManager.internetStable) {
                        // After a minute without disconnects the connection counts as stable again
                        ConnectivityManager.scheduler.schedule(new Runnable() {
                            @Override
                            public final void run() {
                                boolean recentDisconnect;
                                long currentTimeMillis = System.currentTimeMillis();
                                synchronized (ConnectivityManager.disconnectTimestamps) {
                                // Rechecked under the lock because an earlier check may already
                                // have restored stability.
                                if (!ConnectivityManager.internetStable) {
                                    // Example: at 200000 ms the window is 140000 to 200000, so a
                                    // disconnect recorded at 150000 keeps the state unstable. The
                                    // list was cleared when instability was flagged, so only later
                                    // disconnects count.
                                    long windowStart = currentTimeMillis - 60000;
                                    long windowEnd = currentTimeMillis;
                                    int i = 0;
                                    while (true) {
                                        if (i < ConnectivityManager.disconnectTimestamps.size()) {
                                            if (((Long) ConnectivityManager.disconnectTimestamps.get(i)).longValue() >= windowStart && ((Long) ConnectivityManager.disconnectTimestamps.get(i)).longValue() <= windowEnd) {
                                                recentDisconnect = true;
                                                break;
                                            }
                                            i++;
                                        } else {
                                            recentDisconnect = false;
                                            break;
                                        }
                                    }
                                    if (!recentDisconnect) {
                                        ConnectivityManager.internetStable = true;
                                        AppLog.log("Notification", "Internet connection stable");
                                    }
                                }
                                }
                            }
                        }, 60000L, TimeUnit.MILLISECONDS);
                    } else {
                        AppLog.log("Notification", "Internet connection On");
                    }
                }
                // Sets the cached flag from the broadcast itself rather than re-querying.
                if (!noConnectivity) {
                    ConnectivityManager.networkAvailable = true;
                    context.startService(IntentFactory.createServiceIntent(context));
                    AppLog.log("Internet connection On");
                    // Data pooling restarts only if the session is enabled and pref_data_pooling,
                    // after CscValidator.decrypt, parses as true. A missing preference falls back
                    // to the encrypted form of false.
                    if (SessionManager.getInstance().isEnabled() && Boolean.parseBoolean(CscValidator.decrypt(KYApplication.getInstance().getPreferences().getString("pref_data_pooling", CscValidator.encrypt(String.valueOf(false)))))) {
                        KYApplication.getInstance().startDataPooling();
                    }
                } else {
                    ConnectivityManager.networkAvailable = false;
                    this.offlineCount++;
                    // The toast appears on the third counted offline broadcast while an activity
                    // is started, and the count then restarts at zero.
                    if (BaseActivity.isStarted() && this.offlineCount == 3) {
                        this.offlineCount = 0;
                        Toast.makeText(context, R.string.internet_connection_off, 0).show();
                    }
                    AppLog.log("Internet connection Off");
                    KYApplication.getInstance().stopDataPooling();
                }
                // Re-queries the system, overwriting the flag just set from the broadcast;
                // location tracking stops if the fresh query finds no network.
                if (!ConnectivityManager.refreshNetworkState()) {
                    LBSProxy.getInstance(context).stop();
                }
                // networkAvailable now holds the re-queried value, so this check follows the same
                // result as the one above.
                if (ConnectivityManager.networkAvailable) {
                    return;
                }
                LBSProxy.getInstance(context).stop();
            }
        }

        @Override
        public final void onSlowConnection(RequestEvent event) {
            if (BaseActivity.isStarted() && SessionManager.getInstance().isEnabled()) {
                AppLog.log("Show slow connection notification");
                slowConnectionHandler.sendEmptyMessage(3);
            }
        }
    }
}
