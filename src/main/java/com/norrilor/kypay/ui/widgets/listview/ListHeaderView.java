package com.norrilor.kypay.ui.widgets.listview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header a PullToRefreshLayout reveals above a list: a line of text saying what letting go
 * will do, and a spinner while the refresh runs.
 */
public class ListHeaderView extends LinearLayout {
	private final ProgressBar progressBar;
	private final TextView stateText;

	public ListHeaderView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(GONE);
		addView(progressBar);
		stateText = new TextView(context);
		stateText.setPadding(padding / 2, 0, 0, 0);
		stateText.setText("下拉刷新");
		addView(stateText);
	}

	/**
	 * The content is being pulled; canRelease tells whether letting go now starts a refresh.
	 */
	public void onPull(boolean canRelease) {
		progressBar.setVisibility(GONE);
		stateText.setText(canRelease ? "松开刷新" : "下拉刷新");
	}

	public void onRefreshBegin() {
		progressBar.setVisibility(VISIBLE);
		stateText.setText("正在刷新...");
	}

	public void onRefreshComplete() {
		progressBar.setVisibility(GONE);
		stateText.setText("刷新完成");
	}
}
