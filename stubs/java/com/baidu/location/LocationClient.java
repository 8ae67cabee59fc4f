// Stand-in for the Baidu location SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's LocationClient: start() takes the newest last known
 * position of Android's LocationManager and, when the option asks for it, the address of that
 * position from android.location.Geocoder (the city code from the offline map stand-in's city
 * list), off the main thread; it then calls the listeners once on the main thread, with null when
 * the device knows no position.
 */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		final boolean needAddress = option.needAddress;
		new Thread("LocationClient") {
			@Override
			public void run() {
				final BDLocation location = locate(needAddress);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!started) {
							return;
						}
						for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
							listener.onReceiveLocation(location);
						}
					}
				});
			}
		}.start();
	}

	/** Results found after stop() are dropped. */
	public void stop() {
		started = false;
	}

	private BDLocation locate(boolean needAddress) {
		Location fix = lastKnownLocation();
		if (fix == null) {
			return null;
		}
		BDLocation location = new BDLocation();
		location.latitude = fix.getLatitude();
		location.longitude = fix.getLongitude();
		location.radius = fix.getAccuracy();
		if (needAddress) {
			fillAddress(location);
		}
		return location;
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (best == null || fix.getTime() > best.getTime())) {
					best = fix;
				}
			}
		} catch (SecurityException e) {
			// no location permission: no position
			return null;
		}
		return best;
	}

	private void fillAddress(BDLocation location) {
		if (!Geocoder.isPresent()) {
			return;
		}
		List<Address> addresses;
		try {
			addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.latitude, location.longitude, 1);
		} catch (Exception e) {
			// no geocoding service reached: the position comes without an address
			return;
		}
		if (addresses == null || addresses.isEmpty()) {
			return;
		}
		Address address = addresses.get(0);
		location.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
		location.province = address.getAdminArea();
		location.city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
		location.district = address.getSubLocality();
		location.street = address.getThoroughfare();
		location.streetNumber = address.getSubThoroughfare();
		if (location.city != null) {
			ArrayList<MKOLSearchRecord> cities = new MKOfflineMap().searchCity(location.city);
			if (!cities.isEmpty()) {
				location.cityCode = String.valueOf(cities.get(0).cityID);
			}
		}
	}
}
