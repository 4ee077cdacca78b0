package com.norrilor.kypay.request;

import com.a.a.aa;
import com.a.a.u;

final class NoopErrorListener2 implements u {
    /**
     * Swallows every error; user info requests send no failure broadcast.
     */
    @Override
    public void a(aa error) {

    }
}
