/*
 * Click handler that only dismisses the profile activity's static alert dialog, when set, and
 * clears the shared field.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;

class ProfileCompanyDismissListener implements View.OnClickListener {
    final UserProfileActivity activity;

    ProfileCompanyDismissListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (UserProfileActivity.alertDialog != null) {
            UserProfileActivity.alertDialog.dismiss();
            UserProfileActivity.alertDialog = null;
        }
    }
}
