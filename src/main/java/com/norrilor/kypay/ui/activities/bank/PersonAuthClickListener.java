/*
 * Positive button of the personal authentication prompt in checkAuthAndProceed. It closes and
 * clears alertDialog, then opens PersonAuthenticationActivity with no extras. The pending
 * CreateBankActivity intent is not started on this path.
 */
package com.norrilor.kypay.ui.activities.bank;

import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.ui.activities.autonym.PersonAuthenticationActivity;

/**
 * 执行个人认证的点击事件处理器。
 */
class PersonAuthClickListener implements View.OnClickListener {
        //构造器
        PersonAuthClickListener(MyBankActivity activity) {
            this.activity=activity;
        }
        // 所在Activity
        final MyBankActivity activity;
        @Override
        public void onClick(View v) {
            // The null check means a second click skips the dismiss step.
            if (activity.alertDialog != null) {
                activity.alertDialog.dismiss();
                activity.alertDialog = null;
            }
            Intent intent = new Intent(activity,
                    PersonAuthenticationActivity.class);
            activity.startActivity(intent);
        }
    }
