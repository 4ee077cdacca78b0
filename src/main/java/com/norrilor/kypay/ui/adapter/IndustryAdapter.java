/*
 * Adapter for an auto-complete style list whose rows each show one text per item, chosen by kind.
 * Kind "-1" means the items are Credential objects shown by username, and any other kind means
 * Session objects shown by session id. Rows reuse an IndustryViewHolder stored in the view tag.
 */
package com.norrilor.kypay.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.orders.Credential;
import com.norrilor.kypay.orders.Session;

import java.util.List;

public class IndustryAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private String kind;
    private LayoutInflater inflater;

    /**
     * kind must be non-null and must match the element type of items, or getView fails with a
     * NullPointerException or ClassCastException.
     */
    public IndustryAdapter(Context context, List items,String kind){
        this.context = context;
        this.items = items;
        this.kind = kind;
        // Requires a non-null context, since the inflater is fetched from it at construction.
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndustryViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new IndustryViewHolder(this);
            convertView = inflater.inflate(
                    R.layout.layout_industry, null);
            viewHolder.textView = (TextView)convertView.findViewById(R.id.auto_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IndustryViewHolder)convertView.getTag();
        }
        if(items==null){
            return null;
        } else {
            // Checked on every bind; kind is fixed at construction, so every row takes the same
            // branch.
            if (kind.equals("-1")){
                Credential sessions = (Credential) items.get(position);
                viewHolder.textView.setText(sessions.getUsername());
            }else {
                Session sessions = (Session) items.get(position);
                viewHolder.textView.setText(sessions.getSessionId());
            }
        }
        return convertView;
    }


}
