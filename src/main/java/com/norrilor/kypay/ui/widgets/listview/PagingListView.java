package com.norrilor.kypay.ui.widgets.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.norrilor.kypay.ui.adapter.AppendableListAdapter;

import java.util.List;

/**
 * A ListView that loads its rows page by page: when the last row comes into view while more
 * items are to be had, it asks its OnLoadMoreListener for the next page, once, until
 * loadComplete hands over that page.
 */
public class PagingListView extends ListView {
	private boolean hasMoreItems;
	private boolean loading;
	private OnLoadMoreListener pagingableListener;

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (hasMoreItems && !loading && pagingableListener != null && totalItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					loading = true;
					pagingableListener.onLoadMore();
				}
			}
		});
	}

	public void setHasMoreItems(boolean hasMoreItems) {
		this.hasMoreItems = hasMoreItems;
	}

	public void setPagingableListener(OnLoadMoreListener listener) {
		pagingableListener = listener;
	}

	/**
	 * A page has arrived: its items (none when null) are appended to the adapter, and hasMoreItems
	 * says whether another page may be asked for.
	 */
	public void loadComplete(boolean hasMoreItems, List newItems) {
		loading = false;
		this.hasMoreItems = hasMoreItems;
		if (newItems == null) {
			return;
		}
		ListAdapter adapter = getAdapter();
		while (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof AppendableListAdapter) {
			((AppendableListAdapter) adapter).addItems(newItems);
		}
	}
}
