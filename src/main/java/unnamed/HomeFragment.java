package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.HomeTabActivity;

/**
 * The other version's home tab: it shows how many messages are unread, as HomeTabActivity tells
 * it when it shows and while it shows (the tab's icon shows the same).
 */
public class HomeFragment extends Fragment implements HomeTabActivity.UnreadListener {
	private TextView unreadText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_other_home, container, false);
		unreadText = (TextView) view.findViewById(R.id.text_home_unread);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((HomeTabActivity) getActivity()).setUnreadListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		((HomeTabActivity) getActivity()).clearUnreadListener();
	}

	@Override
	public void onUnreadCountChanged(int count) {
		unreadText.setText(getString(R.string.home_unread_messages, count));
	}
}
