package com.norrilor.kypay.ui.widgets.listview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.WrapperListAdapter;

import com.norrilor.kypay.ui.widgets.expandable.ExpandableBaseAdapter;

/**
 * Shows an ExpandableBaseAdapter's rows in a PagingExpandbleListView: each row sits in a container
 * that also holds its group's header when the row is the first of its group, and the row is
 * hidden while its group is folded away. Everything else is the wrapped adapter's.
 */
class GroupedRowsAdapter implements WrapperListAdapter {
	private final PagingExpandbleListView listView;
	private final ExpandableBaseAdapter adapter;

	GroupedRowsAdapter(PagingExpandbleListView listView, ExpandableBaseAdapter adapter) {
		this.listView = listView;
		this.adapter = adapter;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout container;
		FrameLayout headerSlot;
		View oldRow = null;
		if (convertView != null) {
			container = (LinearLayout) convertView;
			headerSlot = (FrameLayout) container.getChildAt(0);
			oldRow = container.getChildAt(1);
		} else {
			container = new LinearLayout(parent.getContext());
			container.setOrientation(LinearLayout.VERTICAL);
			headerSlot = new FrameLayout(parent.getContext());
			container.addView(headerSlot);
		}
		View row = adapter.getView(position, oldRow, parent);
		if (row != oldRow) {
			if (oldRow != null) {
				container.removeView(oldRow);
			}
			container.addView(row);
		}
		final long groupId = adapter.getGroupId(position);
		headerSlot.removeAllViews();
		if (position == 0 || adapter.getGroupId(position - 1) != groupId) {
			final View header = adapter.getGroupView(position, null, parent);
			header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.onHeaderClick(adapter, header, position, groupId);
				}
			});
			headerSlot.addView(header);
			headerSlot.setVisibility(View.VISIBLE);
		} else {
			headerSlot.setVisibility(View.GONE);
		}
		row.setVisibility(listView.isGroupCollapsed(groupId) ? View.GONE : View.VISIBLE);
		return container;
	}

	@Override
	public ExpandableBaseAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
