/*
 * Click handler for the oil checkbox in the filter dialog. It records the choice on the activity,
 * sets the keyword, runs a map-area search and closes the dialog.
 */
package com.norrilor.kypay.ui.lbs;

import android.view.View;
import android.widget.CheckBox;

import com.norrilor.kypay.R;

final class OilFilterClickListener implements android.view.View.OnClickListener {
    final KyBaiduMapActivity activity;

    private final CheckBox oilBox;

    OilFilterClickListener(KyBaiduMapActivity owner, CheckBox oilButton) {
        activity = owner;
        oilBox = oilButton;
    }

    @Override
    public final void onClick(View view) {
        // When this runs, the box already shows its new state: checked selects the refuel keyword,
        // and cleared selects an empty keyword.
        if (oilBox.isChecked()) {
            oilBox.setChecked(true);
            activity.oilChecked = true;
            activity.filterKeyword = activity.getResources().getString(R.string.lbs_refuel);

        } else {
            oilBox.setChecked(false);
            activity.filterKeyword = "";
            activity.oilChecked = false;

        }
        KyBaiduMapActivity.searchStores(activity, activity.radius, "TYPE_OF_GET_MAP", activity.filterKeyword);
        activity.popupDialog.dismiss();
    }
}
