/*
 * Closes the fragment's shared popup, then either shows a wait-for-audit toast or opens the bottom
 * dialog holding fragment.regTypeView, depending on the value stored under "save_status_store" in
 * the application preferences.
 */
package com.norrilor.kypay.ui.activities;

import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.DialogHelper;
import com.norrilor.kypay.util.ToastUtils;

class AuditCheckOnClickListener implements View.OnClickListener{
    final MainFragment fragment;
    AuditCheckOnClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // popupDialog is static on MainFragment, so setting it to null after dismissing tells
        // every other listener that no popup is open.
        if (MainFragment.popupDialog != null) {
            MainFragment.popupDialog.dismiss();
            MainFragment.popupDialog = null;
        }
        // Both "submit" and "claimed" show the same toast; any other value, including the empty
        // default for a missing key, goes to the dialog branch.
        if ("submit".equals(KYApplication.getInstance().getPrefs().getString("save_status_store", ""))) {
            ToastUtils.showShortToast(fragment.getResources().getString(R.string.please_wait_audit_result));
        } else if ("claimed".equals(KYApplication.getInstance().getPrefs().getString("save_status_store", ""))) {
            ToastUtils.showShortToast(fragment.getResources().getString(R.string.please_wait_audit_result));
        } else {
            // The dialog is built only on the first click and kept on the fragment, so later
            // clicks reuse that instance and its cancel-on-outside-touch setting.
            if (fragment.regTypeDialog == null) {
                fragment.regTypeDialog = DialogHelper.createBottomDialog(fragment.getActivity(), fragment.regTypeView);
                fragment.regTypeDialog.setCanceledOnTouchOutside(true);
            }
            fragment.regTypeDialog.show();
        }
    }
}
