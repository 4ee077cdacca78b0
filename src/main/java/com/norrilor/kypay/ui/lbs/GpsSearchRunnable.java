/*
 * Runs one GPS-type store search with the activity's current radius and keyword. onCreate posts it
 * one second after creation.
 */
package com.norrilor.kypay.ui.lbs;

final class GpsSearchRunnable implements Runnable {
    private final KyBaiduMapActivity outer;

    GpsSearchRunnable(KyBaiduMapActivity owner) {
        outer = owner;
    }

    @Override
    public final void run() {
        KyBaiduMapActivity.searchStores(outer, outer.radius, "TYPE_OF_GET_GPS", outer.filterKeyword);
    }
}
