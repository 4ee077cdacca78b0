package com.norrilor.kypay.ui.widget;

/** The older pull-to-refresh list's names; the stores tab only declares a refresh listener of it. */
public final class ListViewExt {
	private ListViewExt() {
	}

	public interface OnRefreshListener {
	}
}
