/*
 * Keeps an amount field in a money shape while the user types. onTextChanged trims anything past
 * two decimals, turns a lone dot into "0." and cuts a leading zero that is not followed by a dot.
 * Each fix is written back into the same EditText, with the cursor placed after the fixed text.
 */
package com.norrilor.kypay.ui.activities.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class AmountTextWatcher implements TextWatcher {

	/**
	 * onTextChanged reads only text, so activity may be null, as the one-argument constructor
	 * passes it.
	 */
	AmountTextWatcher(ExtractMoneyActivity activity,EditText text) {
		this.activity = activity;
		this.text = text;
	}

	/** For amount fields of any screen (CommonUtils.addTextWatcher). */
	public AmountTextWatcher(EditText text) {
		this(null, text);
	}
	final ExtractMoneyActivity activity;
	final EditText text;
	
	@Override
	public void afterTextChanged(Editable editable) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}

	/**
	 * 1）大于两位小数时，不能输入 2）开头即是点，补零 3）开头是0且第二位不是小数点时，禁止输入
	 */
	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1,int i2) {

		if (charSequence.toString().contains(".")) {
			// Digits after the dot are length - 1 - dot index; "12.345" gives 6 - 1 - 2 = 3, so it
			// is cut to "12.34".
			if ((charSequence.length() - 1 - charSequence.toString().indexOf(
					".")) > 2) {
				charSequence = charSequence.toString().subSequence(0,
						charSequence.toString().indexOf(".") + 3);
				text.setText(charSequence);
				text.setSelection(charSequence.length());
			}
		}

		// Only text that is exactly "." after trimming becomes "0.", and the cursor is set after
		// the dot.
		if (charSequence.toString().trim().substring(0).equals(".")) {
			charSequence = "0" + charSequence;
			text.setText(charSequence);
			text.setSelection(2);
		}

		if (charSequence.toString().startsWith("0")
				&& charSequence.toString().trim().length() > 1) {
			// "05" is cut back to "0", while "0.5" passes unchanged.
			if (!charSequence.toString().substring(1, 2).equals(".")) {
				text.setText(charSequence.subSequence(0, 1));
				text.setSelection(1);
				return;
			}
		}

	}
}
