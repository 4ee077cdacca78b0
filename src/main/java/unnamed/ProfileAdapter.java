package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrilor.kypay.R;

import java.util.List;

/** The rows of the profile tab (ProfileFragment). */
public final class ProfileAdapter extends ArrayAdapter<ProfileItem> {

	public ProfileAdapter(Context context, List<ProfileItem> items) {
		super(context, R.layout.profile_item, items);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.profile_item, parent, false);
		}
		ProfileItem item = getItem(position);
		((TextView) view.findViewById(R.id.text_view_profile_item_title)).setText(item.titleRes);
		((TextView) view.findViewById(R.id.text_view_profile_item_value)).setText(item.value);
		view.findViewById(R.id.image_view_profile_item_arrow).setVisibility(item.showArrow ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
