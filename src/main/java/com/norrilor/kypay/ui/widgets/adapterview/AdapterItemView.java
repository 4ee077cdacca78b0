package com.norrilor.kypay.ui.widgets.adapterview;

/**
 * A list whose items fall into groups, each under a header that folds its group away or opens
 * it again.
 */
public interface AdapterItemView {

	boolean isGroupCollapsed(long groupId);

	/** Opens the group again if it was folded away. */
	void resetGroup(long groupId);
}
