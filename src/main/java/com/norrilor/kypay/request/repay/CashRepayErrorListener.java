package com.norrilor.kypay.request.repay;

import com.a.a.aa;
import com.a.a.u;

class CashRepayErrorListener implements u {
    final RepayRequestFactory factory;

    CashRepayErrorListener(RepayRequestFactory factory) {
        this.factory = factory;
    }

    /**
     * Failure broadcasts come from CashRepayRequest rather than this listener.
     */
    @Override
    public void a(aa netErrorMessage) {

    }
}
