/*
 * Holds the month label and arrow views of one transaction group row.
 */
package com.norrilor.kypay.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TransactionGroupHolder {
    TextView dateView;
    ImageView arrowView;
}
