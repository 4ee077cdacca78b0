package com.norrilor.kypay.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The preset note texts offered under a note field, one row per text; row n shows reasons[n].
 */
public class ReasonAdapter extends ArrayAdapter<String> {

    public ReasonAdapter(Context context, String[] reasons) {
        super(context, android.R.layout.simple_list_item_1, reasons);
    }
}
