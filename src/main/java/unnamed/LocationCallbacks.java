package unnamed;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * The device's fixes for one map screen: while started, its location client's fixes go to the
 * listener.
 */
public final class LocationCallbacks implements BDLocationListener {
	public Listener listener;
	private final LocationClient client;

	public interface Listener {
		void onLocationChanged(BDLocation location);
	}

	public interface LocationListener {
		void onLocation(BDLocation location);
	}

	public LocationCallbacks(Context context) {
		client = new LocationClient(context.getApplicationContext());
		client.registerLocationListener(this);
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (listener != null) {
			listener.onLocationChanged(location);
		}
	}
}
