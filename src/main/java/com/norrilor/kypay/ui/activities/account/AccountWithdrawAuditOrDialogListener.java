/*
 * Click handler that closes the shared hint dialog and then checks the "save_status_store"
 * preference. The values "submit" and "claimed" both end in a please-wait-for-audit toast. Any
 * other value, including an absent one, shows the fragment's bottom dialog made from regTypeView,
 * which is cancelable by an outside touch.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.DialogHelper;
import com.norrilor.kypay.util.ToastUtils;

class AccountWithdrawAuditOrDialogListener implements View.OnClickListener {
    final UserAccountFragment fragment;

    AccountWithdrawAuditOrDialogListener(UserAccountFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (UserAccountFragment.hintDialog != null) {
            UserAccountFragment.hintDialog.dismiss();
            UserAccountFragment.hintDialog = null;
        }
        // The default is the empty string, so a status that was never stored always reaches the
        // dialog branch.
        String store = KYApplication.getInstance().getPreferences().getString("save_status_store", "");
        if ("submit".equals(store)) {
            ToastUtils.showShortToast(this.fragment.getResources().getString(R.string.please_wait_audit_result));
            return;
        }
        if ("claimed".equals(store)) {
            ToastUtils.showShortToast(this.fragment.getResources().getString(R.string.please_wait_audit_result));
            return;
        }
        // The dialog is created on the first click that reaches this point and kept on the
        // fragment for all later clicks.
        if (this.fragment.dialog == null) {
            this.fragment.dialog = DialogHelper.createBottomDialog(this.fragment.getActivity(), this.fragment.regTypeView);
            this.fragment.dialog.setCanceledOnTouchOutside(true);
        }
        this.fragment.dialog.show();
    }
}
