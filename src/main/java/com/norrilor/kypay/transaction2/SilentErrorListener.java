/*
 * Error listener whose callback ignores every VolleyError it receives, without logging or
 * rethrowing.
 */
package com.norrilor.kypay.transaction2;

import com.android.volley.Response;
import com.android.volley.VolleyError;


final  class SilentErrorListener implements Response.ErrorListener {


    @Override
    public void onErrorResponse(VolleyError volleyError) {
        //skip
    }
}
