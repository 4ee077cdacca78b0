/*
 * Click handler for the profile screen. It closes the activity's static alert dialog and then
 * reads the stored audit status. "submit" or "claimed" shows only a wait-for-audit toast. Any
 * other value shows the activity's register-type bottom dialog, built from registerTypeView with
 * the activity itself as context.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.DialogHelper;
import com.norrilor.kypay.util.ToastUtils;

class ProfileAuditOrDialogListener implements View.OnClickListener {
    final UserProfileActivity activity;

    ProfileAuditOrDialogListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (UserProfileActivity.alertDialog != null) {
            UserProfileActivity.alertDialog.dismiss();
            UserProfileActivity.alertDialog = null;
        }
        // An unset preference gives the empty string, which matches neither status, so the click
        // opens the dialog.
        String store = KYApplication.getInstance().getPreferences().getString("save_status_store", "");
        if ("submit".equals(store)) {
            ToastUtils.showShortToast(this.activity.getResources().getString(R.string.please_wait_audit_result));
            return;
        }
        if ("claimed".equals(store)) {
            ToastUtils.showShortToast(this.activity.getResources().getString(R.string.please_wait_audit_result));
            return;
        }
        // The dialog is built on the first such click and stored on the activity. Later clicks
        // reuse it.
        if (this.activity.registerTypeDialog == null) {
            this.activity.registerTypeDialog = DialogHelper.createBottomDialog(this.activity, this.activity.registerTypeView);
            this.activity.registerTypeDialog.setCanceledOnTouchOutside(true);
        }
        this.activity.registerTypeDialog.show();
    }
}
