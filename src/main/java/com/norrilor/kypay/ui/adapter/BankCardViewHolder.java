/*
 * Caches one bank row's title and icon views so that recycled rows skip findViewById lookups.
 */
package com.norrilor.kypay.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BankCardViewHolder {

    final BankCardAdapter adapter;

    BankCardViewHolder(BankCardAdapter adapter) {

        this.adapter = adapter;
    }

    /* 显示标题 */
    TextView titleView;

    /* 银行卡图标 */
    ImageView iconView;
}
