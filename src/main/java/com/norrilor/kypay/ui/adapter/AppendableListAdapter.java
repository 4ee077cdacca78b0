/*
 * Base adapter whose subclasses read the shared items list; addItems appends a batch and refreshes
 * the attached views.
 */
package com.norrilor.kypay.ui.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

// 可追加数据的列表适配器
public abstract class AppendableListAdapter extends BaseAdapter {

    protected List items = new ArrayList();

    public void addItems(List extraItems) {

        items.addAll(extraItems);
        notifyDataSetChanged();
    }
}
