package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrilor.kypay.R;

/**
 * A filter's choices dropped down under its button, the chosen one highlighted; the screen hears
 * which one is tapped. The title, when given, heads the list.
 */
public final class FilterPopup extends PopupWindow {
	private final ListView list;

	public FilterPopup(Context context, String[] items, String title, final int defaultIndex) {
		super(context);
		list = new ListView(context);
		list.setBackgroundColor(context.getResources().getColor(R.color.color_comm_white));
		if (title != null && title.length() > 0) {
			TextView head = new TextView(context);
			head.setText(title);
			list.addHeaderView(head, null, false);
		}
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				row.setBackgroundColor(getContext().getResources().getColor(
						position == defaultIndex ? R.color.home_blue : R.color.color_comm_white));
				return row;
			}
		});
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
