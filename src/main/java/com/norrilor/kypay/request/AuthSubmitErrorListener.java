package com.norrilor.kypay.request;

class AuthSubmitErrorListener implements com.a.a.u {
    final AuthRequests api;

    AuthSubmitErrorListener(AuthRequests api) {
        this.api = api;
    }

    /**
     * Left empty. StoreCheckRequest sends the storecheck fail broadcast itself.
     */
    @Override
    public void a(com.a.a.aa aaError) {
    }
}
