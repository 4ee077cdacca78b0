/*
 * Handler that dismisses the shared wait dialog when it gets the fragment's dismissMessage code
 * and a wait dialog is still set; every message then also goes through the default Handler
 * handling.
 */
package com.norrilor.kypay.ui.fragements;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {

    final AbstractBaseFragement fragment;

    DismissHandler(AbstractBaseFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if ((msg.what == this.fragment.dismissMessage) && (null != AbstractBaseFragement.waitDialog)) {
            this.fragment.dismissWaitDialog();
        }
        super.handleMessage(msg);
    }
}
