/*
 * Applies keyboard-state messages from KeyboardResizeListener by showing or hiding the title and
 * bottom register bar; other message codes are ignored.
 */
package com.norrilor.kypay.ui.activities.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoginHandler  extends Handler{
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // An arg1 of 1 means the keyboard is closed, so the bars return and the account
                // list is hidden; any other value hides both bars.
                if (msg.arg1 == 1) {
                    activity.registerBottomLayout.setVisibility(View.VISIBLE);
                    activity.titleView.setVisibility(View.VISIBLE);
                    if (activity.accountListView.getVisibility() == View.VISIBLE) {
                        activity.accountListView.setVisibility(View.GONE);
                    }
                } else {
                    activity.registerBottomLayout.setVisibility(View.GONE);
                    activity.titleView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
