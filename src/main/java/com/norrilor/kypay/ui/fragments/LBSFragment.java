/*
 * Shows a pageable list of nearby stores that can be filtered by distance and category, and opens
 * a map screen for the city the device is in. onActivityCreated wires the title bar, the filter
 * bars and the pull-to-refresh list, starts the location proxy when online, and, after an optional
 * GPS prompt, issues the first search through requestStores. Later searches come from pull
 * gestures, filter picks, the refresh button and the return from location settings. Results arrive
 * either through the StoreQuery callback, which merges pages into dataList according to the static
 * loadMode, or through onDocsLoaded from LBSRequestProxy, matched by requestId. The map button
 * resolves the city and posts messages that MessageHandler turns into the next activity.
 */
package com.norrilor.kypay.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.ConnectivityManager;
import com.norrilor.kypay.persistance.bean.DocsObj;
import com.norrilor.kypay.persistance.bean.SolrBean;
import com.norrilor.kypay.persistance.bean.Store;
import com.norrilor.kypay.ui.lbs.KyBaiduMapActivity;
import com.norrilor.kypay.ui.widget.KyListViewExt;
import com.norrilor.kypay.ui.widget.ListViewExt;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDateTime;

import unnamed.AddressResolver;
import unnamed.AppLog;
import unnamed.ActivityHolder;
import com.norrilor.kypay.manager.lbs.LBSProxy;
import unnamed.BaseFragment;
import unnamed.CscValidator;
import unnamed.DialogUtils;
import unnamed.FilterPopup;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.manager.lbs.LBSRequestProxy;
import unnamed.RequestManager;
import unnamed.StoreListAdapter;
import unnamed.StoreQuery;

/**
 * 周边模块页面
 */
public class LBSFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, LBSRequestProxy.Callback {

    private ImageView backImage;
    /**
     * Overlay used both for "no network" and for "no results". onDocsLoaded looks it up again from
     * the activity.
     */
    RelativeLayout netErrorLayout;
    Button refreshButton;
    private Button titleRightButton;
    private TextView titleText;
    ImageView noDataImage;
    TextView noDataText;
    private static final String TAG = LBSFragment.class.getCanonicalName();

    // lbs search
    StoreListAdapter adapter;
    /**
     * Static, so it holds the list of whichever instance last ran onActivityCreated. The
     * StoreQuery callback and onDocsLoaded both write to it.
     */
    public static KyListViewExt listView;
    private StoreQuery searchRequest;
    /**
     * Backing list for the adapter. onItemClick reads it by row position, so it must stay in step
     * with what the adapter shows.
     */
    List<DocsObj> dataList;
    /**
     * Paging bounds are passed to StoreQuery as strings. The pull handlers set them to the current
     * count and count + 10, and filter picks reset them to "0" and "10".
     */
    String startIndex = "0";
    String pageSize = "10";
    /**
     * 0 replaces the list, 1 (pull-to-refresh) prepends results, 2 (load more) inserts them. It is
     * static, so it is shared by every instance, and only the pull handlers assign it; other
     * requests reuse the last value.
     */
    static int loadMode = 0;
    /**
     * Id of the latest request. onDocsLoaded ignores results with any other id, and onDestroyView
     * tries to cancel it while it is non-zero.
     */
    private long requestId = 0;
    /**
     * Search radius in whatever unit the distance value array uses. It is recomputed from
     * distanceIndex before every online request.
     */
    private double radius = 1;
    private String searchType = "store";
    /**
     * Entry of the aroud_category array at categoryIndex. It is rewritten in requestStores before
     * each query.
     */
    private String category = "";
    private List<DocsObj> docsList;

    public LBSFragment() {
    }

    /**
     * Cleared to "" before each query, so searches are never narrowed by text.
     */
    private String keyword = "";

    // ////////////
    // POP Filter
    private int distanceIndex = DistanceEnum.DIS_FIVE.ordinal();
    /**
     * Position in aroud_category. Its text is sent as the query category.
     */
    private int categoryIndex = CategoryEnum.CAR_FIX.ordinal();
    /**
     * Only tracks the highlighted row of the order popup. requestStores does not read it.
     */
    private int orderIndex = OrderEnum.TYPE_NAME.ordinal();

    /**
     * Replaced on every filter-bar tap and dismissed in onDestroyView. filterItemClickListener
     * dismisses whichever popup is current.
     */
    private FilterPopup filterPopup;

    /**
     * Identifies which filter bar opened the popup. Only the ordinals are stored, in
     * clickTypeIndex.
     */
    enum mClickType {
        BTN_DISTANCE, BTN_CATEGORY, BTN_ORDER
    };

    /**
     * Read by filterItemClickListener to decide which of the three index fields a row tap updates.
     */
    private int clickTypeIndex = mClickType.BTN_DISTANCE.ordinal();

    // baidu map init
    LBSProxy locator;
    /**
     * Taken from the locator's map engine when the network is up at creation; stays null
     * otherwise.
     */
    BMapManager mapManager = null;
    /**
     * Chooses the request path in requestStores: true uses the locator and StoreQuery, false uses
     * LBSRequestProxy. Only onStart sets it, and only to true.
     */
    boolean online = false;
    // baidu map
    ListViewExt.OnRefreshListener refreshListener = null;
    /**
     * True until the first StoreQuery callback with a parsed response. Filter picks force it false
     * so that the newSearch clearing branch is used.
     */
    boolean firstLoad = true;
    

    /**
     * Only inflates the layout. Every view is later found through getActivity().findViewById, so
     * the inflated layout must already be attached to the activity when onActivityCreated runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lbs_around_layout, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    

    /**
     * Lookups, listeners and the first search all happen here. Because views are found through the
     * activity, this must run after the fragment's view is in the hierarchy.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        ((RelativeLayout) getActivity().findViewById(R.id.view_filter_distance))
                .setOnClickListener(this);

        netErrorLayout = (RelativeLayout) getActivity().findViewById(R.id.net_error_data);
        netErrorLayout.setVisibility(View.GONE);
        noDataImage = (ImageView) getActivity().findViewById(R.id.lbs_nodata_img);
        noDataText = (TextView) getActivity().findViewById(R.id.lbs_nodata_text);
        backImage = (ImageView) getActivity().findViewById(R.id.return_back_img);
        refreshButton = (Button) getActivity().findViewById(R.id.resh_btn);
        // The back arrow is hidden and the right title button is turned into the map button, both
        // handled by onClick.
        backImage.setVisibility(View.GONE);

        titleRightButton = (Button) getActivity().findViewById(R.id.btn_title_right);
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setText(getResources().getString(R.string.ky_around_map));

        titleRightButton.setOnClickListener(this);

        // baidu map init
        if (ConnectivityManager.updateNetworkState()) {
            // The locator and its map engine are started only when the network is up.
            // requestStores and the item adapters depend on the locator for location and for
            // sending requests.
            locator = LBSProxy.getInstance(getActivity());
            locator.start();
            mapManager = locator.getMapEngine().mapManager;
            locator.getMapEngine().start();
        } else if (locator != null) {
            locator.destroy();
        }

        // 设置自定义title
        titleText = (TextView) getActivity().findViewById(R.id.tv_title);
        refreshButton = (Button) getActivity().findViewById(R.id.resh_btn);
        refreshButton.setOnClickListener(this);
        titleText.setText(getActivity().getResources().getString(R.string.ky_around));
        titleRightButton.setText(getActivity().getResources().getString(R.string.ky_around_map));

        // 数据加载
        ((RelativeLayout) getActivity().findViewById(R.id.view_filter_category))
                .setOnClickListener(this);
        ((RelativeLayout) getActivity().findViewById(R.id.view_filter_order))
                .setOnClickListener(this);

        // The static field is overwritten here. Both result paths and updateRefreshTime use this
        // reference.
        listView = (KyListViewExt) getActivity().findViewById(R.id.list_data);

        String[] strArr = getResources().getStringArray(R.array.aroud_disatance_count);

        // Parsed as a double here, whereas requestStores parses non-zero positions as a long, so
        // entries must be plain integers for those positions.
        radius = Double.parseDouble(strArr[distanceIndex]);
        keyword = "";
        // Starts empty so the pull handlers compute offset 0 before any data arrives.
        dataList = new ArrayList<DocsObj>();
        firstLoad = true;

        listView.setOnItemClickListener(this);

        // Both gestures stay on until onDocsLoaded turns them off for the offline result path.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new KyListViewExt.XListViewListener() {

            @Override
            public void onLoadMore() {
                // Load-more: with 10 rows shown, startIndex becomes "10" and pageSize "20". The
                // result goes through the mode-2 insert.
                loadMode = 2;
                int start = 0;
                if (dataList != null) {
                    start = dataList.size();
                }
                // The second bound is the current count plus 10, not a fixed page length.
                int size = start + 10;
                startIndex = start + "";
                pageSize = size + "";

                if (ConnectivityManager.updateNetworkState()) {
                    showProgressDialog();
                    requestStores(online, startIndex, pageSize);
                }
            }

            @Override
            public void onRefresh() {

                // Same bounds arithmetic as load-more, but mode 1 puts the returned rows in front
                // of the existing ones.
                loadMode = 1;
                int start = 0;
                if (dataList != null) {
                    start = dataList.size();
                }
                int size = start + 10;
                startIndex = start + "";
                pageSize = size + "";

                if (ConnectivityManager.updateNetworkState()) {
                    showProgressDialog();
                    setProgressMessage(R.string.is_request_data);
                    requestStores(online, startIndex, pageSize);
                }
            }

            @Override
            public void onUpdateRefreshTime() {
                updateRefreshTime();
            }
        });

        // Sets the pull header's "last updated" label before any data is loaded.
        updateRefreshTime();
        // get location
        if (ConnectivityManager.updateNetworkState()) {
            LocationManager locationManager = (LocationManager) new ActivityHolder(getActivity()).context
                    .getSystemService(Context.LOCATION_SERVICE);
            // A null LocationManager counts as GPS off and leads to the prompt path.
            boolean gpsEnabled = locationManager != null
                    && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // GPS is off: ask the user to enable it unless they opted out
            if (!gpsEnabled) {

                // The preference defaults to "pref_open_gps_ye", so the prompt shows until the
                // user ticks the box handled by gpsCheckListener, which stores "pref_open_gps_no".
                if (KYApplication.getInstance().getPreferences()
                        .getString("pref_open_gps", "pref_open_gps_ye")
                        .equals("pref_open_gps_ye")) {
                    try {
                        // OK opens location settings and defers the search to onActivityResult.
                        // Cancel searches at once, or toasts when offline.
                        DialogUtils.showConfirmDialog(getActivity(), R.string.is_open_gps, R.string.open_gps_tips,
                                R.string.button_text_ok, R.string.generic_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        dialog.cancel();
                                        openLocationSettings();
                                        // Set after the settings screen is launched. onResume
                                        // consumes it to re-check the network when the user comes
                                        // back.
                                        returnedFromSettings = true;
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        dialog.cancel();
                                        if (ConnectivityManager.updateNetworkState()) {
                                            showProgressDialog();
                                            setProgressMessage(R.string.is_request_data);
                                            requestStores(online, startIndex, pageSize);
                                        } else {
                                            showToast(getResources().getString(
                                                    R.string.no_internet_connection_msg));
                                        }
                                    }
                                }, gpsCheckListener);
                    } catch (Exception e) {
                        AppLog.error(TAG, e.getStackTrace());
                    }
                } else {
                    // User opted out of the prompt: the first search runs 1000 ms later on the
                    // main thread. If the network is gone by then, it toasts and destroys the
                    // locator.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            if (ConnectivityManager.updateNetworkState()) {
                                showProgressDialog();
                                setProgressMessage(R.string.is_request_data);
                                requestStores(online, startIndex, pageSize);
                            } else {
                                showToast(getResources().getString(
                                        R.string.no_internet_connection_msg));
                                if (locator != null) {
                                    locator.destroy();
                                }
                            }

                        }

                    }, 1000);
                }
            } else {
                // GPS is already on: the same deferred search runs after 500 ms.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (ConnectivityManager.updateNetworkState()) {
                            showProgressDialog();
                            setProgressMessage(R.string.is_request_data);
                            requestStores(online, startIndex, pageSize);
                        } else {
                            showToast(getActivity().getResources().getString(
                                    R.string.no_internet_connection_msg));
                            if (locator != null) {
                                locator.destroy();
                            }
                        }
                    }
                }, 500);
            }

        } else {
            // Offline at creation: the error overlay is shown with the refresh button hidden and
            // no request is made. A later pull or filter pick can still search.
            netErrorLayout.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.drawable.net_error_icon);
            noDataText.setText(getActivity().getResources().getString(
                    R.string.no_internet_connection_msg));
            refreshButton.setVisibility(View.GONE);
        }

        // The superclass call comes last, after all setup and scheduling.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {

        // Only raises online, never lowers it, so a brief outage after a connected start leaves
        // the online path selected.
        if (ConnectivityManager.refreshNetworkState()) {
            online = true;
        }

        // A fresh Handler is created on every start. The map button and the city callback post
        // through it, so it is null before the first onStart.
        handler = new Handler(new MessageHandler());

        super.onStart();
    }

    @Override
    public void onPause() {
        // The locator is stopped only when it was started on the online path.
        if (online && locator != null) {
            locator.stop();
        }
        
        dismissProgressDialog();
        // Unregistering while paused means onDocsLoaded is not called until onResume registers
        // again.
        LBSRequestProxy.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registration must precede any offline request for its onDocsLoaded callback to arrive.
        LBSRequestProxy.getInstance().register(this);
        // The flag is cleared before scheduling, so only the first resume after the settings
        // screen re-checks the network, 500 ms later.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!ConnectivityManager.updateNetworkState()) {
                        showToast(getResources()
                                .getString(R.string.no_internet_connection_msg));
                        if (locator != null) {
                            locator.destroy();
                        }
                    }
                }
            }, 500);
        }
        super.onResume();
    }

    /**
     * Intentionally left empty; a new request needs no extra UI here.
     */
    @Override
    public final void onRequestStarted(long id) {
    }

    /**
     * Uses getActivity(), so it must only be called while the fragment is attached.
     */
    protected final void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the city lookup result (what/arg1 2) and the location timeout (what 3).
     */
    final class MessageHandler implements Handler.Callback {

        /**
         * Pending what-2 and what-3 messages are cleared first, so a city result cancels the
         * 30-second timeout and vice versa. The case is then chosen by arg1 for the city result
         * and by what for the timeout. A timeout message keeps arg1 at 0, so it falls to the
         * second branch. mapRequested is reset at the end, so a late message does nothing until
         * the map button is tapped again.
         */
        @Override
        public boolean handleMessage(Message msg) {
            // The dialog is dismissed for both cases before any activity is started.
            dismissProgressDialog();
            synchronized (msg) {

                if (locateThread != null && handler != null) {

                    if (handler != null && handler.hasMessages(3)) {
                        handler.removeMessages(3);
                    }
                }

                if (handler != null && handler.hasMessages(2)) {
                    handler.removeMessages(2);
                }

                dismissProgressDialog();
            }

            // City resolved: it is matched against the offline-map entries captured when the map
            // button was tapped.
            if (msg.arg1 == 2) {
                Intent in = null;
                if (cityName != null && cityName.length() > 0) {
                    int size = -1;
                    if (updateElements != null && updateElements.size() > 0) {
                        int loopTimes = updateElements.size();
                        for (int i = 0; i < loopTimes; i++) {
                            MKOLUpdateElement element = updateElements.get(i);
                            // The loop does not break, so with duplicate city names the last
                            // matching index and element win.
                            if (element.cityName.equals(cityName)) {
                                selectedElement = element;
                                size = i;
                            }
                        }
                    }
                    in = new Intent();
                    // Example: updateElements has no entry for the resolved city, so size stays -1
                    // and the offline-map screen opens instead of the map.
                    if ((size == -1) && mapRequested) {
                        startActivity(IntentFactory.createOfflineMapIntent(getActivity
                                ()));
                    } else if (mapRequested) {
                        in.setClass(getActivity(), KyBaiduMapActivity.class);
                        startActivity(in);
                    }
                } else {
                    // No city name was resolved: the map screen is opened directly if it was
                    // requested.
                    if (mapRequested) {
                        in = new Intent();
                        in.setClass(getActivity(), KyBaiduMapActivity.class);
                        startActivity(in);
                    }
                }
            } else if (msg.what == 3) {
                // Location timed out: the dialog is dismissed and nothing is opened.
                dismissProgressDialog();
            }
            mapRequested = false;
            return true;
        }

    }

    /**
     * Main-thread handler built in onStart with MessageHandler as its callback. It carries what-2
     * (city) and what-3 (timeout) messages.
     */
    Handler handler;
    /**
     * Set on each map tap. Its only work is to queue the delayed timeout message.
     */
    Thread locateThread;
    /**
     * Offline-map entry whose city name matched in MessageHandler.
     */
    private MKOLUpdateElement selectedElement;
    /**
     * MapView, its controller and the offline map are created together on the first map tap and
     * reused afterwards. onDestroy releases the MapView.
     */
    private MapView mapView = null;
    private MKOfflineMap offlineMap = null;
    private MapController mapController = null;
    /**
     * Snapshot of offline-map info taken on each map tap; replaced with an empty list when the SDK
     * returns null.
     */
    private ArrayList<MKOLUpdateElement> updateElements = null;
    /**
     * True from a map tap until MessageHandler runs or the 2-second location check fails. Only
     * while true does MessageHandler start an activity.
     */
    private boolean mapRequested = false;
    /**
     * Written by the city callback before its message is sent, so MessageHandler reads the value
     * from this field rather than from msg.obj.
     */
    String cityName = "";
    /**
     * Set after opening location settings from the GPS dialog; cleared in onResume.
     */
    boolean returnedFromSettings = false;
    /**
     * Set by filter picks. The next non-first result with rows replaces dataList with a new list
     * before merging.
     */
    boolean newSearch = false;
    private ArrayList<String> searchHistory = new ArrayList<String>();
    private List<GeoPoint> geoPoints = new ArrayList<GeoPoint>();

    /**
     * The label is built from the "lastLbsTimestamp" preference: absent gives " " plus the "never"
     * text; present is parsed and shown as elapsed time plus "ago". Both branches do nothing when
     * listView is null.
     */
    final void updateRefreshTime() {
        String str = KYApplication.getInstance().getPreferences().getString("lastLbsTimestamp",
                null);
        if (str == null) {
            if (listView != null) {
                listView.setRefreshTime(" " + getResources().getString(R.string.never));
            }
        } else {
            LocalDateTime date = CscValidator.getInstance().parseDateTime(str);
            if (listView != null) {
                str = " " + CscValidator.formatElapsed(date) + " " + getString(R.string.ago);
                listView.setRefreshTime(str);
            }
        }
    }

    /**
     * Any exception here is logged, the progress dialog is dismissed and the request is dropped. This includes a null
     * locator on the online path.
     */
    final void requestStores(boolean isOnline, String start, String size) {
        // Any exception, including a bad number in the distance array or a null locator, is
        // handled by the catch below.
        try {
            if (isOnline) {
                // 有网络连接

                String[] strList = getActivity().getResources().getStringArray(
                        R.array.aroud_disatance_count);
                // Example: distanceIndex 0 gives radius 0.5. Index 2 parses the third entry of
                // aroud_disatance_count as a long.
                if (distanceIndex == 0) {
                    radius = 0.5;
                } else {
                    radius = Long.parseLong(strList[distanceIndex]);
                }

                // The category sent is the display text at categoryIndex, not an enum value.
                String type = getResources().getStringArray(R.array.aroud_category)[categoryIndex];
                category = type;
                keyword = "";

                // The query carries searchType, radius, paging bounds, category and the empty
                // keyword. Its callback posts all UI work with runOnUiThread, and
                // isJsonDeserialized selects between the result branch and the failure branch.
                searchRequest = new StoreQuery(new StoreQuery.Callback() {
                    @Override
                    public void onResult(boolean isJsonDeserialized,
                            final List<DocsObj> docs) {
                        if (isJsonDeserialized) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    dismissProgressDialog();

                                    // Stops whichever pull animation started this request; mode 0
                                    // has none to stop.
                                    if (loadMode == 1) {
                                        listView.stopRefresh();
                                    } else if (loadMode == 2) {
                                        listView.stopLoadMore();
                                    }

                                    // First parsed response: rows are merged, and the overlay is
                                    // hidden when rows exist or shown with a toast when none came
                                    // back.
                                    if (firstLoad) {
                                        if (docs != null && docs.size() > 0) {

                                            if (docs == null || docs.size() == 0) {
                                                Toast.makeText(
                                                        getActivity(),
                                                        getActivity().getString(
                                                                R.string.store_no_more), 0)
                                                        .show();
                                            } else {
                                                // Mode 0 makes the returned list itself the backing
                                                // list. Mode 1 inserts all rows at index 0.
                                                switch (loadMode) {
                                                    case 0:
                                                        dataList = (List<DocsObj>)docs;
                                                        break;
                                                    case 1:
                                                        dataList.addAll(0, (List<DocsObj>)docs);
                                                        break;
                                                    case 2:
                                                        int item = 0;
                                                        if (adapter != null)
                                                            item = adapter.getCount() - 1;
                                                        if (dataList.size() == 0)
                                                            dataList.addAll((List<DocsObj>)docs);
                                                        else
                                                            dataList.addAll(item, (List<DocsObj>)docs);
                                                        break;
                                                    default:
                                                        break;
                                                }

                                                // Set new data-set
                                                adapter = new StoreListAdapter(getActivity(),
                                                        dataList, locator.getLocation());
                                                // A new adapter is built over dataList with the
                                                // locator's current location and the list scrolls
                                                // back to the top, even after load-more.
                                                listView.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                                listView.setSelection(0);
                                            }
                                            // The overlay is first filled with the no-result
                                            // image, text and a visible button, then hidden just
                                            // below. The final state is hidden, with its content
                                            // ready for later.
                                            netErrorLayout.setVisibility(View.VISIBLE);
                                            noDataImage.setBackgroundResource(R.drawable.ico);
                                            noDataText.setText(getActivity().getResources()
                                                    .getString(R.string.lbs_notext_tip_error));
                                            refreshButton.setVisibility(View.VISIBLE);

                                            if (netErrorLayout != null) {
                                                netErrorLayout.setVisibility(View.GONE);
                                            }

                                        } else {
                                            // no data
                                            netErrorLayout.setVisibility(View.VISIBLE);
                                            // No rows: the overlay stays visible, the refresh
                                            // button is re-bound to onClick, and a short toast is
                                            // shown. A duration of 0 equals Toast.LENGTH_SHORT.
                                            noDataImage.setBackgroundResource(R.drawable.ico);
                                            noDataText.setText(getActivity().getResources()
                                                    .getString(R.string.lbs_notext_tip_error));
                                            refreshButton.setVisibility(View.VISIBLE);

                                            if (netErrorLayout != null) {
                                                netErrorLayout.setVisibility(View.VISIBLE);
                                                refreshButton.setOnClickListener(LBSFragment.this);
                                            }
                                            Toast.makeText(
                                                    getActivity(),
                                                    getActivity()
                                                            .getResources()
                                                            .getString(
                                                                    R.string.toast_message_nodata_found),
                                                    0).show();
                                        }
                                        // Cleared after any parsed first response, with or without
                                        // rows, so later responses take the branch below.
                                        firstLoad = false;
                                    } else {

                                        // Later responses with rows are merged into the current
                                        // list.
                                        if (docs != null && docs.size() > 0) {
                                            // Clear existing data-set.
                                            if (newSearch) {
                                                // After a filter pick the old rows are dropped, so
                                                // mode 1 or 2 results start a fresh list.
                                                dataList = null;
                                                dataList = new ArrayList<DocsObj>();
                                                newSearch = false;
                                            }

                                            if (docs == null || docs.size() == 0) {
                                                Toast.makeText(
                                                        getActivity(),
                                                        getActivity().getString(
                                                                R.string.store_no_more), 0)
                                                        .show();
                                            } else {
                                                // Same merge rules as the first-load branch, except
                                                // that load-more appends at dataList.size().
                                                switch (loadMode) {
                                                    case 0:
                                                        dataList = docs;
                                                        break;
                                                    case 1:
                                                        dataList.addAll(0, docs);
                                                        break;
                                                    // Example: 10 rows and an adapter present gives item
                                                    // 10, so new rows are appended after the last one.
                                                    case 2:
                                                        int item = 0;
                                                        if (adapter != null)
                                                            item = dataList.size();
                                                        if (dataList.size() == 0)
                                                            dataList.addAll(docs);
                                                        else
                                                            dataList.addAll(item, docs);
                                                        break;
                                                    default:
                                                        break;
                                                }

                                                // Set new data-set
                                                adapter = new StoreListAdapter(getActivity(),
                                                        dataList, locator.getLocation());
                                                listView.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                                listView.setSelection(0);
                                            }

                                            updateRefreshTime();
                                            netErrorLayout.setVisibility(View.VISIBLE);
                                            noDataImage.setBackgroundResource(R.drawable.ico);
                                            noDataText.setText(getActivity().getResources()
                                                    .getString(R.string.lbs_notext_tip_error));
                                            refreshButton.setVisibility(View.VISIBLE);

                                            if (netErrorLayout != null) {
                                                netErrorLayout.setVisibility(View.GONE);
                                            }
                                        } else {

                                            // Empty later response: existing rows stay on screen
                                            // and the overlay is hidden. The overlay is shown only
                                            // when the adapter has no rows. The toast appears
                                            // either way.
                                            if (adapter != null && adapter.getCount() > 0) {
                                                netErrorLayout.setVisibility(View.VISIBLE);
                                                noDataImage.setBackgroundResource(R.drawable.ico);
                                                noDataText.setText(getActivity().getResources()
                                                        .getString(R.string.lbs_notext_tip_error));
                                                refreshButton.setVisibility(View.VISIBLE);

                                                if (netErrorLayout != null) {
                                                    netErrorLayout.setVisibility(View.GONE);
                                                }
                                            } else {
                                                // no data
                                                netErrorLayout.setVisibility(View.VISIBLE);
                                                noDataImage.setBackgroundResource(R.drawable.ico);
                                                noDataText.setText(getActivity().getResources()
                                                        .getString(R.string.lbs_notext_tip_error));
                                                refreshButton.setVisibility(View.VISIBLE);

                                                if (netErrorLayout != null) {
                                                    netErrorLayout.setVisibility(View.VISIBLE);
                                                    refreshButton
                                                            .setOnClickListener(LBSFragment.this);
                                                }
                                            }
                                            Toast.makeText(
                                                    getActivity(),
                                                    getActivity()
                                                            .getResources()
                                                            .getString(
                                                                    R.string.toast_message_nodata_found),
                                                    0).show();
                                        }
                                    }

                                    // Regardless 1st time request or
                                    // subsequent request.
                                    updateRefreshTime();

                                }
                            });
                        } else {
                            // The response was not parsed. The refresh label is updated, pull
                            // animations are stopped and no rows are merged.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    updateRefreshTime();
                                    dismissProgressDialog();

                                    if (loadMode == 1) {
                                        listView.stopRefresh();
                                    } else if (loadMode == 2) {
                                        listView.stopLoadMore();
                                    }

                                    // Existing rows stay and the overlay is hidden only when docs
                                    // itself is non-null. Otherwise the empty-state overlay and a
                                    // toast are shown.
                                    if (dataList != null && dataList.size() > 0 && docs != null) {
                                        netErrorLayout.setVisibility(View.VISIBLE);
                                        noDataImage.setBackgroundResource(R.drawable.ico);
                                        noDataText.setText(getActivity().getResources()
                                                .getString(R.string.lbs_notext_tip_error));
                                        refreshButton.setVisibility(View.VISIBLE);

                                        if (netErrorLayout != null) {
                                            netErrorLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // no data
                                        netErrorLayout.setVisibility(View.VISIBLE);

                                        noDataImage.setBackgroundResource(R.drawable.ico);
                                        noDataText.setText(getActivity().getResources().getString(
                                                R.string.lbs_notext_tip_error));
                                        refreshButton.setVisibility(View.VISIBLE);

                                        if (netErrorLayout != null) {
                                            netErrorLayout.setVisibility(View.VISIBLE);
                                            refreshButton.setOnClickListener(LBSFragment.this);
                                        }
                                        Toast.makeText(
                                                getActivity(),
                                                getActivity()
                                                        .getResources()
                                                        .getString(
                                                                R.string.toast_message_nodata_found),
                                                0).show();
                                    }
                                }
                            });
                        }
                    }
                }, searchType, radius, start, size, category, keyword);

                // The id returned is what onDestroyView later cancels.
                requestId = locator.sendRequest(searchRequest, "TYPE_OF_GET_GPS",
                        "");

            } else {
                // 无网络连接
                LBSRequestProxy.getInstance();
                // Offline path: the result comes back through onDocsLoaded, which accepts it only
                // if its id equals this requestId.
                requestId = LBSRequestProxy.sendRequest((Map) null);
            }

        } catch (Exception e) {
            // A failed request leaves any pull animation running, since only the callbacks stop
            // it.
            AppLog.error(TAG, e.getStackTrace());
            dismissProgressDialog();
            return;
        }
    }

    /**
     * Opens system location settings only while GPS is off. Request code 0 links the return to
     * onActivityResult.
     */
    public final void openLocationSettings() {

        final LocationManager manager = (LocationManager) getActivity()
                .getSystemService(Context.LOCATION_SERVICE);

        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(gpsOptionsIntent, 0);
        }

    }

    /**
     * Request code 0 means the user came back from location settings. The search runs whatever
     * resultCode is, provided the network is up.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (ConnectivityManager.updateNetworkState()) {
                showProgressDialog();
                requestStores(online, startIndex, pageSize);
            } else {
                showToast(getResources().getString(R.string.no_internet_connection_msg));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Nothing is added to the state, so filter choices and loaded rows are not kept when the
     * fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private Object lock = new Object();

    /**
     * Cleanup tied to the view: the popup is closed and the last request is cancelled through
     * RequestManager.
     */
    @Override
    public void onDestroyView() {

        if (filterPopup != null) {
            filterPopup.dismiss();
        }

        if (requestId != 0) {
            long req = requestId;
            // A failed cancel shows a toast, then dismisses and re-shows the progress dialog. A
            // successful cancel only dismisses it.
            if (!RequestManager.getInstance().cancelRequest(req)) {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.cancel_request_failed),
                        Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
                showProgressDialog();
            } else {
                dismissProgressDialog();
            }
        }

        super.onDestroyView();
    }

    /**
     * Bound to the opt-out checkbox of the GPS dialog; commit() writes the preference
     * synchronously.
     */
    private CompoundButton.OnCheckedChangeListener gpsCheckListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked stores "pref_open_gps_no", which skips the prompt on later creations.
            // Unchecked restores the default.
            if (isChecked) {
                KYApplication.getInstance().getPreferences().edit()
                        .putString("pref_open_gps", "pref_open_gps_no")
                        .commit();
            } else {
                KYApplication.getInstance().getPreferences().edit()
                        .putString("pref_open_gps", "pref_open_gps_ye")
                        .commit();
            }
        }
    };

    /**
     * Result path for requests sent through LBSRequestProxy. It is delivered only while
     * registered, between onResume and onPause.
     */
    @Override
    public final void onDocsLoaded(long id, List<DocsObj> docs) {
        // Results for any other id, including ones that arrive after a newer request, are dropped.
        if (requestId == id) {
            final List<DocsObj> dataList = docs;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    dismissProgressDialog();

                    // A null result keeps the old dataList but still builds the adapter over null.
                    docsList = dataList;
                    if (docsList != null) {
                        LBSFragment.this.dataList = docsList;
                    }
                    // Set new data-set
                    adapter = new StoreListAdapter(getActivity(), docsList,
                            locator != null ? locator.getLocation() : null);
                    // Unlike the StoreQuery path, the list is not scrolled back to the top here.
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // Both pull gestures are disabled, so no further paging happens after this
                    // path until a new view is created.
                    listView.setPullLoadEnable(false);
                    listView.setPullRefreshEnable(false);

                    // Looked up again, so the overlay is only hidden when it is present in the
                    // activity.
                    netErrorLayout = (RelativeLayout) getActivity().findViewById(
                            R.id.net_error_data);
                    if (netErrorLayout != null) {
                        netErrorLayout.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Dispatches the title map button, the three filter bars and the overlay's refresh button by
     * view id.
     */
    @Override
    public void onClick(View v) {

        String[] stringsName = null;
        String title = "";
        int defaultIndex = 0;

        switch (v.getId()) {

            case R.id.btn_title_right:

                // Map button: it works only with a network connection. It resolves the current
                // city and lets MessageHandler open the offline-map or map screen.
                if (ConnectivityManager.updateNetworkState()) {
                    mapRequested = true;
                    // Map objects are created once and reused on later taps.
                    if (offlineMap == null) {
                        mapView = new MapView(getActivity());
                        mapController = mapView.getController();
                        offlineMap = new MKOfflineMap();
                        offlineMap.init(mapController, new MKOfflineMapListener() {
                            @Override
                            public void onGetOfflineMapState(int type, int state) {
                            }
                        });
                    }

                    // The progress dialog, the 2-second location check, the city request and the
                    // 30-second timeout are all set up only when refreshNetworkState also reports
                    // a connection.
                    if (ConnectivityManager.refreshNetworkState()) {
                        showProgressDialog();
                        setProgressMessage(R.string.locatinon_progress);
                        // After 2000 ms a location state of -1 counts as failure. A timeout is
                        // queued, pending city and timeout messages are cleared, mapRequested is
                        // reset and a long toast explains the failure.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (LBSProxy.getInstance(getActivity()).getLocationState() == -1) {
                                    Message msg = new Message();
                                    msg.what = 3;
                                    handler.sendMessage(msg);

                                    if (locateThread != null && handler != null) {

                                        if (handler != null && handler.hasMessages(3)) {
                                            handler.removeMessages(3);
                                        }
                                    }

                                    if (handler != null && handler.hasMessages(2)) {
                                        handler.removeMessages(2);
                                    }
                                    mapRequested = false;
                                    dismissProgressDialog();

                                    Toast.makeText(getActivity(),
                                            getResources().getString(R.string.gps_analysis_failed),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }, 2000);

                        // The city comes back asynchronously. The callback stores it in cityName
                        // and posts what 2 with arg1 2 so that MessageHandler handles it on the
                        // main thread.
                        AddressResolver.getInstance(getActivity()).requestCity(
                                new AddressResolver.OfflineMapListener() {
                                    @Override
                                    public String onCityNameResolved(String sCityName) {
                                        cityName = sCityName;
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.arg1 = 2;
                                        msg.obj = cityName;
                                        handler.sendMessage(msg);
                                        return null;
                                    }

                                    @Override
                                    public String onGeoPointResolved(String geoP) {
                                        return null;
                                    }

                                });
                        // location timeout after 30 seconds
                        locateThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The thread only queues a what-3 message 30000 ms ahead. A city
                                // result that arrives first removes it in MessageHandler.
                                Message msg = new Message();
                                msg.what = 3;
                                handler.sendMessageDelayed(msg, 30000);
                            }
                        });
                        locateThread.start();
                    }

                    // Taken right after the requests are started and before any callback runs, so
                    // MessageHandler matches against this snapshot.
                    updateElements = offlineMap.getAllUpdateInfo();
                    if (updateElements == null) {
                        updateElements = new ArrayList<MKOLUpdateElement>();
                    }

                }

                break;
            // Each filter bar builds a popup from its own string array with the current index
            // preselected, and records in clickTypeIndex which bar opened it.
            case R.id.view_filter_distance:
                stringsName = getResources().getStringArray(R.array.aroud_disatance);
                title = "";
                clickTypeIndex = mClickType.BTN_DISTANCE.ordinal();
                defaultIndex = distanceIndex;
                filterPopup = new FilterPopup(getActivity(), stringsName, title, defaultIndex);
                filterPopup.setOnItemClickListener(filterItemClickListener);
                filterPopup.show(v);

                break;

            case R.id.view_filter_category:
                stringsName = getResources().getStringArray(R.array.aroud_category);
                title = "";
                clickTypeIndex = mClickType.BTN_CATEGORY.ordinal();
                defaultIndex = categoryIndex;
                filterPopup = new FilterPopup(getActivity(), stringsName, title, defaultIndex);
                filterPopup.setOnItemClickListener(filterItemClickListener);
                filterPopup.show(v);

                break;

            case R.id.view_filter_order:
                stringsName = getResources().getStringArray(R.array.aroud_order);
                title = "";
                clickTypeIndex = mClickType.BTN_ORDER.ordinal();
                defaultIndex = orderIndex;
                filterPopup = new FilterPopup(getActivity(), stringsName, title, defaultIndex);
                filterPopup.setOnItemClickListener(filterItemClickListener);
                filterPopup.show(v);

                break;
            // Refresh button: the backing list is replaced with an empty one and a search runs
            // with the current paging bounds. The existing adapter keeps its own list until a
            // result rebuilds it.
            case R.id.resh_btn:
                if (ConnectivityManager.updateNetworkState()) {
                    showProgressDialog();
                    dataList = null;
                    dataList = new ArrayList<DocsObj>();
                    if(dataList!=null && adapter!=null)
                    adapter.notifyDataSetChanged();
                    requestStores(online, startIndex, pageSize);
                }
                break;
        }

    }

    /**
     * Opens store detail for the tapped row, passing id and category in a Bundle. Offline, it only
     * shows a toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        if (!ConnectivityManager.refreshNetworkState()) {
            Toast.makeText(getActivity(),
                    getActivity().getString(R.string.no_internet_connection_msg),
                    Toast.LENGTH_SHORT).show();
        } else {
            // position is used directly as an index into dataList, so rows shown by the adapter
            // must match this list one to one.
            DocsObj store = dataList.get(position);
            if (store != null) {
                bundle.putString("store_bundle_id", store.getId());
                bundle.putString("store_bundle_category", store.getCategory());
            } else {
                // fall back to a default store
                bundle.putString("store_bundle_id", "6b7bc181-73c1-4e1a-85c5-efaebe486334");
                bundle.putString("store_bundle_category", "type oil");
            }
            getActivity().startActivity(IntentFactory.createStoreDetailIntent(getActivity(), bundle));
        }
    }

    /**
     * Releases the locator, the proxy registration, the resolver callback and the MapView before
     * the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (locator != null) {
            locator.destroy();
        }
        LBSRequestProxy.getInstance().unregister(this);
        // The resolver outlives this tab: a late city name must not reach it.
        AddressResolver.getInstance(getActivity()).setListener(null);
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Row tap in any filter popup: the old row is unhighlighted and the new one highlighted, the
     * matching index is stored, and a fresh first page is requested.
     */
    AdapterView.OnItemClickListener filterItemClickListener = new AdapterView.OnItemClickListener() {

        @SuppressLint("NewApi")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // getChildAt addresses visible child views, so the highlight follows visible
            // positions. Example: picking distance row 2 sets distanceIndex to 2, and
            // requestStores then parses entry 2 as the radius.
            if (clickTypeIndex == mClickType.BTN_DISTANCE.ordinal()) {

                parent.getChildAt(distanceIndex).setBackgroundColor(
                        getActivity().getResources().getColor(R.color.color_comm_white));
                distanceIndex = position;
                parent.getChildAt(position).setBackgroundColor(
                        getActivity().getResources().getColor(R.color.home_blue));

            } else if (clickTypeIndex == mClickType.BTN_CATEGORY.ordinal()) {

                parent.getChildAt(categoryIndex).setBackgroundColor(
                        getActivity().getResources().getColor(R.color.color_comm_white));
                categoryIndex = position;

                // The category branch highlights the tapped view directly instead of looking up
                // the child.
                view.setBackgroundColor(getActivity().getResources().getColor(R.color.home_blue));

            } else if (clickTypeIndex == mClickType.BTN_ORDER.ordinal()) {
                parent.getChildAt(orderIndex).setBackgroundColor(
                        getActivity().getResources().getColor(R.color.color_comm_white));
                orderIndex = position;
                parent.getChildAt(orderIndex).setBackgroundColor(
                        getActivity().getResources().getColor(R.color.home_blue));
            }

            filterPopup.dismiss();

            // Reset lbs 10
            startIndex = "0";
            // firstLoad false and newSearch true make the next result with rows go through the
            // clearing branch. With loadMode unchanged, the merge mode is whatever the last pull
            // gesture set.
            firstLoad = false;
            pageSize = "10";
            newSearch = true;

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // Without a network the indexes still change but no request is sent; the next search
            // uses them.
            if (ConnectivityManager.updateNetworkState()) {
                showProgressDialog();
                requestStores(online, startIndex, pageSize);
            }

        }
    };

    /**
     * Only the ordinal of the first constant is used, as the default categoryIndex.
     */
    public enum CategoryEnum {
        CAR_FIX, REFUEL
    }

    public enum OrderEnum {
        TYPE_NAME, TYPE_POSITION
    }

    /**
     * Only DIS_FIVE's ordinal is used, as the default distanceIndex.
     */
    public enum DistanceEnum {
        DIS_FIVE, DIS_THOUND, DIS_TWO
    }

    /**
     * Left empty: bean, store and failure results from the proxy are not handled here.
     */
    @Override
    public final void onSolrBeanLoaded(long id, SolrBean bean) {
        
    }

    @Override
    public final void onStoreLoaded(long id, Store store) {
        
    }

    @Override
    public final void onRequestFailed(long id) {
        
    }

}
