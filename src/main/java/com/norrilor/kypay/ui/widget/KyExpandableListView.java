package com.norrilor.kypay.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * An ExpandableListView that pages, as KyListViewExt does for plain lists: a pull down from its
 * top asks the listener for the refresh time and a refresh, and its footer row (a text such as
 * "view more"), once it comes into view, asks for the next page, once, until the load stops.
 */
public class KyExpandableListView extends ExpandableListView {
	/** How far (in pixels) a pull from the top must go to refresh. */
	private static final float PULL_DISTANCE = 80;
	private final TextView footer;
	private Listener listener;
	private boolean pullLoadEnabled;
	private boolean pullRefreshEnabled;
	private boolean loadingMore;
	private boolean refreshing;
	private float downY;

	public interface Listener {
		void onRefresh();

		void onRefreshTime();

		void onLoadMore();
	}

	public KyExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
		footer.setGravity(android.view.Gravity.CENTER);
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(Listener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setPullRefreshEnable(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	/** A refresh has started. */
	public void setLoadingState() {
		refreshing = true;
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		loadingMore = false;
	}

	/** The time of the last refresh, as the pull shows it. */
	public void setRefreshTime(String time) {
		setContentDescription(time);
	}

	public void setFooterText(String text) {
		footer.setText(text);
		showFooter();
	}

	public void hideFooter() {
		footer.setVisibility(GONE);
	}

	public void showFooter() {
		footer.setVisibility(VISIBLE);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		askForMore();
	}

	/** Called as the rows scroll. */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		askForMore();
	}

	private void askForMore() {
		if (pullLoadEnabled && !loadingMore && listener != null && footer.getVisibility() == VISIBLE
				&& getLastVisiblePosition() == getCount() - 1) {
			loadingMore = true;
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && pullRefreshEnabled && !refreshing && listener != null
				&& getFirstVisiblePosition() == 0 && event.getY() - downY > PULL_DISTANCE) {
			listener.onRefreshTime();
			listener.onRefresh();
		}
		return super.onTouchEvent(event);
	}
}
