/*
 * Caches the single text view of a layout_industry row for reuse by IndustryAdapter.
 */
package com.norrilor.kypay.ui.adapter;

import android.widget.TextView;

/**
 * 自动补全
 */
class IndustryViewHolder {
    final IndustryAdapter adapter;
    IndustryViewHolder(IndustryAdapter adapter){
        this.adapter = adapter;
    }
    /* 显示标题 */
    TextView textView;

}
