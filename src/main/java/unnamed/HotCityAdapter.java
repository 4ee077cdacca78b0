package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.ConnectivityManager;
import com.norrilor.kypay.ui.setting.MapOffDownActivity;

import java.util.ArrayList;

/**
 * The hot cities of the offline maps, each with its size and a download button. A download asks
 * the screen's callback to start the city (error 0), or tells it that the SD card lacks the room
 * (-1) or that there is no network (-2).
 */
public final class HotCityAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<CityInfo> cities;
	private MapOffDownActivity.ResultCallback callback;

	public HotCityAdapter(Context context, ArrayList<CityInfo> cities) {
		this.context = context;
		this.cities = cities;
	}

	public void setResultCallback(MapOffDownActivity.ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.map_city_item_layout, parent, false);
		}
		final CityInfo city = cities.get(position);
		((TextView) row.findViewById(R.id.text_map0ff_left)).setText(city.cityName);
		((TextView) row.findViewById(R.id.text_map_size)).setText(MapOffDownActivity.formatSize(city.size));
		Button download = (Button) row.findViewById(R.id.btn_down_map);
		download.setEnabled(city.status == 0);
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int error = !CscValidator.hasSdCard() || CscValidator.getSdAvailableSize() <= city.size ? -1
						: !ConnectivityManager.isNetworkAvailable() ? -2 : 0;
				if (callback != null) {
					callback.onResult(String.valueOf(city.cityId), error);
				}
			}
		});
		return row;
	}
}
