/*
 * Location callback for the address-picking map. Every non-null fix, while the map view exists,
 * moves the my-location dot; only the first fix also centers the map there, records it as
 * selectedLatLng and starts a reverse geocode of that point.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

public class MapSelectLocationListener implements BDLocationListener {
    final MapSelectAddressActivity activity;

    public MapSelectLocationListener(MapSelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if(location != null && this.activity.mapView != null) {
            MyLocationData data = (new MyLocationData.Builder()).accuracy(location.getRadius()).direction(100.0F).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            this.activity.baiduMap.setMyLocationData(data);
            // firstLocate is cleared before anything else, so later fixes never recenter the map
            // or overwrite a point the user has since chosen.
            if(this.activity.firstLocate) {
                this.activity.firstLocate = false;
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                this.activity.baiduMap.animateMapStatus(update);
                this.activity.selectedLatLng = new LatLng(location.getLatitude(),location.getLongitude());
                // Reverse geocoding runs asynchronously, so the address for selectedLatLng arrives
                // later through the geocoder's result callback, not here.
                this.activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(this.activity.selectedLatLng
                        ));
            }
        }

    }
}
