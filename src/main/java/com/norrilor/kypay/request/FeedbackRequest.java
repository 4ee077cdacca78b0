/*
 * Feedback request that reports its own outcome through Volley's parse hooks. Volley calls
 * parseNetworkResponse for replies it treats as successful and parseNetworkError for failed ones.
 * Each hook broadcasts a local success or fail action and then delegates to the standard JSON
 * handling, which then calls the listeners.
 */
package com.norrilor.kypay.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

final class FeedbackRequest extends JsonObjectRequest {

    final Context context;

    FeedbackRequest(int method, String url, JSONObject jsonParam, Response.Listener jlistener, Response.ErrorListener elistener, Context c) {
        super(method, url, jsonParam, jlistener, elistener);
        this.context = c;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse networkResponse) {
        // The success broadcast goes out before the body is parsed. If the body is not valid JSON,
        // success has already been announced while Volley hands a ParseError to the error
        // listener.
        Intent intent = new Intent("com.feedback.success");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return super.parseNetworkResponse(networkResponse);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        Intent intent = new Intent("com.feedback.fail");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        return super.parseNetworkError(error);
    }
}
