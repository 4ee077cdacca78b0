/*
 * Stand-in for the older map SDK's listener of clicks on a popup laid over the map.
 */
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
