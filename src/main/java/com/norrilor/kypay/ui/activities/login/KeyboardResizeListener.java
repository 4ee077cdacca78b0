/*
 * Turns layout resize events into keyboard-open or keyboard-closed messages for the login screen's
 * handler, which then hides or shows the title and register bar.
 */
package com.norrilor.kypay.ui.activities.login;

import android.graphics.Rect;
import android.os.Message;

import com.norrilor.kypay.ui.widgets.OnResizeListener;

class KeyboardResizeListener implements OnResizeListener {
    final LoginActivity activity;

    KeyboardResizeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int status = 1;// 1 关闭 2开启
        // The keyboard counts as open when the new height is below the screen height minus the
        // status bar; for example, 1920 - 60 = 1860, so a height of 1100 gives 2.
        if (h < activity.getWindow().getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight) {
            status = 2;// 开启
        }
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = status;
        activity.uiHandler.sendMessage(msg);
    }
}
