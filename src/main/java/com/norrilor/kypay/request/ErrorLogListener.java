package com.norrilor.kypay.request;

import android.util.Log;

import com.a.a.aa;
import com.a.a.u;

class ErrorLogListener implements u {
    final MessageRequestFactory owner;

    ErrorLogListener(MessageRequestFactory owner) {
        this.owner = owner;
    }

    /**
     * Only logs under tag "error"; nothing is broadcast, so callers hear nothing.
     */
    @Override
    public void a(aa error) {
        Log.e("error", error.toString());
    }
}
