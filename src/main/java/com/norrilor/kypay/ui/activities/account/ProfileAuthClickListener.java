/*
 * Click handler that dismisses the profile activity's static alert dialog, if one exists, and then
 * starts PersonAuthenticationActivity from that activity.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.Intent;
import android.view.View;

import com.norrilor.kypay.ui.activities.autonym.PersonAuthenticationActivity;

class ProfileAuthClickListener implements View.OnClickListener {
    final UserProfileActivity activity;

    ProfileAuthClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Clearing the static field after dismiss keeps the other listeners that share it from
        // dismissing it again.
        if (UserProfileActivity.alertDialog != null) {
            UserProfileActivity.alertDialog.dismiss();
            UserProfileActivity.alertDialog = null;
        }
        this.activity.startActivity(new Intent(this.activity, PersonAuthenticationActivity.class));
    }
}
