package com.norrilor.kypay.request;

import com.a.a.aa;
import com.a.a.u;

class GainCodeErrorListener implements u {
    final UserRequests factory;

    GainCodeErrorListener(UserRequests factory) {
        this.factory = factory;
    }

    /**
     * Does nothing; GainCodeRequest broadcasts the failure itself.
     */
    @Override
    public void a(aa error) {
    }
}
