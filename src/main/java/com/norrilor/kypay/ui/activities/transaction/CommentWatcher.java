package com.norrilor.kypay.ui.activities.transaction;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the comment input: once the comment no longer reads as the chosen reason (the user edited
 * it), no reason is shown as chosen any more.
 */
class CommentWatcher implements TextWatcher {
	final CancelTransationActivity activity;

	CommentWatcher(CancelTransationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Drawing the chosen reason writes that same text into the input, which keeps the choice.
		if (activity.selectedReason != -1
				&& !activity.reasons[activity.selectedReason].equals(s.toString())) {
			activity.moneyAdapter.setSelectedPosition(-1);
			activity.moneyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
