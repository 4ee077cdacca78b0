/*
 * Text watcher for FeedbackActivity's contact field. beforeTextChanged stores the old text and
 * onTextChanged the new text. afterTextChanged acts only when the text grew, and then rewrites the
 * field from one of the two.
 */
package com.norrilor.kypay.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ContactTextWatcher implements TextWatcher {
	String currentText;
	String previousText;

	final FeedbackActivity activity;

	ContactTextWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {

		if (currentText.length() > previousText.length()) {
			// Detached while rewriting, because replace and delete would fire this watcher again;
			// it is reattached at the end.
			activity.contactInput.removeTextChangedListener(this);
			if (s.toString().matches("")) {

				currentText = currentText.replaceAll("", "");
				Editable result = s.replace(0, s.length(), currentText);
				result.delete(currentText.length(), result.length());
			} else {
				// Puts back the text from before the edit, undoing the insertion.
				Editable result = s.replace(0, s.length(), previousText);
				result.delete(previousText.length(), result.length());
			}
			activity.contactInput.addTextChangedListener(this);
		}

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

		previousText = s.toString();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

		currentText = s.toString();

	}
}
