/*
 * Location callback for the shop map. Each non-null fix, while the map view exists, moves the
 * my-location dot and updates the stored search position, the user's LatLng and the address label;
 * only the first fix also recenters the map.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public class LbsViewLocationListener implements BDLocationListener {
    final LbsViewActivity activity;

    public LbsViewLocationListener(LbsViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if(location != null && this.activity.mapView != null) {
            // The heading is fixed at 100 rather than taken from the fix; only accuracy and
            // coordinates come from the location.
            MyLocationData data = (new MyLocationData.Builder()).accuracy(location.getRadius()).direction(100.0F).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            this.activity.baiduMap.setMyLocationData(data);
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Stored as "lat,lng" text, e.g. 39.9 and 116.4 give "39.9,116.4", the form the
            // activity's shop search is given.
            this.activity.searchPosition = latitude + "," + longitude;
            this.activity.myLatLng = new LatLng(latitude, longitude);
            this.activity.meAddressText.setText(location.getAddress().address);
            // The flag is cleared first, so later fixes refresh the dot and the address but never
            // pull the view away from where the user has panned; the first fix sets zoom 12 and
            // then animates to the user.
            if(this.activity.firstLoad) {
                this.activity.firstLoad = false;
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(this.activity.myLatLng);
                this.activity.setZoom(12.0F);
                this.activity.baiduMap.animateMapStatus(update);
            }
        }

    }
}
