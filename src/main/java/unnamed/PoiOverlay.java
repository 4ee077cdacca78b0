package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.persistance.bean.DocsObj;

import java.util.List;

/**
 * The map's layer of store marks (the map SDK's item overlay), one item per store found, around
 * the device's position. A tap on a mark keeps its index (pref_click_position) for the popup,
 * whose click opens that store.
 */
public final class PoiOverlay extends ItemizedOverlay<OverlayItem> {
	private List<DocsObj> docs;
	private GeoPoint center;

	public PoiOverlay(Drawable marker, MapView mapView, Context context, PopupOverlay popup) {
		super(marker, mapView);
	}

	/** The stores the items stand for. */
	public void setItems(List<DocsObj> docs) {
		this.docs = docs;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	@Override
	protected boolean onTap(int index) {
		KYApplication.getInstance().getPreferences().edit().putInt("pref_click_position", index).commit();
		return true;
	}
}
