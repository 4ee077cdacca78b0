/*
 * Click handler for the category checkbox in the filter dialog. It sets the shared filter keyword
 * and checkbox state on the activity, runs a map-area search, and then closes the dialog.
 */
package com.norrilor.kypay.ui.lbs;

import android.view.View;
import android.widget.CheckBox;

import com.norrilor.kypay.R;

final class CategoryFilterClickListener implements android.view.View.OnClickListener {
    final KyBaiduMapActivity activity;

    private final CheckBox categoryBox;

    private final CheckBox oilBox;

    CategoryFilterClickListener(KyBaiduMapActivity owner, CheckBox storeButton, CheckBox oilButton) {
        activity = owner;
        categoryBox = storeButton;
        oilBox = oilButton;
    }

    @Override
    public final void onClick(View v) {
        // Checking category also ticks the oil box on screen but leaves oilChecked unchanged.
        // Clearing category clears both boxes.
        if (categoryBox.isChecked()) {
            activity.filterKeyword = activity.getResources().getString(R.string.lbs_tools);
            oilBox.setChecked(true);
            activity.categoryChecked = true;

        } else {
            oilBox.setChecked(false);
            activity.filterKeyword = "";
            activity.categoryChecked = false;

        }
        KyBaiduMapActivity.searchStores(activity, activity.radius, "TYPE_OF_GET_MAP", activity.filterKeyword);
        activity.popupDialog.dismiss();
    }
}
