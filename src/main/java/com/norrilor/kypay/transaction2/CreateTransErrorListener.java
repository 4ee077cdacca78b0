/*
 * Error listener that ignores every failure; CreateTransRequest reports create errors through its
 * own broadcasts.
 */
package com.norrilor.kypay.transaction2;

import com.android.volley.Response;
import com.android.volley.VolleyError;


final  class CreateTransErrorListener implements Response.ErrorListener {


    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }


}
