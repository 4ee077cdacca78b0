package com.norrilor.kypay.request;

/**
 * Errors send no broadcast, so a failed login produces neither login_success nor any failure
 * action.
 */
final class SilentErrorListener implements com.a.a.u {

    @Override
    public void a(com.a.a.aa error) {
        // we silently ignore errors from the service
    }
}
