/*
 * Click handler for the submit button in the collection prompt. After it dismisses the static
 * promptDialog, it reads the save_status_store preference. When that equals "submit", it shows the
 * please_wait_audit_result prompt, keeps it in the static waitDialog and calls the fragment's
 * scheduleDismiss. Any other value, including a missing key read as "", opens the register-type
 * bottom dialog.
 */
package com.norrilor.kypay.ui.activities.newtransaction;

import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.DialogHelper;

/**
 * On click submit.
 */
class CollectionSubmitClickListener implements View.OnClickListener {
    final CollectionFragment fragment;

    CollectionSubmitClickListener(final CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (null != CollectionFragment.promptDialog) {
            CollectionFragment.promptDialog.dismiss();
            CollectionFragment.promptDialog = null;
        }
        if ("submit".equals(KYApplication.getInstance()
                .getPreferences()
                .getString("save_status_store", ""))) {
            // Status is submit
            CollectionFragment.waitDialog = CommonUtils.showPromptDialog(fragment.getActivity(), fragment.getActivity()
                    .getResources()
                    .getString(R.string.please_wait_audit_result), false);
            fragment.scheduleDismiss();
        } else {
            // The bottom dialog is built once from registerTypeView and kept on the fragment, so
            // later clicks only show it again.
            if (null == fragment.dialog) {
                fragment.dialog = DialogHelper.createBottomDialog(fragment.getActivity(), fragment.registerTypeView);
                fragment.dialog.setCanceledOnTouchOutside(true);
            }
            fragment.dialog.show();
        }
    }
}
