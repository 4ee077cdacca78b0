package com.norrilor.kypay.ui.activities.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrilor.kypay.ui.adapter.AppendableListAdapter;

/**
 * Rows of the sediment earnings list, one line each (date and amount, as SedimentSuccessListener
 * builds them).
 */
class SedimentEarningsAdapter extends AppendableListAdapter {
    final SedimentEarningsActivity activity;

    SedimentEarningsAdapter(SedimentEarningsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        row.setText(String.valueOf(items.get(position)));
        return row;
    }
}
