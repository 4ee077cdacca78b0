/*
 * Holds the three text views of one frozen-capital row, so FrozenCapitalAdapter can rebind a
 * recycled row without looking the views up again.
 */
package com.norrilor.kypay.ui.activities.account;

import android.widget.TextView;

class FrozenCapitalViewHolder {

	final FrozenCapitalAdapter adapter;

	FrozenCapitalViewHolder(FrozenCapitalAdapter frozenCapitalAdapter) {
		adapter = frozenCapitalAdapter;
	}

	TextView frozenTime;
	TextView frozenMoney;
	TextView frozenState;
}
