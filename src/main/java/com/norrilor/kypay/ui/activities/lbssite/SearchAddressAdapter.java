/*
 * List adapter that shows the activity's poiList as rows of place name and city. It reads the list
 * from the activity on every call, so replacing that list changes what the next layout pass shows.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.baidu.mapapi.search.core.PoiInfo;

class SearchAddressAdapter extends BaseAdapter {
    final SearchAddressListActivity activity;

    SearchAddressAdapter(SearchAddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView is never asked for a row
        // of a missing list.
        return this.activity.poiList != null && this.activity.poiList.size() != 0?this.activity.poiList.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter; code that needs a clicked place has to index
        // poiList by position itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no row views are
        // reused.
        View itemView = View.inflate(this.activity, R.layout.address_item, (ViewGroup)null);
        TextView addressText = (TextView)itemView.findViewById(R.id.tv_address);
        TextView regionText = (TextView)itemView.findViewById(R.id.tv_region);
        addressText.setText(((PoiInfo)this.activity.poiList.get(position)).name);
        regionText.setText(((PoiInfo)this.activity.poiList.get(position)).city);
        return itemView;
    }
}
