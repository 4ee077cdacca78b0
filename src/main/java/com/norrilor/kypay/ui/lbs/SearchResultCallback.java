/*
 * Receives StoreQuery results and applies them to the map on the UI thread. A successful,
 * non-empty result replaces the markers and overlayItems; any other result shows a no-result
 * toast.
 */
package com.norrilor.kypay.ui.lbs;

import com.norrilor.kypay.R;
import com.norrilor.kypay.persistance.bean.DocsObj;
import com.baidu.mapapi.map.OverlayItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.StoreQuery;

final class SearchResultCallback implements StoreQuery.Callback {

    final KyBaiduMapActivity activity;

    SearchResultCallback(KyBaiduMapActivity sampleActivity) {
        activity = sampleActivity;
    }

    @Override
    public final void onResult(boolean success, final List<DocsObj> docs) {
        // A successful but empty list counts as no result, and so does a null list.
        if (success && (docs != null) && (docs.size() > 0)) {
            activity.runOnUiThread(new java.lang.Runnable() {
                @Override
                public final void run() {
                    activity.progressBar.setVisibility(android.view.View.GONE);

                    // Old markers are removed before the new docs are set, so markers from earlier
                    // searches do not remain.
                    activity.pointOverlay.removeAll();

                    activity.pointOverlay.setItems(docs);
                    activity.overlayItems = new ArrayList<OverlayItem>();
                    activity.overlayItems = KyBaiduMapActivity.buildOverlayItems(activity, docs);
                    activity.pointOverlay.addItem(activity.overlayItems);
                    // The map is redrawn after the overlay changes. The progress bar is hidden on
                    // both paths.
                    activity.mapView.postInvalidate();
                    activity.mapView.refresh();
                }

            });
        } else {
            activity.runOnUiThread(new java.lang.Runnable() {
                @Override
                public final void run() {
                    activity.progressBar.setVisibility(android.view.View.GONE);
                    activity.showToast(activity.getResources().getString(R.string.request_data_noresult));
                }

            });
        }

    }

}
