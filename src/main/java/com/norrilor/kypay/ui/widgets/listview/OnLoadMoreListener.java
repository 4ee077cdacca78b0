package com.norrilor.kypay.ui.widgets.listview;

/**
 * Told by a PagingListView when its last row comes into view and more rows can be loaded.
 */
public interface OnLoadMoreListener {
	void onLoadMore();
}
