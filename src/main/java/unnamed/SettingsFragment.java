package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.setting.MapOffLineActivity;
import com.norrilor.kypay.ui.setting.SoftUpdateActivity;

/**
 * The other version's settings tab: the rows that open its settings screens (ui/setting), the
 * software version and update, and the offline maps.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_other_settings, container, false);
		view.findViewById(R.id.row_settings_update).setOnClickListener(this);
		view.findViewById(R.id.row_settings_offline_maps).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View row) {
		Class<?> screen = row.getId() == R.id.row_settings_update ? SoftUpdateActivity.class : MapOffLineActivity.class;
		startActivity(new Intent(getActivity(), screen));
	}
}
