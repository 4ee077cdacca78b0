package unnamed;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norrilor.kypay.KYApplication;

/**
 * Finds the city the device is in: the next fix of the location client, with its address, gives
 * the city (null when unknown), kept in currentCity and in the preference pref_local_city_name
 * for when the device is offline. The listener hears the fix's address and the city. Without a
 * fix it hears nothing.
 */
public final class AddressResolver implements BDLocationListener {
	public static String currentCity;
	private static AddressResolver instance;
	private final LocationClient client;
	private OfflineMapListener listener;

	/** Each screen implements the names it uses; the others do nothing. */
	public interface OfflineMapListener {
		default String onAddress(String address) {
			return null;
		}

		default String onCityName(String cityName) {
			return null;
		}

		default String onGeoPointResolved(String geoPoint) {
			return null;
		}

		default String onCityNameResolved(String cityName) {
			return null;
		}
	}

	private AddressResolver(Context context) {
		client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		client.registerLocationListener(this);
	}

	public static synchronized AddressResolver getInstance(Context context) {
		if (instance == null) {
			instance = new AddressResolver(context.getApplicationContext());
		}
		return instance;
	}

	/** Resolves the city for this listener; null stops resolving. */
	public void setListener(OfflineMapListener listener) {
		this.listener = listener;
		client.stop();
		if (listener != null) {
			client.start();
		}
	}

	public void requestCity(OfflineMapListener listener) {
		setListener(listener);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		client.stop();
		currentCity = location.getCity();
		KYApplication.getInstance().getPreferences().edit().putString("pref_local_city_name", currentCity).commit();
		if (listener != null) {
			listener.onAddress(location.getAddress().address);
			listener.onGeoPointResolved(location.getLatitude() + "," + location.getLongitude());
			listener.onCityName(currentCity);
			listener.onCityNameResolved(currentCity);
		}
	}
}
