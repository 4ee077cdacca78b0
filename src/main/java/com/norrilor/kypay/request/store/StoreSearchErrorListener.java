package com.norrilor.kypay.request.store;

import com.a.a.aa;
import com.a.a.u;

final class StoreSearchErrorListener implements u {
    /**
     * Store search error broadcasts are sent by StoreSearchRequest instead.
     */
    @Override
    public void a(aa netErrorMessage) {}
}
