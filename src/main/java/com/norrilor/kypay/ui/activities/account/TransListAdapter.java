/*
 * Lists the fragment's pendingCallbacks as title/content rows. Each entry is a two-element array
 * with the title at index 0 and the value at index 1.
 */
package com.norrilor.kypay.ui.activities.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.kypay.R;

class TransListAdapter extends BaseAdapter{

	TransListAdapter(CommonTransFragment fragment) {
		this.fragment = fragment;
	}
	final CommonTransFragment fragment;
	@Override
	public int getCount() {
		return fragment.pendingCallbacks.size(); 				// 返回列表的条目个数
	}   

	@Override
	public Object getItem(int position) {
		return fragment.pendingCallbacks.get(position);                     // 返回某个位置的数据项
	}
	@Override
	public long getItemId(int position) {
		return position;                                  // 以位置作为ID
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so convertView is not reused and each row starts
		// with its divider visible.
		View v =  View.inflate(fragment.getActivity(), R.layout.layout_trans_item, null);
		TextView tvTitle = (TextView) v.findViewById(R.id.title);
		TextView tvContent = (TextView) v.findViewById(R.id.content);
		tvTitle.setText(fragment.pendingCallbacks.get(position)[0]);
		tvContent.setText(fragment.pendingCallbacks.get(position)[1]);
		// Only the last row hides its divider; with 3 entries, the row at position 2 has none.
		if(position == fragment.pendingCallbacks.size()-1){
			v.findViewById(R.id.divider).setVisibility(View.GONE);
		}
		return v;
	}
}
