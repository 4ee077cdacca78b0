/*
 * Error callback used for message deletion that writes the error message to the verbose log and
 * does nothing else.
 */
package com.norrilor.kypay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norrilor.kypay.util.LogUtils;

final class LogErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        // String concatenation turns a null message into the text nullerror.
        LogUtils.logVerbose("dev onErrorResponse", error.getMessage() + "error");
    }

}
