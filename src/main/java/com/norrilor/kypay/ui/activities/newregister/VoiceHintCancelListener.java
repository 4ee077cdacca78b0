/*
 * Cancel button of the voice hint dialog: dismisses the dialog stored in voiceHintDialog and does
 * nothing else.
 */
package com.norrilor.kypay.ui.activities.newregister;

import android.view.View;

class VoiceHintCancelListener implements View.OnClickListener {
    final NewRegisterActivity activity;

    VoiceHintCancelListener(NewRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.voiceHintDialog.dismiss();
    }
}
