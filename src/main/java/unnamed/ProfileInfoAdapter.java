package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrilor.kypay.R;

import java.util.List;

/** The rows of a profile screen (UserProfileActivity, UserAccountActivity): a label and its value. */
public final class ProfileInfoAdapter extends ArrayAdapter<ProfileInfoItem> {

	/** The activity is the screen the rows belong to; they are inflated in its context. */
	public ProfileInfoAdapter(Context context, List<ProfileInfoItem> items, Activity activity) {
		super(activity, R.layout.profile_info_item, items);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.profile_info_item, parent, false);
		}
		((TextView) view.findViewById(R.id.text_view_profile_info_title)).setText(getItem(position).title);
		((TextView) view.findViewById(R.id.text_view_profile_info_value)).setText(getItem(position).value);
		return view;
	}
}
