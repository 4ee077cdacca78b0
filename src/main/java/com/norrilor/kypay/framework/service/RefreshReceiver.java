package com.norrilor.kypay.framework.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.manager.ConnectivityManager;

import unnamed.AppLog;
import unnamed.RefreshManager;

/**
 * {@link BroadcastReceiver} implementation that triggers a refresh, at most once every 30 seconds
 * 
 */
public class RefreshReceiver extends BroadcastReceiver {

    /**
     * Static, so the 30-second limit is shared across receiver instances; 0 lets the first refresh
     * through.
     */
    private static long lastRefreshTime = 0;


    @Override
    public void onReceive(Context context, Intent intent)
    {
        AppLog.log("Refresh Triggered");

        // Cleared on every broadcast, even when no refresh follows; commit() writes synchronously.
        KYApplication
                .getInstance()
                .getPreferences()
                .edit()
                .putBoolean("com.norrilor.kypay.FIRST_SYNC", false)
                .commit();

        long currTime = System.currentTimeMillis();
        boolean isNetworkAvailable = ConnectivityManager.refreshNetworkState();

        if (isNetworkAvailable) {
            // Broadcasts 20 s apart trigger only one refresh, because lastRefreshTime moves only
            // when a refresh runs.
            if (currTime - lastRefreshTime >= 30000) {
                lastRefreshTime = currTime;
                RefreshManager.getInstance().refresh(false);
            }
        }
    }
}
