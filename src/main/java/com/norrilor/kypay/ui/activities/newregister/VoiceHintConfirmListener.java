/*
 * Confirm button of the voice hint dialog: dismisses it, calls requestVoiceCode and restarts the
 * countdown.
 */
package com.norrilor.kypay.ui.activities.newregister;

import android.view.View;

class VoiceHintConfirmListener implements View.OnClickListener {
    final NewRegisterActivity activity;

    VoiceHintConfirmListener(NewRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.voiceHintDialog.dismiss();
        activity.requestVoiceCode();
        // Reuses the timer from the last tv_gain_code tap; start() runs it again from the full 60
        // seconds.
        activity.gainCodeTimer.start();
        activity.gainCodeButton.setClickable(false);
    }
}
