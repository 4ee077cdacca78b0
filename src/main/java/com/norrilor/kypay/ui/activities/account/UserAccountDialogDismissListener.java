package com.norrilor.kypay.ui.activities.account;

import android.view.View;

/**
 * 个人中心弹框消失弹框监听
 *
 */
class UserAccountDialogDismissListener implements View.OnClickListener {
    final UserAccountFragment fragment;

    UserAccountDialogDismissListener(UserAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // hintDialog is static and shared by several listeners. Setting it to null makes a second
        // click do nothing.
        if (null != UserAccountFragment.hintDialog) {
            UserAccountFragment.hintDialog.dismiss();
            UserAccountFragment.hintDialog = null;
        }
    }
}
