// Stand-in for the Baidu location SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient: start() takes the newest last known
 * position of Android's LocationManager and, when the option asks for it, the province, city and
 * district of that position from a small place list held here (the city code is the offline map
 * stand-in's city id), off the main thread; it then calls the listeners once on the main thread,
 * with null when the device knows no position.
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

	/**
	 * The places this stand-in can name (Baidu's service names any): province, city (as the
	 * offline map stand-in names it, whose city id is the city code), district, district centre.
	 */
	private static final Object[][] PLACES = {
			{ "江苏省", "南京市", "玄武区", 32.0487, 118.7977 },
			{ "江苏省", "南京市", "秦淮区", 32.0340, 118.7945 },
			{ "江苏省", "南京市", "鼓楼区", 32.0663, 118.7696 },
			{ "江苏省", "南京市", "建邺区", 32.0036, 118.7318 },
			{ "江苏省", "南京市", "栖霞区", 32.0966, 118.9089 },
			{ "江苏省", "南京市", "雨花台区", 31.9917, 118.7792 },
			{ "江苏省", "南京市", "江宁区", 31.9531, 118.8400 },
			{ "江苏省", "南京市", "浦口区", 32.0588, 118.6276 },
			{ "江苏省", "无锡市", "梁溪区", 31.5662, 120.2966 },
			{ "江苏省", "无锡市", "滨湖区", 31.5275, 120.2835 },
			{ "江苏省", "无锡市", "新吴区", 31.5500, 120.3522 },
			{ "浙江省", "杭州市", "上城区", 30.2424, 120.1692 },
			{ "浙江省", "杭州市", "西湖区", 30.2596, 120.1300 },
			{ "浙江省", "杭州市", "拱墅区", 30.3195, 120.1419 },
			{ "北京市", "北京市", "东城区", 39.9288, 116.4163 },
			{ "上海市", "上海市", "黄浦区", 31.2316, 121.4846 },
			{ "广东省", "广州市", "越秀区", 23.1290, 113.2668 },
			{ "广东省", "深圳市", "福田区", 22.5410, 114.0550 },
			{ "四川省", "成都市", "锦江区", 30.6571, 104.0806 },
			{ "湖北省", "武汉市", "江岸区", 30.6000, 114.3090 },
			{ "陕西省", "西安市", "新城区", 34.2665, 108.9607 },
			{ "重庆市", "重庆市", "渝中区", 29.5530, 106.5690 },
			{ "天津市", "天津市", "和平区", 39.1172, 117.1950 },
	};

	/** Positions farther than this from every district centre of PLACES get no address. */
	private static final float MAX_METRES = 50000;

	/** The province, city and district of the place nearest to the position, with the city code. */
	private static void fillAddress(BDLocation location) {
		Object[] nearest = null;
		float best = MAX_METRES;
		float[] metres = new float[1];
		for (Object[] place : PLACES) {
			Location.distanceBetween(location.latitude, location.longitude, (Double) place[3], (Double) place[4], metres);
			if (metres[0] <= best) {
				best = metres[0];
				nearest = place;
			}
		}
		if (nearest == null) {
			return;
		}
		location.province = (String) nearest[0];
		location.city = (String) nearest[1];
		location.district = (String) nearest[2];
		location.addrStr = (location.province.equals(location.city) ? "" : location.province) + location.city + location.district;
		ArrayList<MKOLSearchRecord> cities = new MKOfflineMap().searchCity(location.city);
		if (!cities.isEmpty()) {
			location.cityCode = String.valueOf(cities.get(0).cityID);
		}
	}
}
