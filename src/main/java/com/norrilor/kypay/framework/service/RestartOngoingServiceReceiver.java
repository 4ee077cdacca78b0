package com.norrilor.kypay.framework.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.kypay.util.IntentFactory;

/**
 * {@link BroadcastReceiver} implementation that will start the service once it's been destroyed
 * through other means
 * 
 */
public class RestartOngoingServiceReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Starts the service for any broadcast it receives; the action is not checked.
        context.startService(IntentFactory.createServiceIntent(context));
    }

}
