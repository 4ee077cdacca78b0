/*
 * Closes the shared static hint dialog and sets it to null; a click when no dialog is set has no
 * effect.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;

/**
 * 个人中心弹框关闭监听
 *
 */
class UserAccountCloseClickListener implements View.OnClickListener {
    final UserAccountFragment fragment;

    UserAccountCloseClickListener(UserAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (null != UserAccountFragment.hintDialog) {
            UserAccountFragment.hintDialog.dismiss();
            UserAccountFragment.hintDialog = null;
        }
    }
}
