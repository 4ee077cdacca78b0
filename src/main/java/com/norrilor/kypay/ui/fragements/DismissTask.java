/*
 * Runnable posted by scheduleDismiss. When it runs, it sends the fragment's dismissMessage code to
 * that same fragment's dismissHandler.
 */
package com.norrilor.kypay.ui.fragements;

class DismissTask implements Runnable {

    final AbstractBaseFragement fragment;

    DismissTask(AbstractBaseFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.dismissHandler.sendEmptyMessage(this.fragment.dismissMessage);
    }
}
