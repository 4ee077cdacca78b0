/*
 * Holds the view references for one SystemMessageAdapter row. getView fills it and stores it as
 * the row's tag. It also keeps a final reference to the adapter that created it.
 */
package com.norrilor.kypay.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class SystemMessageHolder {

    CheckBox checkBox;
    TextView titleView;
    TextView timeView;
    TextView contentView;
    TextView unreadView;
    ImageView arrowView;
    View containerView;
    View contentLayout;
    View dividerView;
    final SystemMessageAdapter adapter;

    public SystemMessageHolder(SystemMessageAdapter adapter) {

        this.adapter = adapter;
    }
}
