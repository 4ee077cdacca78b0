package com.norrilor.kypay.request;

import com.a.a.aa;
import com.a.a.u;

final class EmptyErrorListener implements u {
    /**
     * Swallows every error, so the caller gets no failure signal.
     */
    @Override
    public void a(aa error) {

    }
}
