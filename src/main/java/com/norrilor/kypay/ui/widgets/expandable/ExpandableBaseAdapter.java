package com.norrilor.kypay.ui.widgets.expandable;

import android.view.View;
import android.view.ViewGroup;

import com.norrilor.kypay.ui.adapter.AppendableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter whose items fall into groups: consecutive items with the same getGroupId form one
 * group, shown in a PagingExpandbleListView under the header from getGroupView.
 */
public abstract class ExpandableBaseAdapter extends AppendableListAdapter {

	/**
	 * The adapter works on the given list itself, not on a copy.
	 */
	public ExpandableBaseAdapter(ArrayList items) {
		this.items = items;
	}

	public List getData() {
		return items;
	}

	/**
	 * The id of the group the item at this position belongs to.
	 */
	public abstract long getGroupId(int position);

	/**
	 * The header shown above the first item of the group of the item at this position.
	 */
	public abstract View getGroupView(int position, View convertView, ViewGroup parent);

	/**
	 * Subclasses bind the row and hand it here; the row is shown as it is.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
