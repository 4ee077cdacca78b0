package com.norrilor.kypay.ui.widgets;

/**
 * Told what happened to an ActionSheet.
 */
public interface ActionSheetListener {

	/** One of the other buttons was picked; index counts them from 0 in the given order. */
	void onItemSelected(ActionSheet actionSheet, int index);

	/** The sheet closed; isCancel is true unless one of the other buttons closed it. */
	void onDismiss(ActionSheet actionSheet, boolean isCancel);
}
