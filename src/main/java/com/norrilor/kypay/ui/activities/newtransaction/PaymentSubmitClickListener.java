/*
 * Click handler for the submit button in the payment prompt. After it dismisses the static
 * promptDialog, a save_status_store value of "submit" shows the please_wait_audit_result prompt in
 * the static waitDialog and calls scheduleDismiss. Any other value, including a missing key read
 * as "", shows the type bottom dialog.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.DialogHelper;

class PaymentSubmitClickListener implements View.OnClickListener {
    final PaymentFragment fragment;

    PaymentSubmitClickListener(final PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (null != PaymentFragment.promptDialog) {
            PaymentFragment.promptDialog.dismiss();
            PaymentFragment.promptDialog = null;
        }
        if ("submit".equals(KYApplication.getInstance()
                .getPreferences()
                .getString("save_status_store", ""))) {
            // Status is submit
            PaymentFragment.waitDialog = CommonUtils.showPromptDialog(fragment.getActivity(), fragment.getActivity()
                    .getResources()
                    .getString(R.string.please_wait_audit_result), false);
            fragment.scheduleDismiss();
        } else {
            // The type dialog is created once from typeView and reused on later clicks; tapping
            // outside cancels it.
            if (null == fragment.typeDialog) {
                fragment.typeDialog = DialogHelper.createBottomDialog(fragment.getActivity(), fragment.typeView);
                fragment.typeDialog.setCanceledOnTouchOutside(true);
            }
            fragment.typeDialog.show();
        }
    }
}
