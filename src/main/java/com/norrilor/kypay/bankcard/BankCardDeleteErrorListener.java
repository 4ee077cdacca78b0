package com.norrilor.kypay.bankcard;

import com.a.a.aa;
import com.a.a.u;

class BankCardDeleteErrorListener implements u {

    final BankCardApi owner;

    BankCardDeleteErrorListener(BankCardApi owner) {
        this.owner = owner;
    }

    /**
     * Does nothing, so a failed delete sends no broadcast.
     */
    public void a(aa error) {

    }

}
