package com.norrilor.kypay.request;

import com.a.a.aa;
import com.a.a.u;

class VerificationErrorListener implements u {

    final UserRequests factory;

    VerificationErrorListener(UserRequests factory) {
        this.factory = factory;
    }

    /**
     * Does nothing; VerificationCodeRequest broadcasts the failure itself.
     */
    @Override
    public void a(aa error) {
    }

}
