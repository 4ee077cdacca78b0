/*
 * Error callback for the password change. It broadcasts failure, with the HTTP status as errorCode
 * when there is one, unless the static passwordUpdated flag on UpdatePasswordActivity is set.
 */
package com.norrilor.kypay.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norrilor.kypay.ui.activities.setting.UpdatePasswordActivity;

final class UpdatePasswordErrorListener implements Response.ErrorListener {

    final Context context;

    UpdatePasswordErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError amsError) {
        // When the flag is set nothing is broadcast at all, so the screen gets neither a failure
        // nor a code.
        if (!UpdatePasswordActivity.passwordUpdated) {
            Intent intent = new Intent("com.kypay.update_password_fail");
            // errors without a response (e.g. timeouts) carry no status code
            if (amsError.networkResponse != null) {
                // Receivers reading errorCode with a default get that default when the extra was
                // not added.
                intent.putExtra("errorCode", amsError.networkResponse.statusCode);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
