package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.kypay.R;

import java.util.List;

/** The rows of the profile tab (ProfileFragment). */
public final class ProfileAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<ProfileItem> items;

	public ProfileAdapter(Context context, List<ProfileItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.profile_item, parent, false);
		}
		ProfileItem item = items.get(position);
		((TextView) view.findViewById(R.id.text_view_profile_item_title)).setText(item.titleRes);
		((TextView) view.findViewById(R.id.text_view_profile_item_value)).setText(item.value);
		view.findViewById(R.id.image_view_profile_item_arrow).setVisibility(item.showArrow ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
