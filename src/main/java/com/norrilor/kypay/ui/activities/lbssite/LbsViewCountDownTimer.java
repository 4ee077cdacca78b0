/*
 * Countdown timer that does nothing on each tick; when it finishes it reruns the activity's shop
 * search, reading mapPosition, searchPosition and radius from the activity at that moment rather
 * than at construction.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.os.CountDownTimer;

class LbsViewCountDownTimer extends CountDownTimer {
    final LbsViewActivity activity;

    LbsViewCountDownTimer(LbsViewActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        this.activity.searchShops(this.activity.mapPosition, this.activity.searchPosition, this.activity.radius);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
