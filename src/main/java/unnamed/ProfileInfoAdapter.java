package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.kypay.R;

import java.util.List;

/** The rows of a profile screen (UserProfileActivity, UserAccountActivity): a label and its value. */
public final class ProfileInfoAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<ProfileInfoItem> items;

	/** The activity is the screen the rows belong to; they are inflated in its context. */
	public ProfileInfoAdapter(Context context, List<ProfileInfoItem> items, Activity activity) {
		this.inflater = LayoutInflater.from(activity);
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
			view = inflater.inflate(R.layout.profile_info_item, parent, false);
		}
		((TextView) view.findViewById(R.id.text_view_profile_info_title)).setText(items.get(position).title);
		((TextView) view.findViewById(R.id.text_view_profile_info_value)).setText(items.get(position).value);
		return view;
	}
}
