package com.norrilor.kypay.request;

final class AccountNoopErrorListener implements com.a.a.u {
    @Override
    public void a(com.a.a.aa error) {
        // Do nothing.
    }
}
