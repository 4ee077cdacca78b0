package com.norrilor.kypay.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that pages: pulled down from its top it asks its listener to refresh, and when its
 * last row comes into view it asks for more, once, until the screen resets the footer. Rows keep
 * their positions (no header or footer rows).
 */
public class KyListViewExt extends ListView {
	/** How far (in pixels) a pull from the top must go to refresh. */
	private static final float PULL_DISTANCE = 80;
	private ListViewListener listener;
	private boolean pullLoadEnabled;
	private boolean pullRefreshEnabled;
	private boolean loading;
	private boolean refreshing;
	private float downY;

	public interface ListViewListener {
		void onRefresh();

		void onRefreshTimeUpdate();

		void onLoadMore();
	}

	public KyListViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(ListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setPullRefreshEnable(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	/** A load has started: no more is asked for until it ends. */
	public void startLoading() {
		loading = true;
	}

	/** The load under way is a refresh. */
	public void setLoadingState() {
		refreshing = true;
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		loading = false;
	}

	/** The page has arrived: the last row may ask for the next one again. */
	public void resetFooter() {
		loading = false;
	}

	/** The time of the last refresh, as the pull shows it. */
	public void setRefreshTime(String time) {
		setContentDescription(time);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		if (pullLoadEnabled && !loading && listener != null && count > 0 && getLastVisiblePosition() == count - 1) {
			loading = true;
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && pullRefreshEnabled && !refreshing && listener != null
				&& getFirstVisiblePosition() == 0 && event.getY() - downY > PULL_DISTANCE) {
			listener.onRefreshTimeUpdate();
			listener.onRefresh();
		}
		return super.onTouchEvent(event);
	}
}
