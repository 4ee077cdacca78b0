/*
 * Backs the frozen-capital list view. The count, item and row lookups all read the activity's
 * frozenItems list directly, so whatever list the activity holds at that moment is what gets
 * shown. Callers refresh by replacing that field and calling notifyDataSetChanged. Rows are
 * inflated once and then reused through a view holder stored in the row's tag.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.model.FrozenAmount;
import com.norrilor.kypay.util.CommonUtils;

class FrozenCapitalAdapter extends BaseAdapter {

	final FrozenCapitalActivity activity;

	FrozenCapitalAdapter(FrozenCapitalActivity frozenCapitalActivity) {
		activity = frozenCapitalActivity;
	}

	@Override
	public int getCount() { // 获取Item数量
		// A null list and an empty list both report zero rows, so no row or item is requested from
		// a null list.
		if (activity.frozenItems == null || activity.frozenItems.size() <= 0)
			return 0;
		return activity.frozenItems.size();
	}

	@Override
	public Object getItem(int position) { // 获取Item对象
		return activity.frozenItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrozenCapitalViewHolder holder = null;
		if (convertView == null) {
			holder = new FrozenCapitalViewHolder(this);
			convertView = View.inflate(activity, R.layout.frozen_capital_item, null);
			holder.frozenTime = (TextView) convertView.findViewById(R.id.frozen_time);
			holder.frozenMoney = (TextView) convertView.findViewById(R.id.frozen_money);
			holder.frozenState = (TextView) convertView.findViewById(R.id.frozen_state);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in its tag, which saves repeating the
			// three findViewById lookups.
			holder = (FrozenCapitalViewHolder) convertView.getTag();
		}

		final FrozenAmount entry = (FrozenAmount) activity.frozenItems.get(position);

		holder.frozenTime.setText(CommonUtils.formatDateTimeSeconds(entry.getFrozenTime()));
		holder.frozenMoney.setText(activity.getResources().getString(R.string.money_symbol) + " " + entry.getAmount());
		holder.frozenState.setText(entry.getStatus());

		final String reason = entry.getReason().trim();
		final String remark = entry.getRemark().trim();
		final String appDesc = entry.getAppDesc();

		return convertView;
	}
}
