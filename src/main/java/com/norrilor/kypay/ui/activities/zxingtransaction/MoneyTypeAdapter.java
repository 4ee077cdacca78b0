/*
 * Feeds a list widget from CancelTransactionActivity's reasons array, one row per entry, each
 * showing that entry's text in a setting_money_item row.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.kypay.R;

class MoneyTypeAdapter extends BaseAdapter {
	final CancelTransactionActivity activity;

	MoneyTypeAdapter(CancelTransactionActivity cancelTransactionActivity) {
		activity = cancelTransactionActivity;
	}

	@Override
	public int getCount() {
		return this.activity.reasons.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item object or id, so callers get null and 0 and must index reasons
		// themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused.
		View view = View.inflate(this.activity, R.layout.setting_money_item,
				null);
		TextView tvShow = (TextView) view.findViewById(R.id.tv_type);
		tvShow.setText(this.activity.reasons[position]);
		return view;
	}

}
