package com.norrilor.kypay.ui.widgets.ptr;

import android.view.View;

/**
 * The usual answer to PullToRefreshHandler.checkCanDoRefresh.
 */
public class PullRefreshHelper {

	/**
	 * True when the content is scrolled to its top, so a downward drag should pull the layout
	 * rather than scroll the content.
	 */
	public static boolean canPullDown(PullToRefreshLayout layout, View content, View header) {
		return content == null || !content.canScrollVertically(-1);
	}
}
