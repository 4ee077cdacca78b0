package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.norrilor.kypay.R;
import com.norrilor.kypay.persistance.bean.DocsObj;

import java.util.List;
import java.util.Locale;

/**
 * The stores tab's rows: each store's name, its distance from the device (when there is a fix)
 * and its description.
 */
public final class StoreListAdapter extends BaseAdapter {
	private final Context context;
	private final List<DocsObj> stores;
	private final BDLocation location;

	public StoreListAdapter(Context context, List<DocsObj> stores, BDLocation location) {
		this.context = context;
		this.stores = stores;
		this.location = location;
	}

	@Override
	public int getCount() {
		return stores == null ? 0 : stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.lbs_store_item, parent, false);
		}
		DocsObj store = stores.get(position);
		((TextView) row.findViewById(R.id.text_store_name)).setText(store.getName());
		((TextView) row.findViewById(R.id.text_store_description)).setText(store.getDescription());
		String distance = "";
		if (location != null && store.getGeoLocation() != null) {
			GeoPoint device = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
			GeoPoint at = new GeoPoint((int) (store.getGeoLocation().getLatitude() * 1E6),
					(int) (store.getGeoLocation().getLongitude() * 1E6));
			distance = String.format(Locale.ENGLISH, "%.2f km", DistanceUtil.getDistance(device, at) / 1000);
		}
		((TextView) row.findViewById(R.id.text_store_distance)).setText(distance);
		return row;
	}
}
