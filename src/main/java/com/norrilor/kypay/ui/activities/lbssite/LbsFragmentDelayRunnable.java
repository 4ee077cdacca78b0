/*
 * Runnable that only sleeps the thread that runs it for 1500 ms, so running it on the main thread
 * would freeze the UI for that long.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.os.SystemClock;

class LbsFragmentDelayRunnable implements Runnable {
    final LbsBranchSelectFragment fragment;

    LbsFragmentDelayRunnable(LbsBranchSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SystemClock.sleep(1500L);
    }
}
