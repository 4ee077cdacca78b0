/*
 * Stand-in for the older map SDK's overlay of marked points (the base the app's PoiOverlay extends).
 * It keeps its items; the marker image only matters to drawing, which the stand-in map does not do.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void addItem(List<Item> newItems) {
		items.addAll(newItems);
	}

	public void removeAll() {
		items.clear();
	}

	/** Called for a tap on the item at index (the stand-in map is never tapped); true when handled. */
	protected boolean onTap(int index) {
		return false;
	}
}
