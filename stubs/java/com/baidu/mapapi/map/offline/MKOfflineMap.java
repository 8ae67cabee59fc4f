// Stand-in for the Baidu offline map SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu map SDK's MKOfflineMap. No map data can be fetched here, so a "download"
 * only moves a record's progress on in steps on the main thread, telling the listener of each
 * step; the records are kept in memory for the process. The cities are a small list held here,
 * with the SDK's city ids, which are also the city codes of the location stand-in, the app's city
 * database (res/raw/city.s3db) and the backend stand-in's areas.
 */
public class MKOfflineMap {

	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_NEW_OFFLINE = 6;

	/** id, name, packed size in bytes, centre latitude and longitude. */
	private static final Object[][] CITIES = {
			{ 131, "北京市", 93000000, 39.915, 116.404 },
			{ 289, "上海市", 80000000, 31.231, 121.473 },
			{ 257, "广州市", 62000000, 23.129, 113.264 },
			{ 340, "深圳市", 48000000, 22.543, 114.058 },
			{ 179, "杭州市", 51000000, 30.274, 120.155 },
			{ 315, "南京市", 45000000, 32.060, 118.797 },
			{ 317, "无锡市", 30000000, 31.491, 120.312 },
			{ 75, "成都市", 58000000, 30.573, 104.066 },
			{ 218, "武汉市", 47000000, 30.593, 114.305 },
			{ 233, "西安市", 39000000, 34.341, 108.940 },
			{ 132, "重庆市", 66000000, 29.563, 106.551 },
			{ 332, "天津市", 42000000, 39.084, 117.201 },
	};

	private static final int STEP = 10;
	private static final long STEP_MILLIS = 300;

	private final Map<Integer, MKOLUpdateElement> records = new LinkedHashMap<Integer, MKOLUpdateElement>();
	private final Map<Integer, Runnable> downloading = new LinkedHashMap<Integer, Runnable>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKOfflineMapListener listener;

	public MKOfflineMap() {
	}

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	/** Lets go of the listener; the records and running downloads stay, and init may be called again. */
	public void destroy() {
		listener = null;
	}

	/** Cities whose name holds the text or is held in it ("北京" and "北京市" both find 北京市). */
	public ArrayList<MKOLSearchRecord> searchCity(String text) {
		ArrayList<MKOLSearchRecord> found = new ArrayList<MKOLSearchRecord>();
		String key = text == null ? "" : text.trim();
		if (key.length() == 0) {
			return found;
		}
		for (Object[] city : CITIES) {
			String name = (String) city[1];
			String shortName = name.substring(0, name.length() - 1);
			if (name.contains(key) || key.contains(shortName)) {
				MKOLSearchRecord record = new MKOLSearchRecord();
				record.cityID = (Integer) city[0];
				record.cityName = name;
				record.size = (Integer) city[2];
				found.add(record);
			}
		}
		return found;
	}

	/** All download records, or null when there is none. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		return records.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(records.values());
	}

	public MKOLUpdateElement getUpdateInfo(int cityId) {
		return records.get(cityId);
	}

	/** Starts or resumes a city's download; false for an unknown city or one already downloading. */
	public boolean start(int cityId) {
		Object[] city = city(cityId);
		if (city == null || downloading.containsKey(cityId)) {
			return false;
		}
		MKOLUpdateElement element = records.get(cityId);
		if (element == null) {
			element = new MKOLUpdateElement();
			element.cityID = cityId;
			element.cityName = (String) city[1];
			element.geoPt = new LatLng((Double) city[3], (Double) city[4]);
			records.put(cityId, element);
			notifyListener(TYPE_NEW_OFFLINE, cityId);
		}
		if (element.ratio < 100) {
			Runnable step = new DownloadStep(element);
			downloading.put(cityId, step);
			handler.postDelayed(step, STEP_MILLIS);
		}
		return true;
	}

	public boolean pause(int cityId) {
		Runnable step = downloading.remove(cityId);
		if (step == null) {
			return false;
		}
		handler.removeCallbacks(step);
		return true;
	}

	public boolean remove(int cityId) {
		pause(cityId);
		return records.remove(cityId) != null;
	}

	private static Object[] city(int cityId) {
		for (Object[] city : CITIES) {
			if ((Integer) city[0] == cityId) {
				return city;
			}
		}
		return null;
	}

	private void notifyListener(int type, int state) {
		if (listener != null) {
			listener.onGetOfflineMapState(type, state);
		}
	}

	private final class DownloadStep implements Runnable {
		private final MKOLUpdateElement element;

		DownloadStep(MKOLUpdateElement element) {
			this.element = element;
		}

		@Override
		public void run() {
			if (downloading.get(element.cityID) != this) {
				return;
			}
			element.ratio = Math.min(100, element.ratio + STEP);
			if (element.ratio < 100) {
				handler.postDelayed(this, STEP_MILLIS);
			} else {
				downloading.remove(element.cityID);
			}
			notifyListener(TYPE_DOWNLOAD_UPDATE, element.cityID);
		}
	}
}
