package com.norrilor.kypay.framework.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppLog;
import com.norrilor.kypay.util.IntentFactory;

/**
 * {@link BroadcastReceiver} implementation that starts the {@link OngoingService} after the
 * Bootup action is triggered
 * 
 */
public class DeviceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Runs on every broadcast it receives; it only logs and starts the service, and schedules
        // no alarm itself.
        AppLog.log("Device rebooted. Starting Ongoing Service");
        context.startService(IntentFactory.createServiceIntent(context));
    }
}
