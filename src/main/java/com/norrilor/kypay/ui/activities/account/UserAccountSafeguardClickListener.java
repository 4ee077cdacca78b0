/*
 * Handles the personal-centre dialog button: closes the shared hint dialog, then either shows a
 * wait-for-audit toast or opens a bottom dialog built around regTypeView.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.DialogHelper;
import com.norrilor.kypay.util.ToastUtils;

/**
 * 个人中心弹框按钮点击事件
 *
 */
class UserAccountSafeguardClickListener implements View.OnClickListener {
    final UserAccountFragment fragment;

    UserAccountSafeguardClickListener(UserAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (null != UserAccountFragment.hintDialog) {
            UserAccountFragment.hintDialog.dismiss();
            UserAccountFragment.hintDialog = null;
        }
        // A save_status_store value of "submit" or "claimed" gives the same toast; any other
        // value, including the empty default, opens the dialog.
        if ("submit".equals(KYApplication.getInstance().getPrefs().getString("save_status_store", ""))) {
            ToastUtils.showShortToast(fragment.getResources().getString(R.string.please_wait_audit_result));
        } else if ("claimed".equals(KYApplication.getInstance().getPrefs().getString("save_status_store", ""))) {
            ToastUtils.showShortToast(fragment.getResources().getString(R.string.please_wait_audit_result));
        } else {
            // The bottom dialog is built once and kept on the fragment, so later clicks reuse it.
            if (fragment.dialog == null) {
                fragment.dialog = DialogHelper.createBottomDialog(fragment.getActivity(), fragment.regTypeView);
                fragment.dialog.setCanceledOnTouchOutside(true);
            }
            fragment.dialog.show();
        }
    }
}
