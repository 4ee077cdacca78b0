/*
 * Adapter that lists bank cards as rows showing the bank name and an icon chosen from the card's
 * bank code. getView reuses a recycled row through the BankCardViewHolder kept in the view's tag,
 * and otherwise inflates layout_item_bank and caches its two views.
 */
package com.norrilor.kypay.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.model.beans.BankBean;

import java.util.List;

/**
 * 用户银行卡
 */
public class BankCardAdapter extends BaseAdapter {

    /* 银行卡列表 */
    private List items;
    private Context context;
    /* 布局加载器 */
    private LayoutInflater inflater;

    public BankCardAdapter(
            Context context,
            List items) {

        this.items = items;
        this.context = context;

        // The inflater is created only for a non-null context; getView needs both, so rows can be
        // built only when a context was given.
        if (this.context != null) {

            inflater = LayoutInflater.from(this.context);
        }
    }

    @Override
    public int getCount() {

        // items must be non-null; its size is the row count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Row ids are just positions, so an id moves to another card when the list changes.
        return position;
    }

    /**
     * 显示银行名称和银行图标
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BankCardViewHolder viewHolder;


        if (convertView == null) {

            viewHolder = new BankCardViewHolder(this);
            convertView = inflater.inflate(R.layout.layout_item_bank, parent, false);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.text_view_pay_receive);

            viewHolder.iconView = (ImageView)convertView.findViewById(R.id.img_icon_bank);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (BankCardViewHolder) convertView.getTag();
        }

        //获得银行数组中的第position个值
        BankBean bankBean = (BankBean)items.get(position);
        //找出标题视图并将标题的值设为bankBean.getBankName()
        viewHolder.titleView.setText(bankBean.getBankName());

        // The icon is resolved by name: bank code ICBC looks up drawable icbc. getIdentifier
        // returns 0 when no such drawable exists.
        int resourceId = context.getResources().getIdentifier(
                bankBean.getBankCode().toLowerCase(), "drawable",
                context.getPackageName());
        viewHolder.iconView.setImageResource(resourceId);

        return convertView;
    }
}
