package com.norrilor.kypay.request;

/**
 * Every error is dropped: nothing is broadcast, stored or logged.
 */
final class NoopErrorListener implements com.a.a.u {


    @Override
    public void a(com.a.a.aa error) {
    }
}
