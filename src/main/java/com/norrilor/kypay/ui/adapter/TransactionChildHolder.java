/*
 * Holds the views of one transaction child row, stored as that row's tag.
 */
package com.norrilor.kypay.ui.adapter;

import android.view.View;
import android.widget.TextView;

class TransactionChildHolder {
    TextView typeView;
    TextView timeView;
    TextView amountView;
    TextView stateView;
    View bottomLine;
}
