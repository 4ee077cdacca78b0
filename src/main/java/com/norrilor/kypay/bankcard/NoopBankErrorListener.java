package com.norrilor.kypay.bankcard;

import com.a.a.aa;
import com.a.a.u;

/**
 * Does nothing; BankCardSaveRequest.a(aa) sends the fail broadcast.
 */
final class NoopBankErrorListener implements u {
    public void a(aa error) {
    }
}
