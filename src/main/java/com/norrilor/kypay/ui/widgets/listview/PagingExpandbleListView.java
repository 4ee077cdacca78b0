package com.norrilor.kypay.ui.widgets.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.norrilor.kypay.ui.widgets.adapterview.AdapterItemClickListener;
import com.norrilor.kypay.ui.widgets.adapterview.AdapterItemView;
import com.norrilor.kypay.ui.widgets.expandable.ExpandableBaseAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * A PagingListView for an ExpandableBaseAdapter: the first item of each group carries the group's
 * header above it, and clicking a header folds the group's items away or opens them again.
 * Positions given to item click listeners are the adapter's own positions.
 */
public class PagingExpandbleListView extends PagingListView implements AdapterItemView {
	private final Set<Long> collapsedGroups = new HashSet<Long>();
	private AdapterItemClickListener onHeaderClickListener;

	public PagingExpandbleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof ExpandableBaseAdapter) {
			adapter = new GroupedRowsAdapter(this, (ExpandableBaseAdapter) adapter);
		}
		super.setAdapter(adapter);
	}

	public void setOnHeaderClickListener(AdapterItemClickListener listener) {
		onHeaderClickListener = listener;
	}

	@Override
	public boolean isGroupCollapsed(long groupId) {
		return collapsedGroups.contains(groupId);
	}

	@Override
	public void resetGroup(long groupId) {
		collapsedGroups.remove(groupId);
	}

	/**
	 * A header was clicked: its group folds or opens, then the listener is told.
	 */
	void onHeaderClick(ExpandableBaseAdapter adapter, View header, int position, long groupId) {
		if (!collapsedGroups.remove(groupId)) {
			collapsedGroups.add(groupId);
		}
		adapter.notifyDataSetChanged();
		if (onHeaderClickListener != null) {
			onHeaderClickListener.onItemClick(this, header, position, groupId, false);
		}
	}
}
