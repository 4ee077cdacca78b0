package com.norrilor.kypay.transaction2;

import com.a.a.aa;
import com.a.a.u;

/**
 * Discards every error passed to it. Nothing is changed or broadcast.
 */
class RefundErrorListener implements u {

    final TransactionRequests owner;

    RefundErrorListener(TransactionRequests owner) {
        this.owner = owner;
    }

    @Override
    public void a(aa volleyError) {
    }
}
