/*
 * Fragment base that, while resumed, listens on the local broadcast manager for the two outcomes
 * of a sound request and hides the loading dialog on either one. The receivers are created and
 * registered in onResume, then unregistered and dropped in onPause, so broadcasts sent while the
 * fragment is paused are not received.
 */
package com.norrilor.kypay.ui.fragements;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public abstract class BaseInterPhoneFragement extends AbstractBaseFragement {

    protected BroadcastReceiver successReceiver;
    protected BroadcastReceiver failReceiver;

    /**
     * The action strings must match the senders' spelling exactly, including "sppech" and "faile".
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("sound_sppech_request_success");
        successReceiver = new SoundSuccessReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(successReceiver, filter);
        IntentFilter filter2 = new IntentFilter("sound_sppech_request_faile");
        failReceiver = new SoundFailReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(failReceiver, filter2);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(successReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(failReceiver);
        successReceiver = null;
        failReceiver = null;
    }

    /**
     * Each pause undoes exactly the registration made by the preceding onResume, so the receivers
     * are never registered twice.
     */
    @Override
    public void onPause() {
        unregisterReceivers();
        super.onPause();
    }

    @Override
    public void onResume() {
        registerReceivers();
        super.onResume();
    }

}
