/*
 * Positive button of the company authentication prompt. It closes that prompt, then either shows a
 * wait toast or opens the registration-type bottom dialog, whose two options are handled in
 * MyBankActivity.onClick.
 */
package com.norrilor.kypay.ui.activities.bank;

import android.view.View;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.util.DialogHelper;
import com.norrilor.kypay.util.ToastUtils;

/**
 * 选择认证类型的点击事件处理器。
 */
class CompanyAuthClickListener implements View.OnClickListener {
        //构造器
        CompanyAuthClickListener(MyBankActivity activity) {
            this.activity=activity;
        }

        // 所在Activity
        final MyBankActivity activity;

        @Override
        public void onClick(View v) {
            if (activity.alertDialog != null) {
                activity.alertDialog.dismiss();
                activity.alertDialog = null;
            }


            // Status "submit" and status "claimed" both show the same toast; any other value,
            // including the empty default when nothing is stored, opens the type dialog.
            if ("submit".equals( KYApplication.getInstance().getPrefs().getString("save_status_store", "") ))
            {
                ToastUtils.showShortToast(activity.getResources().getString(R.string.please_wait_audit_result));
            }
            else if("claimed".equals(KYApplication.getInstance().getPrefs().getString("save_status_store", "")))
            {
                ToastUtils.showShortToast(activity.getResources().getString(R.string.please_wait_audit_result));
            }
            else {

                // The dialog is built once from registerTypeView, which initViews inflates, and it
                // is kept on the activity for reuse on later clicks.
                if (activity.registerTypeDialog == null) {
                    activity.registerTypeDialog = DialogHelper.createBottomDialog(
                            activity, activity.registerTypeView);
                    activity.registerTypeDialog.setCanceledOnTouchOutside(true);
                }
                activity.registerTypeDialog.show();
            }
        }
    }
