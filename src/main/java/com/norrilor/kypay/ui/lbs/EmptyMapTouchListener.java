/*
 * Map touch listener registered in onCreate when a network is found. Its click, double-click and
 * long-press handlers each ignore the touched point.
 */
package com.norrilor.kypay.ui.lbs;

import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;

final class EmptyMapTouchListener implements MKMapTouchListener {
    private final KyBaiduMapActivity outer;

    EmptyMapTouchListener(KyBaiduMapActivity owner) {
        outer = owner;
    }

    @Override
    public final void onMapClick(GeoPoint arg0) {}

    @Override
    public final void onMapDoubleClick(GeoPoint arg0) {}

    @Override
    public final void onMapLongClick(GeoPoint arg0) {}
}
