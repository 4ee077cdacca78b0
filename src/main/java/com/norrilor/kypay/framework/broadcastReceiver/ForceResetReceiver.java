package com.norrilor.kypay.framework.broadcastReceiver;

import android.content.BroadcastReceiver;

/**
 * Abstract and without onReceive, so a subclass must implement onReceive before it can be
 * instantiated.
 */
public abstract class ForceResetReceiver extends BroadcastReceiver {

    private static final String TAG = ForceResetReceiver.class.getCanonicalName();
    private static final boolean DEBUG = false;
}
