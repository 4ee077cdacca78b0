package com.norrilor.kypay.safeguard;

import com.a.a.aa;
import com.a.a.u;

/**
 * Does nothing; SedimentRequest.a(aa) sends the error broadcast.
 */
final class SilentErrorListener implements u {
    public void a(aa error) {
    }
}
