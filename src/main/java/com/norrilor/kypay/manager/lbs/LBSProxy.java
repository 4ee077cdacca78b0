package com.norrilor.kypay.manager.lbs;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.SolrBean;
import com.norrilor.kypay.persistance.bean.Store;

import org.joda.time.LocalDateTime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BaseManager;
import unnamed.CscValidator;
import unnamed.ReadStoreRequest;
import unnamed.RequestManager;
import unnamed.RequestResult;
import unnamed.StoreQuery;
import unnamed.UploadRequest;

/**
 * The other version's hold on the map SDK (a stand-in here), one per process: its map engine, the
 * device's location client and the last fix it reported, and the store requests that need them,
 * run on the request bus: a search around the device or a point of the map (GET_STORES_SOLAR),
 * whose stores LBSRequestProxy keeps, and a store's details (GET_STORE_DETAILS).
 */
public final class LBSProxy extends BaseManager {
	private static LBSProxy instance;
	private final LocationClient client;
	private final MapHolder mapHolder;
	private final Map<Long, UploadRequest> pending = new ConcurrentHashMap<Long, UploadRequest>();
	private volatile BDLocation location;

	/** The map engine, under the names the screens use for it. */
	public static final class MapHolder {
		public final BMapManager mapManager;
		public final BMapManager manager;

		MapHolder(Context context) {
			mapManager = new BMapManager(context);
			manager = mapManager;
		}

		public void start() {
			mapManager.start();
		}

		public void init() {
			mapManager.start();
		}
	}

	private LBSProxy(Context context) {
		client = new LocationClient(context);
		mapHolder = new MapHolder(context);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation fix) {
				location = fix;
			}
		});
	}

	public static synchronized LBSProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LBSProxy(context.getApplicationContext());
		}
		return instance;
	}

	public static LBSProxy create(Context context) {
		return getInstance(context);
	}

	public static LBSProxy init(Context context) {
		return getInstance(context);
	}

	public void start() {
		client.start();
	}

	public void resume() {
		client.start();
	}

	public void stop() {
		client.stop();
	}

	public void pause() {
		client.stop();
	}

	/** Stops the location client and the map engine, and forgets the last fix. */
	public void destroy() {
		client.stop();
		mapHolder.mapManager.stop();
		location = null;
	}

	public void release() {
		destroy();
	}

	public MapHolder getMapEngine() {
		return mapHolder;
	}

	public MapHolder getMapHolder() {
		return mapHolder;
	}

	public MapHolder getMapManagerHolder() {
		return mapHolder;
	}

	public BMapManager getMapManager() {
		return mapHolder.mapManager;
	}

	public void initMapManager() {
		mapHolder.init();
	}

	/** The device's last fix, or null before the first. */
	public BDLocation getLocation() {
		return location;
	}

	public BDLocation getLastLocation() {
		return location;
	}

	/** -1 while the device has no fix, else 0. */
	public int getLocationState() {
		return location == null ? -1 : 0;
	}

	public long sendRequest(StoreQuery query, String type, String latLon) {
		return submitSearch(query, type, latLon);
	}

	/**
	 * Sends the search around latLon ("latitude,longitude", a point of the map), or around the
	 * device when latLon is empty (TYPE_OF_GET_GPS). Returns its request id, or -1 (its callback
	 * told of the failure) when there is no point to search around: the device has no fix.
	 */
	public long submitSearch(StoreQuery query, String type, String latLon) {
		BDLocation device = location;
		String here = device == null ? null : device.getLatitude() + "," + device.getLongitude();
		String centre = TextUtils.isEmpty(latLon) ? here : latLon;
		if (centre == null) {
			query.callback.onResult(false, null);
			return -1;
		}
		return submit(query.around(centre, here == null ? centre : here));
	}

	public long sendRequest(ReadStoreRequest request) {
		return submit(request);
	}

	private long submit(UploadRequest request) {
		pending.put(request.getRequestId(), request);
		RequestManager.getInstance().submitRequest(request);
		return request.getRequestId();
	}

	@Override
	protected void registerRequestListeners() {
		RequestManager.getInstance().registerListener(this, RequestType.GET_STORES_SOLAR);
		RequestManager.getInstance().registerListener(this, RequestType.GET_STORE_DETAILS);
	}

	@Override
	protected void onRequestSuccess(RequestResult result) {
		UploadRequest request = pending.remove(result.getRequestId());
		if (request instanceof StoreQuery) {
			SolrBean found = (SolrBean) result.response.data;
			LBSRequestProxy.getInstance().keep(found);
			KYApplication.getInstance().getPreferences().edit()
					.putString("lastLbsTimestamp", CscValidator.getFormatter().print(LocalDateTime.now())).commit();
			((StoreQuery) request).callback.onResult(true, found.getDocs());
		} else if (request instanceof ReadStoreRequest) {
			((ReadStoreRequest) request).callback.onResult(true, (Store) result.response.data);
		}
	}

	@Override
	protected void onRequestFailure(RequestResult result) {
		handleRequestError(result);
		UploadRequest request = pending.remove(result.getRequestId());
		if (request instanceof StoreQuery) {
			((StoreQuery) request).callback.onResult(false, null);
		} else if (request instanceof ReadStoreRequest) {
			((ReadStoreRequest) request).callback.onResult(false, null);
		}
	}
}
