package com.norrilor.kypay.request;

/**
 * Errors are ignored here; FrozenAmountRequest itself sends the failure and 401 restart
 * broadcasts.
 */
class FrozenAmountErrorListener implements com.a.a.u {
    final FrozenAmountApi owner;

    FrozenAmountErrorListener(FrozenAmountApi owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.aa error) {
    }
}
