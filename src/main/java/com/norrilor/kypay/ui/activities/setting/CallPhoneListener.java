package com.norrilor.kypay.ui.activities.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Closes the hotline dialog and opens the dialer prefilled with the hotline number shown on the
 * about screen; ACTION_DIAL does not place the call.
 */
class CallPhoneListener implements View.OnClickListener {
    final AboutActivity activity;

    CallPhoneListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dg.dismiss();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.hotLinePhone.getText().toString()));
        activity.startActivity(intent);
    }
}
