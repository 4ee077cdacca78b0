package com.norrilor.kypay.request;

class ImageInfoErrorListener implements com.a.a.u {
    final AuthRequests api;

    ImageInfoErrorListener(AuthRequests api) {
        this.api = api;
    }

    /**
     * Left empty, so metadata failures raise no broadcast.
     */
    @Override
    public void a(com.a.a.aa aaError) {
    }
}
