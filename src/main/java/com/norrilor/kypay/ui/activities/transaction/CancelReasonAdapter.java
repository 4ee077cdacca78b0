/*
 * Supplies the rows of the cancel screen's reason list. It reads the reason strings and the
 * selected index straight from fields of the owning activity. Drawing the selected row highlights
 * it and copies its reason into the activity's comment input.
 */
package com.norrilor.kypay.ui.activities.transaction;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.kypay.R;

class CancelReasonAdapter extends BaseAdapter {
    final CancelTransationActivity activity;

    CancelReasonAdapter(CancelTransationActivity activity) {
        this.activity = activity;
    }

    /**
     * Only stores the index on the activity; rows pick up the new style the next time the list
     * calls getView.
     */
    public void setSelectedPosition(int selectedPosition) {
        activity.selectedReason = selectedPosition;
    }

    @Override
    public int getCount() {
        return activity.reasons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the reason string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(activity, R.layout.setting_money_item,
                null);
        TextView setting_item_type = (TextView) convertView
                .findViewById(R.id.tv_type);
        // The selected row gets white text on the selected shape; every other row gets gray text
        // on the plain shape.
        if (activity.selectedReason == position) {
            setting_item_type.setTextColor(Color.parseColor("#FFFFFF"));
            setting_item_type
                    .setBackgroundResource(R.drawable.comment_item_select_shape);
            activity.commentInput.setText(activity.reasons[activity.selectedReason]);
        } else {
            setting_item_type.setTextColor(Color.parseColor("#888888"));
            setting_item_type
                    .setBackgroundResource(R.drawable.comment_item_shape);
        }
        // An index of -1 means nothing is selected, so the row keeps the plain gray style.
        if (activity.selectedReason == -1) {
            setting_item_type.setTextColor(Color
                    .parseColor("#888888"));
            setting_item_type
                    .setBackgroundResource(R.drawable.comment_item_shape);
        }
        setting_item_type.setText(activity.reasons[position]);
        return convertView;
    }
}
