/*
 * Opens the store detail screen when the map popup is tapped. It picks the store from the saved
 * click position rather than from the index passed in.
 */
package com.norrilor.kypay.ui.lbs;

import android.os.Bundle;

import com.norrilor.kypay.KYApplication;
import com.baidu.mapapi.map.PopupClickListener;

import com.norrilor.kypay.util.IntentFactory;

final class PopupItemClickListener implements PopupClickListener {
    final KyBaiduMapActivity outer;

    PopupItemClickListener(KyBaiduMapActivity owner) {
        outer = owner;
    }

    @Override
    public final void onClickedPopup(int index) {
        int num = KYApplication.getInstance().getPreferences().getInt("pref_click_position", 0);
        Bundle bundle = new Bundle();
        // Falls back to the first item when the saved position is past the end of the list; for
        // example, position 7 with 5 items becomes 0.
        if (outer.overlayItems.size() > num) {
            num = num;

        } else {
            num = 0;
        }
        bundle.putString("store_bundle_id", outer.overlayItems.get(num).getTitle());
        outer.startActivity(IntentFactory.create(outer, bundle));
    }
}
