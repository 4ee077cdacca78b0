/*
 * Click handler tied to one map marker; a click passes the marker captured at construction to the
 * activity's openNavigation.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.view.View;

import com.baidu.mapapi.map.Marker;

class LbsMarkerClickListener implements View.OnClickListener {
    final LbsViewActivity activity;
    final Marker marker;

    LbsMarkerClickListener(LbsViewActivity activity, Marker marker) {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public void onClick(View view) {
        this.activity.openNavigation(this.marker);
    }
}
