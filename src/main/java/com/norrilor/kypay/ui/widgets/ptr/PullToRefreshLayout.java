package com.norrilor.kypay.ui.widgets.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.norrilor.kypay.ui.widgets.listview.ListHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one content view (its child from the layout file) and a header above it. Dragging the
 * content down, when the handler allows it, reveals the header; letting go once the whole header
 * shows starts a refresh through the handler, and the header stays in view until
 * refreshComplete() is called.
 */
public class PullToRefreshLayout extends ViewGroup {
	/** The content moves this many times slower than the finger. */
	private static final float RESISTANCE = 1.7f;
	private static final int SCROLL_BACK_MILLIS = 200;

	private View headerView;
	private View contentView;
	private PullToRefreshHandler handler;
	private final List<ListHeaderView> uiHandlers = new ArrayList<ListHeaderView>();
	private final int touchSlop;
	/** How far the content is pulled down, in pixels. */
	private int offset;
	private boolean refreshing;
	private boolean dragging;
	private float downY;
	private ValueAnimator scrollBack;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setHeaderView(View header) {
		if (headerView != null) {
			removeView(headerView);
		}
		headerView = header;
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setPtrHandler(PullToRefreshHandler handler) {
		this.handler = handler;
	}

	/**
	 * The header is told of every pull, refresh start and refresh end.
	 */
	public void addPtrUIHandler(ListHeaderView uiHandler) {
		uiHandlers.add(uiHandler);
	}

	/**
	 * Ends a refresh: the header is told and the content slides back up. Safe to call when no
	 * refresh is running; a pull the user is still making is left alone.
	 */
	public void refreshComplete() {
		if (refreshing) {
			refreshing = false;
			for (ListHeaderView ui : uiHandlers) {
				ui.onRefreshComplete();
			}
		}
		if (!dragging) {
			scrollTo(0);
		}
	}

	private View getContent() {
		if (contentView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) != headerView) {
					contentView = getChildAt(i);
					break;
				}
			}
		}
		return contentView;
	}

	private int getHeaderHeight() {
		return headerView == null ? 0 : headerView.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View content = getContent();
		int width = 0;
		int height = 0;
		if (content != null && content.getVisibility() != GONE) {
			measureChild(content, widthMeasureSpec, heightMeasureSpec);
			width = content.getMeasuredWidth();
			height = content.getMeasuredHeight();
		}
		width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (headerView != null) {
			headerView.measure(
					MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop() + offset;
		if (headerView != null) {
			headerView.layout(left, top - headerView.getMeasuredHeight(),
					left + headerView.getMeasuredWidth(), top);
		}
		View content = getContent();
		if (content != null && content.getVisibility() != GONE) {
			content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging) {
					startDragIfPulled(ev.getY());
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging) {
					startDragIfPulled(ev.getY());
				}
				if (dragging) {
					moveTo((int) Math.max(0, (ev.getY() - downY - touchSlop) / RESISTANCE));
					boolean canRelease = offset >= getHeaderHeight();
					for (ListHeaderView ui : uiHandlers) {
						ui.onPull(canRelease);
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					release();
				}
				return true;
			default:
				return dragging;
		}
	}

	private void startDragIfPulled(float y) {
		if (refreshing || handler == null || y - downY <= touchSlop) {
			return;
		}
		if (handler.checkCanDoRefresh(this, getContent(), headerView)) {
			dragging = true;
			if (scrollBack != null) {
				scrollBack.cancel();
			}
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void release() {
		int headerHeight = getHeaderHeight();
		if (headerHeight > 0 && offset >= headerHeight) {
			refreshing = true;
			scrollTo(headerHeight);
			for (ListHeaderView ui : uiHandlers) {
				ui.onRefreshBegin();
			}
			handler.onRefresh(this);
		} else {
			scrollTo(0);
		}
	}

	/** Slides the content to the given offset. */
	private void scrollTo(int target) {
		if (scrollBack != null) {
			scrollBack.cancel();
		}
		if (offset == target) {
			return;
		}
		scrollBack = ValueAnimator.ofInt(offset, target);
		scrollBack.setDuration(SCROLL_BACK_MILLIS);
		scrollBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveTo((Integer) animation.getAnimatedValue());
			}
		});
		scrollBack.start();
	}

	private void moveTo(int newOffset) {
		int delta = newOffset - offset;
		if (delta == 0) {
			return;
		}
		offset = newOffset;
		if (headerView != null) {
			headerView.offsetTopAndBottom(delta);
		}
		View content = getContent();
		if (content != null) {
			content.offsetTopAndBottom(delta);
		}
		invalidate();
	}
}
