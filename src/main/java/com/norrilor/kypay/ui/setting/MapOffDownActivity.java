/*
 * Shows an offline-map download screen with three tabs: a city list (current city, hot cities and
 * an expandable list of all cities), a list of unfinished downloads, and a list of finished local
 * maps. onCreate waits three seconds before it creates the MapView and MKOfflineMap, copies the
 * SDK's hot-city and offline-city records into CityInfo lists, and builds the adapters. Buttons
 * call offlineMap.start, pause or remove. The refresh methods then read getAllUpdateInfo, copy
 * each element's status onto the CityInfo entry with the same id, and rebuild or notify the
 * adapters. Static flags carry a pending hot-city click from the shared click listener into
 * refreshDownloadStates and getGroupView.
 */
package com.norrilor.kypay.ui.setting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.ConnectivityManager;
import com.norrilor.kypay.ui.BaseActivity;
import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import unnamed.AddressResolver;
import com.norrilor.kypay.manager.lbs.LBSProxy;
import unnamed.CityInfo;
import unnamed.CscValidator;
import unnamed.DialogUtils;
import unnamed.HotCityAdapter;

/**
 * Serves as its own click, touch and offline-map listener. Most map and list fields stay null
 * until the delayed task in onCreate fills them.
 */
public class MapOffDownActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, MKOfflineMapListener{
	//--------------- PUBLIC STATIC FINAL CONST -------------//
	public static final String CLASS_NAME = MapOffDownActivity.class.getCanonicalName();
	
	//--------------- PRIVATE STATIC ---------------//
	// 热门城市下载按钮被点击后待处理的标记
	private static boolean hotCityClicked = false;
	// 被点击的热门城市 ID
	private static int clickedCityId = -1;
	// 有下载任务时为 1，否则为 0
	private static int downloadQueueFlag = 0;
	
	//--------------- PRIVATE FIELD -------------//
	private View currentCityView;
	private TextView currentCityLabel;
	private TextView currentCityNameView;
	private Button currentCityButton;
	private View wholeCityView;
	/**
	 * The hot-city row that refreshDownloadStates is updating, taken from currentCityViews by
	 * index on each loop pass.
	 */
	private View cityItemView;
	private View cityItemRoot;
	private TextView cityNameView;
	HotCityAdapter hotCityAdapter;
	private Button cityActionButton;
	/**
	 * Set to each hot-city row's button during refreshDownloadStates. After that loop it is
	 * written once more with the last computed status.
	 */
	private Button cityDownloadButton;
	
	// TAB BUTTONS
	private Button leftTab;
	private Button centerTab;
	private Button rightTab;
	
	private LinearLayout cityListLayout;
	private LinearLayout relayTwo;
	private RelativeLayout relayThree;
	private ImageView updateAllImage;
	private ImageView deleteAllImage;
	private TextView deleteAllText;
	private TextView updateAllText;
	/**
	 * Shared by getGroupView, which reassigns it on every call, and CityListAdapter.getView, which
	 * fetches it only when it is still null.
	 */
	LayoutInflater inflater;
	
	/**
	 * Rebuilt on each refreshDownloadList call and null before the first one.
	 * refreshDownloadStates reads its size while a hot-city click is pending.
	 */
	private ArrayList<MKOLUpdateElement> pendingUpdates;
	/**
	 * Created on the main thread in onCreate. It carries the delayed setup task, the child-status
	 * tasks posted by refreshChildCityStates, and message 1 for MessageHandlerCallback. onDestroy
	 * clears all of them.
	 */
	private Handler handler;
	/**
	 * Holds the hot-city header rows in hotCities order, so index i in refreshDownloadStates
	 * refers to the same city as hotCities.get(i).
	 */
	private ArrayList<View> currentCityViews = new ArrayList<View>();
	
	MapView mapView = null;
	MKOfflineMap offlineMap = null;
	MapController mapController = null;
	/**
	 * Filled from getHotCityList in the delayed setup. refreshDownloadStates copies SDK statuses
	 * onto these entries.
	 */
	public ArrayList<CityInfo> hotCities;
	CityExpandableAdapter offlineCityAdapter;
	/**
	 * Written by refreshChildCityStates and read later by the task it posts to the handler.
	 */
	ArrayList<MKOLUpdateElement> allUpdateInfo = null;
	ListView hotCityList = null;
	public ExpandableListView allCityList = null;
	private ListView localMapList = null;
	/**
	 * Status drawn for the hot-city row being processed. It is a field, so the extra redraw after
	 * the loop in refreshDownloadStates uses the last row's value.
	 */
	private int currentStatus;
	private ArrayList<MKOLUpdateElement> updateInfo;
	/**
	 * The top-level records from getOfflineCityList, in SDK order. They are the groups of the
	 * expandable all-city list.
	 */
	ArrayList<CityInfo> offlineCities = new ArrayList<CityInfo>();
	/**
	 * Sum of server sizes that startDownloadAll checks against free SD space. refreshLocalMapList
	 * also resets it to 0.
	 */
	private long totalDownloadSize = 0;
	/**
	 * Keyed by parent cityID. Only parents whose childCities list is non-empty get an entry, so
	 * getChildrenCount returns 0 for every other group.
	 */
	Map<Integer, ArrayList<CityInfo>> childCitiesByParent = new HashMap<Integer, ArrayList<CityInfo>>();
	private ListView downloadList = null;
	private LocalMapListAdapter localMapAdapter = null;
	private CityListAdapter downloadAdapter = null;
	/**
	 * Update elements with status 4, rebuilt by refreshLocalMapList. It is null until the first
	 * rebuild.
	 */
	ArrayList<MKOLUpdateElement> completedUpdates = null;
	/**
	 * One listener shared by every hot-city button. The button's tag is its index into hotCities,
	 * set in populateCityList.
	 */
	private View.OnClickListener downloadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			final int position = (Integer) ((Button) view).getTag();
			hotCityClicked = true;
			// Runs before the flag is set so that activeUpdates reflects the SDK's current
			// elements.
			refreshDownloadList();
			if (activeUpdates.size() > 0) {
				downloadQueueFlag = 1;
			} else {
				downloadQueueFlag = 0;
			}
			// Remembered so that refreshDownloadStates and getGroupView can recognise this city's
			// row as the one just clicked.
			clickedCityId = hotCities.get(position).cityId;
			// Cases 0 to 6 each check and start the hot city at their own index. An index of 7 or
			// more reaches default and starts nothing.
			switch (position) {
			case 0:
				// A city with status 4 only has its button disabled. The break skips both the
				// start and the list notifications.
				if (hotCities.get(0).status == 4) {
					((Button) view).setEnabled(false);
					break;
				} else {
					offlineMap.start(hotCities.get(0).cityId);
					// With no active download (flag 0) the button shows statusText(1). Otherwise
					// it shows statusText(2), for example when activeUpdates already holds one
					// element with status 1.
					if (downloadQueueFlag == 0) {
						setStatusIcon(hotCities.get(0).status + 1, (Button) view);
						((Button) view).setText(statusText(1));
					} else {
						setStatusIcon(hotCities.get(0).status + 2, (Button) view);
						((Button) view).setText(statusText(2));
					}
					((Button) view).setEnabled(false);
				}
				// Redraws all three lists. refreshDownloadStates then re-reads the SDK and
				// consumes hotCityClicked for the clicked row.
				localMapAdapter.notifyDataSetChanged();
				hotCityAdapter.notifyDataSetChanged();
				offlineCityAdapter.notifyDataSetChanged();
				refreshDownloadStates();
				break;
			case 1:
				if (hotCities.get(1).status == 4) {
					((Button) view).setEnabled(false);
					break;
				} else {
					offlineMap.start(hotCities.get(1).cityId);
					if (downloadQueueFlag == 0) {
						setStatusIcon(hotCities.get(0).status + 1, (Button) view);
						((Button) view).setText(statusText(1));
					} else {
						setStatusIcon(hotCities.get(0).status + 2, (Button) view);
						((Button) view).setText(statusText(2));
					}
					((Button) view).setEnabled(false);
				}
				localMapAdapter.notifyDataSetChanged();
				hotCityAdapter.notifyDataSetChanged();
				offlineCityAdapter.notifyDataSetChanged();
				refreshDownloadStates();
				break;
			case 2:
				if (hotCities.get(2).status == 4) {
					((Button) view).setEnabled(false);
					break;
				} else {
					offlineMap.start(hotCities.get(2).cityId);
					if (downloadQueueFlag == 0) {
						setStatusIcon(hotCities.get(0).status + 1, (Button) view);
						((Button) view).setText(statusText(1));
					} else {
						setStatusIcon(hotCities.get(0).status + 2, (Button) view);
						((Button) view).setText(statusText(2));
					}
					((Button) view).setEnabled(false);
				}
				localMapAdapter.notifyDataSetChanged();
				hotCityAdapter.notifyDataSetChanged();
				offlineCityAdapter.notifyDataSetChanged();
				refreshDownloadStates();
				break;
			case 3:
				if (hotCities.get(3).status == 4) {
					((Button) view).setEnabled(false);
					break;
				} else {
					offlineMap.start(hotCities.get(3).cityId);
					if (downloadQueueFlag == 0) {
						setStatusIcon(hotCities.get(0).status + 1, (Button) view);
						((Button) view).setText(statusText(1));
					} else {
						setStatusIcon(hotCities.get(0).status + 2, (Button) view);
						((Button) view).setText(statusText(2));
					}
					((Button) view).setEnabled(false);
				}
				localMapAdapter.notifyDataSetChanged();
				hotCityAdapter.notifyDataSetChanged();
				offlineCityAdapter.notifyDataSetChanged();
				refreshDownloadStates();
				break;
			case 4:
				if (hotCities.get(4).status == 4) {
					((Button) view).setEnabled(false);
					break;
				} else {
					offlineMap.start(hotCities.get(4).cityId);
					if (downloadQueueFlag == 0) {
						setStatusIcon(hotCities.get(0).status + 1, (Button) view);
						((Button) view).setText(statusText(1));
					} else {
						setStatusIcon(hotCities.get(0).status + 2, (Button) view);
						((Button) view).setText(statusText(2));
					}
					((Button) view).setEnabled(false);
				}
				localMapAdapter.notifyDataSetChanged();
				hotCityAdapter.notifyDataSetChanged();
				offlineCityAdapter.notifyDataSetChanged();
				refreshDownloadStates();
				break;
			case 5:
				if (hotCities.get(5).status == 4) {
					((Button) view).setEnabled(false);
					break;
				} else {
					offlineMap.start(hotCities.get(5).cityId);
					if (downloadQueueFlag == 0) {
						setStatusIcon(hotCities.get(0).status + 1, (Button) view);
						((Button) view).setText(statusText(1));
					} else {
						setStatusIcon(hotCities.get(0).status + 2, (Button) view);
						((Button) view).setText(statusText(2));
					}
					((Button) view).setEnabled(false);
				}
				localMapAdapter.notifyDataSetChanged();
				hotCityAdapter.notifyDataSetChanged();
				offlineCityAdapter.notifyDataSetChanged();
				refreshDownloadStates();
				break;
			case 6:
				if (hotCities.get(6).status == 4) {
					((Button) view).setEnabled(false);
					break;
				} else {
					offlineMap.start(hotCities.get(6).cityId);
					if (downloadQueueFlag == 0) {
						setStatusIcon(hotCities.get(0).status + 1, (Button) view);
						((Button) view).setText(statusText(1));
					} else {
						setStatusIcon(hotCities.get(0).status + 2, (Button) view);
						((Button) view).setText(statusText(2));
					}
					((Button) view).setEnabled(false);
				}
				localMapAdapter.notifyDataSetChanged();
				hotCityAdapter.notifyDataSetChanged();
				offlineCityAdapter.notifyDataSetChanged();
				refreshDownloadStates();
				break;

			default:
				break;
			}
		}
	};
	int unused = 0;
	/**
	 * Overwritten each time a group or child row is bound, so it holds the size of the row bound
	 * most recently.
	 */
	long selectedCitySize = 0;
	/**
	 * Rebuilt by refreshDownloadList from elements with status 1 to 3 and a ratio other than 100.
	 * Its size decides whether a new click shows the waiting state.
	 */
	private ArrayList<MKOLUpdateElement> activeUpdates = new ArrayList<MKOLUpdateElement>();
	//-------------------- INNER CLASSES -------------------//
	final class MessageHandlerCallback implements Handler.Callback {
		/**
		 * Message 1 is sent by the task that refreshChildCityStates posts. Every message,
		 * including any other what value, is reported as handled.
		 */
		@Override
		public boolean handleMessage(Message message) {
			// 更新所有城市信息的消息
			if (message.what == 1) {
				// The adapter exists only after the delayed setup in onCreate has run.
				if (offlineCityAdapter != null) {
					offlineCityAdapter.notifyDataSetChanged();
				}
			}
			return true;
		}
	}

	/**
	 * Finds offlineCities entries whose name exactly equals the displayed current-city text and
	 * starts each one that is not finished.
	 */
	final class CurrentCityClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View view) {
			final String str = (String) MapOffDownActivity.this.currentCityNameView.getText();
			if (offlineCities != null) {
				int size = MapOffDownActivity.this.offlineCities.size();
				for (int i = 0; i < size; i++) {
					CityInfo ci = offlineCities.get(i);
					int cityID = ci.cityId;
					int cityStatus = ci.status;
					// The loop does not stop at a match, and refreshDownloadStates below runs on
					// every pass, matched or not.
					if (str.equals(ci.cityName)) {
						// Returning here ends the whole click, so entries after a finished match
						// are never checked.
						if (cityStatus == 4) {
							MapOffDownActivity.this.currentCityButton.setEnabled(false);
							return;
						} else {
							MapOffDownActivity.this.offlineMap.start(cityID);
							// Chooses text and icon for 1 or 2 from the queue flag, the same way
							// the hot-city buttons do.
							if (downloadQueueFlag == 0) {
								MapOffDownActivity.this.currentCityButton.setText(statusText(1));
								setStatusIcon(1, MapOffDownActivity.this.currentCityButton);
							} else {
								MapOffDownActivity.this.currentCityButton.setText(statusText(2));
								setStatusIcon(2, MapOffDownActivity.this.currentCityButton);
							}
							MapOffDownActivity.this.currentCityButton.setEnabled(false);
						}
					}
					refreshDownloadStates();
				}
			}
		}
	}

	/**
	 * Groups come from offlineCities and children from childCitiesByParent, keyed by the group's
	 * cityId. Both row kinds inflate a new view on every call and ignore the recycled view.
	 */
	public final class CityExpandableAdapter extends BaseExpandableListAdapter {
		@Override
		public final Object getChild(int groupPosition, int childPosition) {
			// Assumes the group has a map entry. getChildrenCount reports 0 children for groups
			// without one.
			int cityId = offlineCities.get(groupPosition).cityId;
			return childCitiesByParent.get(cityId).get(childPosition);
		}

		@Override
		public final long getChildId(int groupPosition, int childPosition) {
			// Ids are child positions, so they are unique only within one group.
			return childPosition;
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			// 每一个城市下的子城市数目。
			return (offlineCities.get(groupPosition) != null && childCitiesByParent.get(offlineCities.get(groupPosition).cityId) != null) ? childCitiesByParent.get(offlineCities.get(groupPosition).cityId).size() : 0;
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
			// Inflates a new row on every call, so per-row state comes from cityItem and is
			// rebound each time.
			LayoutInflater layoutinflater = (LayoutInflater) MapOffDownActivity.this.getSystemService("layout_inflater");
			view = layoutinflater.inflate(R.layout.map_city_item_layout, null);
			TextView textCityName = (TextView) view.findViewById(R.id.text_map0ff_left);
			CityInfo cityItem = (CityInfo) getChild(groupPosition, childPosition);
			textCityName.setText(cityItem.cityName);
			TextView textSize = (TextView) view.findViewById(R.id.text_map_size);
			selectedCitySize = cityItem.size;
			// A final copy for the click listener, so the storage check uses this row's size and
			// not the shared field, which later rows overwrite.
			final long childCitySize = cityItem.size;
			textSize.setText(formatSize(cityItem.size));
			int cityID = cityItem.cityId;
			// When the SDK holds no update element for this id, the status is reset to 0 so the
			// row shows the not-downloaded state.
			if (indexOfUpdate(cityID) == -1) {
				cityItem.status = 0;
			}
			Button actionButton = (Button) view.findViewById(R.id.btn_down_map);
			actionButton.setText(statusText(cityItem.status));
			setStatusIcon(cityItem.status, actionButton);
			// Gray text marks any row whose status is not 0.
			if (cityItem.status != 0)
				actionButton.setTextColor(getResources().getColor(R.color.color_comm_gray));
			final int cityID2 = cityItem.cityId;
			actionButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					final MapOffDownActivity mapOffDownActivity = MapOffDownActivity.this;
					// The storage check comes first, then the network check; only when both pass
					// is the download started.
					if (!hasEnoughStorage(childCitySize))
						mapOffDownActivity.showToast(getResources().getString(R.string.string_not_enought_sd));
					else if (!ConnectivityManager.isNetworkAvailable()) {
						mapOffDownActivity.showToast(getResources().getString(R.string.net_problem));
					} else {
						// The click already runs on the UI thread, so runOnUiThread runs the start
						// at once, before the refreshes below.
						mapOffDownActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								offlineMap.start(cityID2);
							}
						});
						// Pulls the new SDK statuses into the group and child entries, then
						// redraws the hot-city rows.
						refreshChildCityStates();
						refreshDownloadStates();
						refreshDownloadStates();
					}
				}
			});
			return view;
		}

		@Override
		public final Object getGroup(int groupPosition) {
			return offlineCities == null ? Integer.valueOf(0) : offlineCities.get(groupPosition);
		}

		@Override
		public final int getGroupCount() {
			return offlineCities.size();
		}

		@Override
		public final long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@SuppressLint("NewApi")
		@Override
		public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
			// 父项
			if (getGroup(groupPosition) != null && (((CityInfo) getGroup(groupPosition)).cityType == 2 || ((CityInfo) getGroup(groupPosition)).cityType == 0)) {
				// 城市类型为 0 或 2 时显示可下载的城市条目
				inflater = (LayoutInflater) MapOffDownActivity.this.getSystemService("layout_inflater");
				view = inflater.inflate(R.layout.map_city_item_layout, null);
				// 城市名称
				TextView textCityName = (TextView) view.findViewById(R.id.text_map0ff_left);
				CityInfo cityInfo = (CityInfo) getGroup(groupPosition);
				textCityName.setText(cityInfo.cityName);
				// 城市数据大小
				TextView cityDataSize = (TextView) view.findViewById(R.id.text_map_size);
				selectedCitySize = cityInfo.size;
				final long groupCitySize = cityInfo.size;
				cityDataSize.setText(formatSize(cityInfo.size));
				int cityId = cityInfo.cityId;
				final Button actionButton = (Button) view.findViewById(R.id.btn_down_map);
				// Same reset as in getChildView: a city the SDK does not track shows status 0.
				if (indexOfUpdate(cityId) == -1) {
					cityInfo.status = 0;
				}
				// Clearing clickedCityId consumes the hot-city click mark once this row has been
				// drawn. Both branches draw the same text and icon.
				if (clickedCityId == cityId) {
					actionButton.setText(statusText(cityInfo.status));
					setStatusIcon(cityInfo.status, actionButton);
					clickedCityId = -1;
				} else {
					actionButton.setText(statusText(cityInfo.status));
					setStatusIcon(cityInfo.status, actionButton);
				}
				if (cityInfo.status != 0) {
					actionButton.setTextColor(getResources().getColor(R.color.color_comm_greay));
				}
				final int cityID2 = cityId;
				actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						final MapOffDownActivity mapOffDownActivity = MapOffDownActivity.this;
						if (!hasEnoughStorage(groupCitySize))
							mapOffDownActivity.showToast(getResources().getString(R.string.string_not_enought_sd));
						else if (!ConnectivityManager.isNetworkAvailable()) {
							mapOffDownActivity.showToast(getResources().getString(R.string.net_problem));
						} else {
							mapOffDownActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									offlineMap.start(cityID2);
								}
							});
							refreshChildCityStates();
							refreshDownloadStates();
							refreshDownloadStates();
						}
					}
				});
			} else {
				inflater = (LayoutInflater) MapOffDownActivity.this.getSystemService("layout_inflater");
				// Province headers have no button. Expanding them shows the children from
				// childCitiesByParent.
				view = inflater.inflate(R.layout.offline_province_item, null);// 省显示布局
				TextView textCityName = (TextView) view.findViewById(R.id.text_name_city);
				CityInfo cityInfo = (CityInfo) getGroup(groupPosition);
				textCityName.setText(cityInfo.cityName);

				// 箭头方向！
				ImageView arrow = (ImageView) view.findViewById(R.id.map_offline_expand);
				if (isExpanded) {
					arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_offline_up));
				} else {
					arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_offline_down));
				}
			}
			return view;
		}

		@Override
		public final boolean hasStableIds() {
			// Reports ids as stable even though they are positions.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * HotCityAdapter reports clicks through this. errorCode -1 and -2 select a toast, and any
	 * other code treats arg as a city id.
	 */
	public interface ResultCallback {
		public String onResult(String arg, int errorCode);
	}

	/**
	 * Lists completedUpdates. refreshLocalMapList creates a new instance after each rebuild of
	 * that list.
	 */
	public final class LocalMapListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return completedUpdates.size();
		}

		@Override
		public Object getItem(int position) {
			return (Object) completedUpdates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MKOLUpdateElement item = (MKOLUpdateElement) getItem(position);
			// Inflates a new row each time, without reusing convertView.
			View view = View.inflate(MapOffDownActivity.this, R.layout.offline_localmap_list, null);
			TextView cityName = (TextView) view.findViewById(R.id.title_city_name_offline);
			cityName.setText(item.cityName);

			Button btnDisplay = (Button) view.findViewById(R.id.display);
			Button btnRemove = (Button) view.findViewById(R.id.remove);

			btnDisplay.setEnabled(true);
			// The second call wins, so the update button always ends up disabled, gray and showing
			// the update label.
			btnDisplay.setEnabled(false);
			btnDisplay.setText(getResources().getString(R.string.offline_map_update));
			btnDisplay.setTextColor(getResources().getColor(R.color.color_comm_greay));
			btnRemove.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View view) {
					// true makes the confirm dialog refresh the local-map list after removal.
					showDeleteConfirm(item.cityID, true);
				}
			});

			btnDisplay.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View view) {
					int cityID = (Integer) btnDisplay.getTag();
					offlineMap.start(cityID);
					btnDisplay.setText(getResources().getString(R.string.notification_update_sticker));
					refreshLocalMapList();
				}
			});
			return view;
		}
	}

	/**
	 * Wraps the list passed in, not a copy. refreshDownloadList builds a new adapter around each
	 * new pendingUpdates list.
	 */
	public final class CityListAdapter extends BaseAdapter {
		private ArrayList<MKOLUpdateElement> items = new ArrayList<MKOLUpdateElement>();

		public CityListAdapter(ArrayList<MKOLUpdateElement> pendingUpdates) {
			this.items = pendingUpdates;
		}

		public final int getCount() {
			// A null list counts as empty.
			return items != null ? (items.size()) : 0;
		}

		public final Object getItem(int arg1) {
			// A position at or past the end returns the first element instead.
			return ((arg1 >= items.size()) ? items.get(0) : items.get(arg1));
		}

		public final long getItemId(int arg1) {
			return arg1;
		}

		/**
		 * Recycled rows reuse the ViewHolder stored in the view's tag, so each field below is
		 * rebound on every call.
		 */
		public final View getView(int position, View view, ViewGroup arg2) {
			ViewHolder viewHolder;
			final MKOLUpdateElement updateElement = (MKOLUpdateElement) getItem(position);
			if (view == null) {
				viewHolder = new ViewHolder();
				if (inflater == null)
					inflater = (LayoutInflater) MapOffDownActivity.this.getSystemService("layout_inflater");
				view = inflater.inflate(R.layout.offline_localhis, null);
				viewHolder.cityName = (TextView) view.findViewById(R.id.text_name_city);
				viewHolder.sizeText = (TextView) view.findViewById(R.id.text_name_down_size);
				viewHolder.stopButton = (Button) view.findViewById(R.id.offline_btn_stop);
				viewHolder.deleteButton = (Button) view.findViewById(R.id.offline_btn_delete);
				viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.downLoad_Size_ProgressBar);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.cityName.setText(updateElement.cityName);
			// Shows downloaded size over server size. For example, size 524288 and serversize
			// 2097152 give "512K/2.0M".
			viewHolder.sizeText.setText((new StringBuilder(String.valueOf(formatSize(updateElement.size)))).append("/").append(formatSize(updateElement.serversize)).toString());
			viewHolder.progressBar.setProgress(updateElement.ratio);
			// Without a network the SDK element's own status is overwritten with 3 before the
			// switch, so the row shows the status-3 text and icon.
			if (!ConnectivityManager.isNetworkAvailable())
				updateElement.status = 3;
			// For cases 2, 4 and 5 to 8, a fixed label immediately replaces the statusText result;
			// only the icon follows the status. Other values set neither, so a recycled row keeps
			// its earlier text.
			switch (updateElement.status) {
			case 1:
				viewHolder.stopButton.setText(statusText(updateElement.status));
				setStatusIcon(updateElement.status, viewHolder.stopButton);
				break;

			case 2:
				viewHolder.stopButton.setText(statusText(updateElement.status));
				viewHolder.stopButton.setText(getResources().getString(R.string.offline_map_waiting));
				setStatusIcon(updateElement.status, viewHolder.stopButton);
				break;

			case 3:
				viewHolder.stopButton.setText(statusText(updateElement.status));
				setStatusIcon(updateElement.status, viewHolder.stopButton);
				break;

			case 4:
				viewHolder.stopButton.setText(statusText(updateElement.status));
				viewHolder.stopButton.setText(getResources().getString(R.string.offline_map_down_pause));
				setStatusIcon(updateElement.status, viewHolder.stopButton);
				// Rebuilding here drops finished elements from pendingUpdates and installs a new
				// adapter on downloadList.
				refreshDownloadList();
				break;

			case 5:
			case 6:
			case 7:
			case 8:
				viewHolder.stopButton.setText(statusText(updateElement.status));
				viewHolder.stopButton.setText(getResources().getString(R.string.offline_map_susponde));
				setStatusIcon(updateElement.status, viewHolder.stopButton);
				break;
			}

			viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// false makes the dialog refresh the download list after removal. The refresh
					// on the next line runs at once, before the user answers.
					showDeleteConfirm(updateElement.cityID, false);
					refreshDownloadList();
				}
			});

			viewHolder.stopButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Status 1 or 4 pauses. Every other status starts the download again.
					if (updateElement.status == 1 || updateElement.status
							== 4) {
						offlineMap.pause(updateElement.cityID);
						refreshDownloadList();
					}
					else {
						// The start is requested before the network check. The check only decides
						// whether the row switches to status 1 or a toast is shown.
						offlineMap.start(updateElement.cityID);
						if (!ConnectivityManager.isNetworkAvailable()) {
							showToast(getResources().getString(R.string.net_problem));
						} else {
							updateElement.status = 1;
							((Button) v).setText(statusText(updateElement.status));
							setStatusIcon(updateElement.status, (Button) v);
						}
					}
				}
			});

			return view;
		}

		public final class ViewHolder {
			public TextView cityName;
			public TextView sizeText;
			public Button stopButton;
			public Button deleteButton;
			public ProgressBar progressBar;

		}
	}


	//-------------------------METHODS-------------------------//
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSupportActionBar().hide();
		LBSProxy.init(getBaseContext());
		setContentView(R.layout.activity_off_line_layout);
		
		leftTab = (Button) findViewById(R.id.left);	
		hotCityList = (ListView) this.findViewById(R.id.hotcitylist);
		allCityList = (ExpandableListView) findViewById(R.id.allcitylist);
		
		localMapList = (ListView) findViewById(R.id.localmaplist);
		downloadList = (ListView) findViewById(R.id.all_down_loading_list);
		centerTab = (Button) findViewById(R.id.center);
		rightTab =(Button) findViewById(R.id.right);
		updateAllText = (TextView) findViewById(R.id.map_off_line_updateall);
		deleteAllText = (TextView) findViewById(R.id.map_offline_deleteall_text);
		updateAllImage = (ImageView) findViewById(R.id.map_offline_update_img);
		deleteAllImage = (ImageView) findViewById(R.id.offline_map_delete_img);
		leftTab.setOnClickListener(this);
		centerTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		updateAllText.setOnClickListener(this);
		deleteAllText.setOnClickListener(this);
		updateAllImage.setOnClickListener(this);
		deleteAllImage.setOnClickListener(this);
		
		// The progress indicator stays up until the delayed task dismisses it.
		showProgress(R.string.scanner_loading);
		// Created here, on the main thread, so posted tasks and message 1 run on that thread.
		handler = new Handler(new MessageHandlerCallback());
		// Everything that needs offlineMap runs in this task, three seconds after onCreate.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mapView = new MapView(MapOffDownActivity.this);
				mapController = mapView.getController();
				offlineMap = new MKOfflineMap();
				// Passing this activity as the listener routes SDK state changes to
				// onGetOfflineMapState.
				offlineMap.init(mapController, MapOffDownActivity.this);
				dismissProgress();
				hotCities = new ArrayList<CityInfo>();
				if (offlineMap != null && offlineMap.getHotCityList() != null) {
					Iterator<MKOLSearchRecord> iterator = (offlineMap.getHotCityList()).iterator();
					while (iterator.hasNext()) {
						MKOLSearchRecord record = (MKOLSearchRecord) iterator.next();
						CityInfo city = new CityInfo();
						city.cityId = record.cityID;
						city.cityName = record.cityName;
						city.size = record.size;
						hotCities.add(city);
					}
				}
				hotCityAdapter = new HotCityAdapter(MapOffDownActivity.this, hotCities);
				hotCityAdapter.setResultCallback(new MapOffDownActivity.ResultCallback() {

					@Override
					public String onResult(String arg, int errorCode) {
						// -1 shows the storage toast and -2 the network toast, each returning an
						// empty string. Any other code parses arg with Integer.parseInt, which
						// throws on non-numeric text.
						if (errorCode == -1) {
							showToast(getResources().getString(R.string.string_not_enought_sd));
							return "";
						}
						if (errorCode == -2) {
							showToast(getResources().getString(R.string.net_problem));
							return "";
						} else {
							int cityID = Integer.parseInt(arg);
							offlineMap.start(cityID);
							refreshDownloadStates();
							refreshChildCityStates();
							return null;
						}

					}
				});
				hotCityList.setAdapter(hotCityAdapter);
				// The plain hot-city list stays hidden; populateCityList shows the hot cities as
				// header rows of the all-city list instead.
				hotCityList.setVisibility(View.GONE);
				// At this point currentCityViews is still empty and both adapters are null, so
				// only the status copy onto hotCities takes effect.
				refreshDownloadStates();
				ArrayList<MKOLSearchRecord> list = offlineMap.getOfflineCityList();
				Iterator<MKOLSearchRecord> iterator2;
				if (list != null) {
					iterator2 = list.iterator();
					while (iterator2.hasNext()) {
						MKOLSearchRecord record = (MKOLSearchRecord) iterator2.next();
						CityInfo city = new CityInfo();
						city.cityId = record.cityID;
						city.cityType = record.cityType;
						city.cityName = record.cityName;
						city.size = record.size;
						// Every status starts at 0. refreshChildCityStates later copies the SDK
						// values.
						city.status = 0;
						offlineCities.add(city);
						if (record.childCities != null && record.childCities.size() > 0) {
							ArrayList<CityInfo> cityItems = new ArrayList<CityInfo>();
							Iterator<MKOLSearchRecord> iterator4 = record.childCities.iterator();
							while (iterator4.hasNext()) {
								MKOLSearchRecord mkolSearchRecord = (MKOLSearchRecord) iterator4.next();
								CityInfo city2 = new CityInfo();
								city2.cityId = mkolSearchRecord.cityID;
								city2.cityName = mkolSearchRecord.cityName;
								city2.size = mkolSearchRecord.size;
								city2.status = 0;
								cityItems.add(city2);
							}
							// Parents without children get no entry.
							childCitiesByParent.put(record.cityID, cityItems);
						}
					}
				}
				// The header rows are added before setAdapter, as older ListView versions require.
				populateCityList(hotCities);
				offlineCityAdapter = new CityExpandableAdapter();
				allCityList.setAdapter(offlineCityAdapter);
				offlineCityAdapter.notifyDataSetChanged();
				// Builds completedUpdates and its adapter, then syncs group and child statuses
				// from the SDK.
				refreshLocalMapList();
				refreshChildCityStates();
				// Shows a toast when ConnectivityManager.isConnected reports no connection.
				if (!ConnectivityManager.isConnected()) {
					showToast(getResources().getString(R.string.net_state_of_connected));
				}
			}
		}, 3000L);
		
		// 标题栏设置
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.title);
		rl.setBackgroundColor(getResources().getColor(R.color.color_blue_title));
		((LinearLayout) findViewById(R.id.layout_title)).setOnClickListener(this);
		ImageView imgView = (ImageView) findViewById(R.id.return_back_img);
		imgView.setOnClickListener(this);
		// The back image finishes the activity on its first touch event. onTouch returns false, so
		// the click listener is still called as well.
		imgView.setOnTouchListener(this);
		// 右侧按钮隐藏
		Button btnTitleRight = (Button) findViewById(R.id.btn_title_right);
		btnTitleRight.setVisibility(View.GONE);
		// 输入标题
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.setting_offline_map));
		
	}
	
	@Override
	protected void onResume() {
		// mapView stays null until the delayed setup has created it.
		if (mapView != null)
			mapView.onResume();
		super.onResume();
	}
	
	@Override
	public void onClick(View view) {
		int ida = view.getId();
		if (ida == R.id.left || ida == R.id.center || ida == R.id.right) {
			int id = view.getId();
			// The three tab containers are looked up again on every tab click.
			cityListLayout = (LinearLayout) findViewById(R.id.citylist_layout);
			relayTwo = (LinearLayout) findViewById(R.id.relay_two);
			relayThree = (RelativeLayout) findViewById(R.id.relay_three);
			
			switch (id) {
			case R.id.left:
				leftTab.setBackgroundResource(R.drawable.rounded_dark_gray_half_left_edittext);
				leftTab.setTextColor(getResources().getColor(R.color.tr_receiver_btn_white));
				centerTab.setBackgroundResource(R.color.transparent);
				centerTab.setTextColor(getResources().getColor(R.color.generic_gray_text_color));
				rightTab.setBackgroundResource(R.color.transparent);
				rightTab.setTextColor(getResources().getColor(R.color.generic_gray_text_color));
				
				cityListLayout.setVisibility(View.VISIBLE);
				relayTwo.setVisibility(View.GONE);
				relayThree.setVisibility(View.GONE);
				
				// City tab: syncs child and group statuses, then redraws the hot-city rows twice.
				refreshChildCityStates();
				refreshDownloadStates();
				refreshDownloadStates();
				break;
			case R.id.center:
				leftTab.setBackgroundResource(R.color.transparent);
				leftTab.setTextColor(getResources().getColor(R.color.generic_gray_text_color));
				centerTab.setBackgroundResource(R.drawable.rounded_dark_gray_rectangle);
				centerTab.setTextColor(getResources().getColor(R.color.tr_receiver_btn_white));
				rightTab.setBackgroundResource(R.color.transparent);
				rightTab.setTextColor(getResources().getColor(R.color.generic_gray_text_color));
				
				cityListLayout.setVisibility(View.GONE);
				relayTwo.setVisibility(View.VISIBLE);
				relayThree.setVisibility(View.GONE);
				
				// Download tab: rebuilds pendingUpdates and the download adapter.
				refreshDownloadList();
				break;
			case R.id.right:
				centerTab.setBackgroundResource(R.color.transparent);
				centerTab.setTextColor(getResources().getColor(R.color.generic_gray_text_color));
				rightTab.setBackgroundResource(R.drawable.rounded_dark_gray_half_right_edittext);
				rightTab.setTextColor(getResources().getColor(R.color.tr_receiver_btn_white));
				leftTab.setBackgroundResource(R.color.transparent);
				leftTab.setTextColor(getResources().getColor(R.color.generic_gray_text_color));
				
				cityListLayout.setVisibility(View.GONE);
				relayTwo.setVisibility(View.GONE);
				relayThree.setVisibility(View.VISIBLE);
				
				// Local tab: rebuilds completedUpdates and the local-map adapter.
				refreshLocalMapList();
				break;
			default:
				break;
			}
			return;
		} else if(ida == R.id.layout_title){
			// Finishes the activity, then also runs the back-press handling.
			this.finish();
			super.onBackPressed();
		} else if(ida == R.id.map_off_line_updateall || ida == R.id.map_offline_update_img) {
			startDownloadAll();
		} else if (ida == R.id.map_offline_deleteall_text || ida == R.id.offline_map_delete_img) {
			// The toast appears only when the list exists and is empty. A null list, before any
			// refresh, still opens the dialog.
			if (completedUpdates != null && completedUpdates.size() == 0){
				showToast(getResources().getString(R.string.map_have_delete));
			} else {
				DialogUtils
				.showDialog(MapOffDownActivity.this, R.string.offline_delete_confirm, R.string.offline_delete_all_confirm, R.string.button_text_ok, R.string.generic_cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// 从本地地图中删除
						if (completedUpdates != null && completedUpdates.size() > 0) {
							int size = completedUpdates.size();
							for (int j = 0; j < size; j++) {
								MKOLUpdateElement updateEle = completedUpdates.get(j);
								offlineMap.remove(updateEle.cityID);
							}
						}
						refreshLocalMapList();
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		}
	}

	
	/**
	 * The state argument is passed to getUpdateInfo as a city id. Types 0 and 6 refresh the
	 * download list when the SDK has an element for that id.
	 */
	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		case 0:
			if (offlineMap != null && offlineMap.getUpdateInfo(state) != null) {
				refreshDownloadList();
			}
			break;
		case 4:
			offlineMap.getUpdateInfo(state);
			break;
		case 6:
			if (offlineMap != null && offlineMap.getUpdateInfo(state) != null) {
				refreshDownloadList();
				// Type 6 also restarts every finished map through startDownloadAll.
				startDownloadAll();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sums the server sizes of the finished maps and starts them all only if the total fits. For
	 * example, maps of 3 MB and 2 MB need more than 5 MB free. A null or empty list starts
	 * nothing, but the local list is still rebuilt.
	 */
	private void startDownloadAll() {
		totalDownloadSize = 0;
		if (completedUpdates != null && completedUpdates.size() > 0) {
			int size = completedUpdates.size();
			for (int j = 0; j < size; j++) {
				MKOLUpdateElement updateEle = completedUpdates.get(j);
				totalDownloadSize += updateEle.serversize;
			}
			if (!hasEnoughStorage(totalDownloadSize)) {
				showToast(getResources().getString(R.string.string_not_enought_sd));
				return;
			} else {
				for (int i = 0; i < size; i++) {
					MKOLUpdateElement updateEle = completedUpdates.get(i);
					offlineMap.start(updateEle.cityID);
				}
			}
		}
		refreshLocalMapList();
	}

	/**
	 * True only when an SD card is present and its free space is strictly greater than the given
	 * size.
	 */
	private static boolean hasEnoughStorage(long serverSize) {
		return CscValidator.hasSdCard() && CscValidator.getSdAvailableSize() > serverSize;
	}

	/**
	 * Returns the matching cityId itself, not a position, or -1 when the SDK has no element with
	 * that id. Callers only compare the result with -1.
	 */
	private int indexOfUpdate(int cityId) {
		ArrayList<MKOLUpdateElement> allUpdateInfo = offlineMap.getAllUpdateInfo();
		int iterator;
		if (allUpdateInfo != null) {
			Iterator<MKOLUpdateElement> iterator2 = allUpdateInfo.iterator();
			while (iterator2.hasNext()) {
				if (((MKOLUpdateElement) iterator2.next()).cityID == cityId)
					return cityId;
			}
			iterator = -1;
		} else {
			iterator = -1;
		}
		return iterator;
	}

	/**
	 * Maps 1, 4, 2, 3 and 0 to five string resources. Any other value, such as 5, gets the same
	 * string as 3.
	 */
	private String statusText(int status) {
		String sDownloading = getResources().getString(R.string.offline_map_downloading);
		String sFinished = getResources().getString(R.string.offline_map_finished);
		String sWaiting = getResources().getString(R.string.offline_map_waiting);
		String sSusponde = getResources().getString(R.string.offline_map_susponde);
		String sUndefined = getResources().getString(R.string.offline_map_undefined);

		return (status == 1) ? sDownloading
				: (status ==
				4 ? sFinished : (status ==
				2 ? sWaiting : (status ==
				3 ? sSusponde : (status ==
				0 ? sUndefined : sSusponde))));
	}

	/**
	 * Status 1 keeps offline_down_img; 4, 2, 3 and 0 each choose another drawable; any other value
	 * also keeps offline_down_img. All drawables are loaded again on every call.
	 */
	private void setStatusIcon(int status, Button actionButton) {
		Drawable downIcon = getResources().getDrawable(R.drawable.offline_down_img);
		Drawable susponIcon = getResources().getDrawable(R.drawable.offline_down_pause);
		Drawable waitIcon = getResources().getDrawable(R.drawable.offline_down_update);
		Drawable playIcon = getResources().getDrawable(R.drawable.offline_down_start);
		Drawable deleteIcon = getResources().getDrawable(R.drawable.offline_down_delete);
		if (status != 1) {
			if (status == 4){
				downIcon = deleteIcon;
			} else if (status == 2){
				downIcon = waitIcon;
			} else if (status == 3){
				downIcon = susponIcon;
			} else if (status == 0){
				downIcon = playIcon;
			}
		}
		// setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size
		// first.
		downIcon.setBounds(0, 0, downIcon.getMinimumWidth(), downIcon.getMinimumHeight());
		actionButton.setCompoundDrawables(downIcon, null, null, null);
	}

	/**
	 * Redraws each hot-city row from the statuses held in hotCities, then copies the SDK's
	 * statuses onto hotCities. A row therefore shows a new SDK status only on the following call.
	 */
	final void refreshDownloadStates() {
		int size = hotCities.size();
		updateInfo = offlineMap.getAllUpdateInfo();
		for (int i = 0; i < size; i++) {
			CityInfo city = hotCities.get(i);
			int cityID = city.cityId;
			// currentStatus is read before the reset below, so this pass still draws the previous
			// status; the reset shows on the next pass.
			currentStatus = city.status;
			if (indexOfUpdate(cityID) == -1)
				city.status = 0;

			// Rows exist only after populateCityList has filled currentCityViews.
			if (currentCityViews.size() > 0) {
				cityItemView = (View) currentCityViews.get(i);
				// A pending click for this row is consumed here. Any pending element with status
				// above 0 makes the row show 2; with no pending elements the queue flag chooses 2
				// or 1.
				if (((Integer) cityItemView.getTag()).intValue() == cityID && hotCityClicked && clickedCityId == cityID) {
					hotCityClicked = false;
					// pendingUpdates is non-null here because downloadClickListener calls
					// refreshDownloadList before it sets hotCityClicked.
					if (pendingUpdates.size() > 0) {
						for (int cityIndex = 0; cityIndex < pendingUpdates.size(); cityIndex++) {
							MKOLUpdateElement update = (MKOLUpdateElement) pendingUpdates.get(cityIndex);
							if (update.status > 0)
								currentStatus = 2;
						}
					} else if (downloadQueueFlag == 1) {
						currentStatus = 2;
					} else {
						currentStatus = 1;
					}
				}

				cityDownloadButton = (Button) cityItemView.findViewById(R.id.btn_down_map);
				// 动态控制"下载"按钮的可用性。
				if (currentStatus == 0)
					cityDownloadButton.setEnabled(true);
				else {
					cityDownloadButton.setEnabled(false);
				}
				if (cityDownloadButton != null) {
					cityDownloadButton.setText(statusText(currentStatus));
					setStatusIcon(currentStatus, cityDownloadButton);
					// 同步更新当前城市按钮的状态。
					if (currentCityButton != null && (currentCityButton.getTag() != null) && (((Integer) currentCityButton
							.getTag()).intValue() == cityID)) {
						currentCityButton.setText(statusText(currentStatus));
						setStatusIcon(currentStatus, currentCityButton);
						currentCityButton.postInvalidate();
						if (currentStatus == 0) {
							currentCityButton.setEnabled(true);
						} else {
							currentCityButton.setEnabled(false);
						}
					}
					cityDownloadButton.postInvalidate();
				}
			}
		}

		// Draws the last row's status once more on the button from the final loop pass.
		if (cityDownloadButton != null) {
			cityDownloadButton.setText(statusText(currentStatus));
			setStatusIcon(currentStatus, cityDownloadButton);
			cityDownloadButton.postInvalidate();
		}
		// Each SDK element's status is copied onto every hot city with the same id.
		if (updateInfo != null) {
			int size2 = updateInfo.size();
			for (int index = 0; index < size2; index++) {
				MKOLUpdateElement update = (MKOLUpdateElement) updateInfo.get(index);
				int cityID2 = update.cityID;
				for (int i2 = 0; i2 < size; i2++) {
					CityInfo city = hotCities.get(i2);
					if (city.cityId == cityID2) {
						city.status = update.status;
					}
				}
			}
		}
		// Both adapters are null during the first call in onCreate, so this block is skipped
		// there.
		if (localMapAdapter != null || offlineCityAdapter != null) {
			offlineCityAdapter.notifyDataSetChanged();
			offlineCityAdapter.notifyDataSetInvalidated();
			localMapAdapter.notifyDataSetChanged();
		}
		refreshChildCityStates();
	}

	/**
	 * Syncs top-level city statuses on the calling thread. Child-city statuses are synced in a task
	 * posted to the main-thread handler, which then sends message 1 so the expandable list redraws.
	 */
	final void refreshChildCityStates() {

		// Matches every SDK element against every top-level city by id, so the cost grows with
		// both counts.
		int citySize = offlineCities.size();
		allUpdateInfo = offlineMap.getAllUpdateInfo();
		if (allUpdateInfo != null) {
			int size2 = allUpdateInfo.size();
			for (int index = 0; index < size2; index++) {
				MKOLUpdateElement update = (MKOLUpdateElement) allUpdateInfo.get(index);
				int cityID = update.cityID;
				for (int i2 = 0; i2 < citySize; i2++) {
					CityInfo city = offlineCities.get(i2);
					if (city.cityId == cityID) {
						city.status = update.status;
					}
				}
			}
		}
		// Reads the allUpdateInfo field as it stands when the task runs. A later call to this
		// method can replace that field in the meantime.
		handler.post(new Runnable() {
			public void run() {
				for (Integer cityId : childCitiesByParent.keySet()) {
					ArrayList<CityInfo> cityItems = childCitiesByParent.get(cityId);
					int citySize = cityItems.size();
					// When the SDK reports no elements, child statuses keep their current values.
					if (allUpdateInfo != null && allUpdateInfo.size() > 0) {
						int size2 = allUpdateInfo.size();
						for (int index = 0; index < size2; index++) {
							MKOLUpdateElement update = (MKOLUpdateElement) allUpdateInfo.get(index);
							int cityID = update.cityID;
							for (int i2 = 0; i2 < citySize; i2++) {
								CityInfo city = cityItems.get(i2);
								if (city.cityId == cityID) {
									city.status = update.status;
								}
							}
						}
					}
				}
				// The handler was created on the main thread in onCreate, so the adapter is
				// notified there.
				handler.sendEmptyMessage(1);
			}
		});
	}

	// REFRESH THE LOCAL MAP LIST
	public final void refreshLocalMapList() {
		totalDownloadSize = 0;
		completedUpdates = offlineMap.getAllUpdateInfo();
		// The list is replaced by an empty one and filled only with status-4 elements. For
		// example, statuses 1, 4 and 4 give two entries.
		completedUpdates = new ArrayList<MKOLUpdateElement>();
		ArrayList<MKOLUpdateElement> updateInfo = offlineMap.getAllUpdateInfo();
		if (updateInfo != null) {
			int size = updateInfo.size();
			for (int i = 0; i < size; i++) {
				if (((MKOLUpdateElement) updateInfo.get(i)).status == 4) {
					completedUpdates.add((MKOLUpdateElement) updateInfo.get(i));
				}
			}
		}
		// A new adapter is created on each call and reads the completedUpdates field.
		localMapAdapter = new LocalMapListAdapter();
		localMapAdapter.notifyDataSetChanged();
		localMapList.setAdapter(localMapAdapter);
	}
	
	/**
	 * pendingUpdates takes every entry that is neither status 4 nor at ratio 100, and it becomes
	 * the download tab's list. activeUpdates is emptied first, so after the loop it holds every
	 * active entry.
	 */
	final void refreshDownloadList() {
		ArrayList<MKOLUpdateElement> updateInfo = offlineMap.getAllUpdateInfo();
		pendingUpdates = new ArrayList<MKOLUpdateElement>();
		if (updateInfo != null) {
			activeUpdates.clear();
			int size = updateInfo.size();
			for (int i = 0; i < size; i++) {
				// For example, an element with status 1 and ratio 40 is kept, and one with status
				// 4 and ratio 100 is dropped.
				if (updateInfo.get(i).status != 4 && updateInfo.get(i).ratio != 100) {
					pendingUpdates.add(updateInfo.get(i));
				} else {
					pendingUpdates.remove(updateInfo.get(i));
				}
				// Only statuses 1 to 3 with a ratio other than 100 count as active. Status 0 stays
				// pending but not active.
				if (updateInfo.get(i).status > 0 && updateInfo.get(i).ratio != 100 && updateInfo.get(i).status < 4) {
					activeUpdates.add(updateInfo.get(i));
				} else {
					activeUpdates.remove(updateInfo.get(i));
				}
			}
			// Marks the queue as busy only while some download is still active.
			downloadQueueFlag = activeUpdates.size() > 0 ? 1 : 0;
			downloadAdapter = new CityListAdapter(pendingUpdates);
			downloadList.setAdapter(downloadAdapter);
			downloadAdapter.notifyDataSetChanged();
		} else {
			// With no SDK information, both lists end up empty and the queue counts as idle.
			downloadQueueFlag = 0;
			downloadAdapter = new CityListAdapter(pendingUpdates);
			downloadList.setAdapter(downloadAdapter);
			downloadAdapter.notifyDataSetChanged();
			activeUpdates.clear();
		}
	}

	/**
	 * Adds the list's header rows in order: the current-city row, one row per hot city, then a
	 * label row for the whole-city section.
	 */
	@SuppressLint("CutPasteId")
	private void populateCityList(ArrayList<CityInfo> hotCities) {
		LayoutInflater layoutinflater = (LayoutInflater) getSystemService("layout_inflater");
		currentCityView = layoutinflater.inflate(R.layout.currentcity_item_layout, null);
		currentCityLabel = (TextView) currentCityView.findViewById(R.id.city_category_CurrentCity);
		currentCityLabel.setText(getResources().getString(R.string.offline_current_city));
		currentCityNameView = (TextView) currentCityView.findViewById(R.id.text_map0ff_left_CurrentCity);
		// Falls back to the not-located string when AddressResolver has no current city.
		if (AddressResolver.currentCity != null)
			currentCityNameView.setText(AddressResolver.currentCity);
		else
			currentCityNameView.setText(getResources().getString(R.string.noLocationed));
		TextView currentCitySize = (TextView) currentCityView.findViewById(R.id.text_map_size_CurrentCity);
		currentCityButton = (Button) currentCityView.findViewById(R.id.btn_down_map_CurrentCity);
		currentCityButton.setOnClickListener(new CurrentCityClickListener());
		String currentCity = (String) currentCityNameView.getText();
		int cityId;
		String cityName;
		int cityStatus;
		// Looks up the current city by name among the hot cities. Without a match the button gets
		// no tag, text or icon here.
		if (offlineCities != null) {
			int size = hotCities.size();
			for (int i = 0; i < size; i++) {
				CityInfo ci = hotCities.get(i);
				cityName = ci.cityName;
				cityId = ci.cityId;
				cityStatus = ci.status;
				if (currentCity.equals(cityName)) {
					currentCityButton.setText(statusText(cityStatus));
					// This tag lets refreshDownloadStates find the hot-city row that the
					// current-city button mirrors.
					currentCityButton.setTag(Integer.valueOf(cityId));
					currentCitySize.setText(formatSize(hotCities.get(i).size));
					setStatusIcon(cityStatus, currentCityButton);
					if (cityStatus == 4)
						currentCityButton.setEnabled(false);
				}
			}
		}
		allCityList.addHeaderView(currentCityView);
		int size = hotCities.size();
		if (currentCityViews != null) {
			int size2 = currentCityViews.size();
			for (int index = 0; index < size2; index++) {
				currentCityViews.remove(index);
			}
		}
		for (int i = 0; i < size; i++) {
			// Each row's root is tagged with its cityId and its button with its index.
			// refreshDownloadStates and downloadClickListener read these tags.
			cityItemRoot = (View) layoutinflater.inflate(R.layout.city_item_layout, null);
			TextView textView = (TextView) cityItemRoot.findViewById(R.id.city_category);
			textView.setText(getResources().getString(R.string.offline_hot_city));
			// Only the first hot-city row shows the category label.
			if (i != 0)
				textView.setVisibility(View.GONE);
			cityNameView = (TextView) cityItemRoot.findViewById(R.id.text_map0ff_left);
			cityNameView.setText(((CityInfo) hotCities.get(i)).cityName);
			TextView cityDataSize = (TextView) cityItemRoot.findViewById(R.id.text_map_size);
			cityDataSize.setText(formatSize(((CityInfo) hotCities.get(i)).size));
			cityActionButton = (Button) cityItemRoot.findViewById(R.id.btn_down_map);
			cityActionButton.setText(statusText(((CityInfo) hotCities.get(i)).status));
			if (((CityInfo) hotCities.get(i)).status == 4)
				cityActionButton.setEnabled(false);
			// Any hot city with a non-zero status other than finished (4) marks the queue as busy,
			// so the next click shows waiting.
			if (((CityInfo) hotCities.get(i)).status != 0 && ((CityInfo) hotCities.get(i)).status != 4)
				downloadQueueFlag = 1;
			cityItemRoot.setTag(Integer.valueOf(((CityInfo) hotCities.get(i)).cityId));
			cityActionButton.setTag(Integer.valueOf(i));
			setStatusIcon(((CityInfo) hotCities.get(i)).status, cityActionButton);
			cityActionButton.setOnClickListener(downloadClickListener);
			allCityList.addHeaderView(cityItemRoot);
			currentCityViews.add(cityItemRoot);
		}

		// The row part of this header is hidden, so only its label is visible.
		wholeCityView = (View) layoutinflater.inflate(R.layout.city_item_layout, null);
		TextView textView2 = (TextView) wholeCityView.findViewById(R.id.city_category);
		textView2.setText(getResources().getString(R.string.offline_whole_city));
		((RelativeLayout) wholeCityView.findViewById(R.id.map_city_layout_relativeId)).setVisibility(View.GONE);
		allCityList.addHeaderView(wholeCityView);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent evt) {
		switch (v.getId()) {
		case R.id.return_back_img:
			this.finish();
			break;
		default:
			break;
		}
		// Returning false leaves the event to the view's other handlers.
		return false;
	}
	
	
	@Override
	protected void onPause() {
		if (mapView != null)
			mapView.onPause();
		super.onPause();
	}

	
	@Override
	protected void onDestroy() {
		// Dropping the queued tasks first keeps the delayed setup and child-status tasks from
		// running after destruction.
		handler.removeCallbacksAndMessages(null);
		if (offlineMap != null)
			offlineMap.destroy();
		if (mapView != null)
			mapView.onDestroy();
		super.onDestroy();
	}
	
	/**
	 * Below 1048576 the size is shown as truncated whole K, so 1536 gives "1K". From 1048576 up it
	 * is shown in M with one decimal, so 1572864 gives "1.5M". Locale.ENGLISH keeps the decimal
	 * point a dot.
	 */
	public static String formatSize(int size) {
		return size < 0x100000 ? String.format(Locale.ENGLISH, "%dK", new Object[] { Integer.valueOf(size / 1024) }) : String
				.format(Locale.ENGLISH, "%.1fM", new Object[] { Double.valueOf((double) size / 1048576D) });
	}
	
	/**
	 * Removes the city only after the user confirms. fromLocalMap chooses which list is rebuilt,
	 * and cancel just closes the dialog.
	 */
	private void showDeleteConfirm(final int cityID, final boolean fromLocalMap) {
		DialogUtils
				.showDialog(this,
						R.string.offline_delete_confirm,
						R.string.offline_delete_confirm_msg,
						R.string.button_text_ok, R.string.generic_cancel, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								offlineMap.remove(cityID);
								if (fromLocalMap) {
									refreshLocalMapList();
								} else {
									refreshDownloadList();
								}
								dialog.dismiss();
							}
						}, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
	}
}
