/*
 * Lists the activity's amountOptions as selectable chips and keeps the selection state on the
 * activity, not in the adapter. getView styles each row from selectedIndex, amountChanged and the
 * current remarkInput text. While drawing, it writes the selected option into remarkInput.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.LogUtils;

// 自定义字符适配器
class SettingMoneyTypeAdapter extends BaseAdapter {
    final SettingMoneyActivity activity;

    /**
     * Only stores the index; rows change their look when getView next runs.
     */
    public void setSelectedIndex(int param) {
        activity.selectedIndex = param;
    }

    SettingMoneyTypeAdapter(SettingMoneyActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return activity.amountOptions.length;
    }

    /**
     * Items are identified by position, and getItemId gives 0 for every row.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(activity, R.layout.setting_money_item,
                null);
        TextView typeTV = (TextView) view.findViewById(R.id.tv_type);
        if (activity.selectedIndex == position) {
            typeTV.setTextColor(Color.parseColor("#FFFFFF"));
            typeTV.setBackgroundResource(R.drawable.comment_item_select_shape);
            activity.remarkInput.setText(activity.amountOptions[activity.selectedIndex]);
        } else {
            typeTV.setTextColor(Color.parseColor("#888888"));
            typeTV.setBackgroundResource(R.drawable.comment_item_shape);
        }
        // With selectedIndex -1, no row gets the selected style from the index, though the text
        // match below can still highlight one.
        if (activity.selectedIndex == -1) {
            typeTV.setTextColor(Color.parseColor("#888888"));
            typeTV.setBackgroundResource(R.drawable.comment_item_shape);
        }
        LogUtils.logVerbose("sf", activity.amountOptions[position]
                .equals(activity.remarkInput.getText().toString()) + "");
        // Until amountChanged is set, a row whose option equals remarkInput's text is highlighted
        // too; for example, remark "50" with selectedIndex -1 highlights the "50" chip.
        if (!activity.amountChanged
                && activity.amountOptions[position]
                .equals(activity.remarkInput.getText().toString())) {
            typeTV.setTextColor(Color.parseColor("#FFFFFF"));
            typeTV.setBackgroundResource(R.drawable.comment_item_select_shape);
        }
        typeTV.setText(activity.amountOptions[position]);
        return view;
    }
}
