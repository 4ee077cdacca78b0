package com.norrilor.kypay.request;

class IdentityErrorListener implements com.a.a.u {
    final AuthRequests api;

    IdentityErrorListener(AuthRequests api) {
        this.api = api;
    }

    /**
     * Left empty. AuthenticationRequest broadcasts failures with the status and body.
     */
    @Override
    public void a(com.a.a.aa aaError) {
    }
}
