package com.norrilor.kypay.ui.widgets.ptr;

import android.view.View;

/**
 * Told by a PullToRefreshLayout when the user pulls its content down.
 */
public interface PullToRefreshHandler {

	/**
	 * Asked when a downward drag starts; true lets the layout pull its content down.
	 */
	boolean checkCanDoRefresh(PullToRefreshLayout layout, View content, View header);

	/**
	 * The pull was released past the header's height: load again, then call
	 * layout.refreshComplete().
	 */
	void onRefresh(PullToRefreshLayout layout);
}
