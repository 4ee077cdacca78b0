/*
 * Click handler that dismisses the static PaymentFragment.promptDialog and sets it to null; the
 * null check makes repeated clicks harmless.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.view.View;

class PaymentPopupDismissListener implements View.OnClickListener {
    final PaymentFragment fragment;

    PaymentPopupDismissListener(final PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (null != PaymentFragment.promptDialog) {
            PaymentFragment.promptDialog.dismiss();
            PaymentFragment.promptDialog = null;
        }
    }
}
