package com.norrilor.kypay.request;

/**
 * Errors are dropped without any broadcast; only the owner reference is held.
 */
class OwnedNoopErrorListener implements com.a.a.u {
    final UserRequests owner;

    OwnedNoopErrorListener(UserRequests owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.aa error) {
    }
}
