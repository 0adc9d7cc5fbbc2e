/*
 * Stand-in for the Baidu location SDK's client, which no registry serves: requestLocation hands
 * the registered listener Android's last known network location as a network fix, and nothing
 * when none is known.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationClient {
	private final Context context;
	private BDLocationListener listener;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	/**
	 * Options are ignored in this stub, unlike the Baidu client, which applies them.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (!started || listener == null) {
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			listener.onReceiveLocation(new BDLocation(BDLocation.TypeNetWorkLocation,
					location.getLatitude(), location.getLongitude()));
		}
	}
}
