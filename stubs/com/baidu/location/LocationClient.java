/*
 * Stand-in for the location SDK's client. The position is a device and cannot be had here: once
 * started, the client reports the position that DevicePosition gives (the kypay.location setting)
 * on the main thread, and again every scan span while it runs; none while the device has no fix.
 * The address comes only when the options ask for it.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (DevicePosition.hasFix()) {
				double[] position = DevicePosition.get();
				String address = option.needAddress ? DevicePosition.addressOf(position[0], position[1]) : null;
				BDLocation location = new BDLocation(position[0], position[1], address);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
			if (option.scanSpan >= 1000) {
				mainHandler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			mainHandler.post(report);
		}
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacks(report);
	}
}
