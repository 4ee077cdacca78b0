package com.norrilor.kypay.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps white space out of a text field: any space typed or pasted is removed at once.
 */
class InputTextWatcher implements TextWatcher {
	final EditText editText;

	InputTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String stripped = s.toString().replaceAll("\\s", "");
		if (stripped.length() != s.length()) {
			// The replacement calls this watcher again, and then finds nothing to strip.
			s.replace(0, s.length(), stripped);
		}
	}
}
