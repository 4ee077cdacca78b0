/*
 * Holds the views of one statement row together with the AccountStatementAdapter passed to the
 * constructor. Each view field stays null until it is assigned.
 */
package com.norrilor.kypay.ui.activities.account;

import android.widget.ImageView;
import android.widget.TextView;

class AccountItemHolder {
    TextView amountView;
    TextView dateView;
    ImageView iconView;
    TextView labelView;
    final AccountStatementAdapter adapter;
    TextView statusView;
    TextView timeView;
    TextView valueView;

    AccountItemHolder(AccountStatementAdapter adapter) {
        this.adapter = adapter;
    }
}
