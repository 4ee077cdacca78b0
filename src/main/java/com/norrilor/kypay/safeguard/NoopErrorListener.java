package com.norrilor.kypay.safeguard;

import com.a.a.aa;
import com.a.a.u;

/**
 * Does nothing; CreditSafeguardRequest.a(aa) sends the error broadcasts.
 */
final class NoopErrorListener implements u {
    public void a(aa error) {
    }
}
