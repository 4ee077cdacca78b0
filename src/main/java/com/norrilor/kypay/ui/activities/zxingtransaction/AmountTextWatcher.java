package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the remark input. Any change marks the remark as changed, so the option list no longer
 * highlights an option just because its text equals the remark; and once the remark no longer
 * reads as the chosen option, no option is shown as chosen any more.
 */
class AmountTextWatcher implements TextWatcher {
	final SettingMoneyActivity activity;

	AmountTextWatcher(SettingMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.amountChanged = true;
		// Drawing the chosen option writes that same text into the remark, which keeps the choice.
		if (activity.selectedIndex != -1
				&& !activity.amountOptions[activity.selectedIndex].equals(s.toString())) {
			activity.amountAdapter.setSelectedIndex(-1);
			activity.amountAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
