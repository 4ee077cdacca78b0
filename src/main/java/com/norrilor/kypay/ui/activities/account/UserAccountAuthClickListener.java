/*
 * Closes the shared static hint dialog, if any, and opens PersonAuthenticationActivity from the
 * fragment's activity.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.ui.activities.autonym.PersonAuthenticationActivity;

/**
 * 个人中心弹框认证监听
 *
 */
class UserAccountAuthClickListener implements View.OnClickListener {
    final UserAccountFragment fragment;

    UserAccountAuthClickListener(UserAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (null != UserAccountFragment.hintDialog) {
            // Clearing the static field after dismiss keeps the other listeners that share it from
            // dismissing the same dialog again.
            UserAccountFragment.hintDialog.dismiss();
            UserAccountFragment.hintDialog = null;
        }
        // 进入实名认证
        Intent personAuthenticationIntent = new Intent(fragment.getActivity(), PersonAuthenticationActivity.class);
        fragment.startActivity(personAuthenticationIntent);
    }
}
