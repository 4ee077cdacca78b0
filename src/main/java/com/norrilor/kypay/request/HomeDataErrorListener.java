/*
 * Maps a failed home-data request to one local broadcast of the home data fail action, adding an
 * error message for the 400, 404 and 500 statuses. The message text is looked up from string
 * resources through the stored Context.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrilor.kypay.R;

final class HomeDataErrorListener implements Response.ErrorListener {
    final Context context;

    HomeDataErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Intent intent = new Intent("com.kypay.home.data.fail");
        // errorStatus stays 0 when error.a is null; that case broadcasts with no message extra.
        int errorStatus = 0;
        if (null != error.networkResponse) {
            // Example: a 404 response sets errorStatus to 404 and selects error_msg_404 below; a
            // timeout with no response keeps 0 and reaches the final else.
            errorStatus = error.networkResponse.statusCode;
        }
        // Every failure broadcasts. 400, 404 and 500 use the extra key "home_data_error_400", each
        // with its own message.
        if (400 == errorStatus) {
            intent.putExtra("home_data_error_400", context.getString(R.string.error_msg_400));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if (404 == errorStatus) {
            intent.putExtra("home_data_error_400", context.getString(R.string.error_msg_404));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if (500 == errorStatus) {
            intent.putExtra("home_data_error_400", context.getString(R.string.error_msg_500));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
