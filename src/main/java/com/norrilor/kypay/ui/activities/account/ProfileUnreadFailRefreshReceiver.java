/*
 * Holds the UserProfileActivity given to the constructor and forwards every delivery to that
 * activity. The context and intent arguments are never read.
 */
package com.norrilor.kypay.ui.activities.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast, whatever its extras, reloads the profile through updateUserInfo.
 */
class ProfileUnreadFailRefreshReceiver extends BroadcastReceiver {
    final UserProfileActivity activity;

    ProfileUnreadFailRefreshReceiver(UserProfileActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        this.activity.updateUserInfo();
    }
}
