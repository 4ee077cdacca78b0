package unnamed;

import android.content.Context;

import com.baidu.location.LocationClient;

/**
 * The other version's hold on the location client (the map SDK's, a stand-in here): one per
 * process, stopped when the network goes.
 */
public final class BaiduLocationHelper {
	private static BaiduLocationHelper instance;
	private final LocationClient client;

	private BaiduLocationHelper(Context context) {
		client = new LocationClient(context.getApplicationContext());
	}

	public static synchronized BaiduLocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BaiduLocationHelper(context);
		}
		return instance;
	}

	public void stop() {
		client.stop();
	}
}
