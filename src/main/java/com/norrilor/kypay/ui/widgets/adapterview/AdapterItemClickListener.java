package com.norrilor.kypay.ui.widgets.adapterview;

import android.view.View;

/**
 * Told when a group header of an AdapterItemView is clicked.
 */
public interface AdapterItemClickListener {

	/**
	 * @param view         the list
	 * @param selectedItem the header clicked
	 * @param position     the position of the first item of the group
	 * @param id           the group's id
	 * @param isCheckable  whether the header was pinned at the top of the list (never, here)
	 */
	void onItemClick(AdapterItemView view, View selectedItem, int position, long id, boolean isCheckable);
}
