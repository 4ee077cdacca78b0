package com.norrilor.kypay.request.repay;

import com.a.a.aa;
import com.a.a.u;

class RepayErrorListener implements u {
    final RepayRequestFactory factory;

    RepayErrorListener(RepayRequestFactory factory) {
        this.factory = factory;
    }

    /**
     * Failure broadcasts for this request come from RepayRequest, not here.
     */
    @Override
    public void a(aa netErrorMessage) {

    }
}
