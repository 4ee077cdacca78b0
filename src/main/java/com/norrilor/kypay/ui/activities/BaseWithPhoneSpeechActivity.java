/*
 * Extends BaseActivity so that, while the activity is started, two in-process broadcast receivers
 * listen for the speech request success and failure actions. onStart creates and registers both
 * before calling super.onStart. onStop unregisters and nulls them before calling super.onStop, so
 * each start/stop cycle uses a fresh pair.
 */
package com.norrilor.kypay.ui.activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public abstract class BaseWithPhoneSpeechActivity extends BaseActivity {

    /**
     * Non-null only between onStart and onStop.
     */
    protected BroadcastReceiver speechSuccessReceiver;
    protected BroadcastReceiver speechFailReceiver;

    private void registerSpeechReceivers() {
        // 语音请求成功
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("sound_sppech_request_success");
        speechSuccessReceiver = new BaseWithPhoneSpeechSuccessReceiver(
            BaseWithPhoneSpeechActivity.this);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // arrive.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(speechSuccessReceiver,
            intentFilter2);
        // 语音请求失败
        IntentFilter intentFilter = new IntentFilter(
            "sound_sppech_request_faile");
        speechFailReceiver = new BaseWithPhoneSpeechResetReceiver(BaseWithPhoneSpeechActivity.this);
        LocalBroadcastManager.getInstance(getApplicationContext())
            .registerReceiver(speechFailReceiver, intentFilter);
    }

    private void unregisterSpeechReceivers() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(speechSuccessReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(speechFailReceiver);
        // Nulled so a later onStart builds new receivers instead of reusing unregistered ones.
        speechSuccessReceiver = null;
        speechFailReceiver = null;
    }

    @Override
    protected void onStart() {

        registerSpeechReceivers();
        super.onStart();
    }

    @Override
    protected void onStop() {

        unregisterSpeechReceivers();
        super.onStop();
    }
}
