/*
 * Click handler for the pay fragment that first closes and clears its alert dialog, then branches
 * on the audit status saved in preferences. A status of "submit" shows a wait-for-audit prompt in
 * the fragment class's static waitDialog and asks the fragment to schedule its dismissal. Any
 * other status, including a missing one, opens the bottom type dialog.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.DialogHelper;

class PayAuditClickListener implements View.OnClickListener {
    final TransactionPayFragement fragment;

    PayAuditClickListener(TransactionPayFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.alertDialog != null) {
            fragment.alertDialog.dismiss();
            fragment.alertDialog = null;
        }
        String auditStatus = KYApplication.getInstance().getPreferences().getString("save_status_store", "");
        if ("submit".equals(auditStatus)) {
            TransactionPayFragement.waitDialog = CommonUtils.showPromptDialog(
                    fragment.getActivity(),
                    fragment.getActivity()
                            .getResources().getString(
                                    R.string.please_wait_audit_result),
                    false);
            fragment.scheduleDismiss();
        } else {
            // The bottom dialog is built once from the fragment's typeView and reused on later
            // clicks, closing when the user touches outside it.
            if (fragment.typeDialog == null) {
                fragment.typeDialog = DialogHelper
                        .createBottomDialog(fragment.getActivity(),
                                fragment.typeView);
                fragment.typeDialog.setCanceledOnTouchOutside(true);
            }
            fragment.typeDialog.show();
        }
    }
}
