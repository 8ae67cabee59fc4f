/*
 * Wraps a Baidu LocationClient to find the device's position and current city, and offers an
 * offline-map download for that city. start() builds a fresh client with a
 * BaiduLocationListenerImpl. On the first fix that listener calls saveLocation and stop(), and it
 * passes each fix or failure to the LocationCallback set through setCallback.
 * promptOfflineMapDownload relies on the city code and name that saveLocation stored in
 * LocationPrefs.
 */
package com.cyvizo.runstar.service;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.cyvizo.runstar.activity.map.OfflineMapHelper;
import com.cyvizo.runstar.util.LocationPrefs;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.view.dialog.ConfirmDialog;

/**
 * 获取百度位置服务的封装类
 * 
 */
public class LocationHelper implements MKOfflineMapListener {
	private static final String TAG = LocationHelper.class.getName();
	private LocationClient locationClient = null;
	LocationCallback callback;
	Context context;
	LocationPrefs storage;
	/**
	 * True from construction until the listener handles the first fix, which is the only fix
	 * written to storage.
	 */
	boolean firstFix = true;

	public LocationHelper(Context context) {
		this.context = context;
		storage = new LocationPrefs(context);
	}

	/**
	 * 通知定位失败。
	 */
	final void notifyFailure() {
		if (callback != null) {
			callback.onLocationFailed();
		}
	}

	public void start() {
		// Any earlier client is stopped before it is replaced, so two clients do not keep
		// reporting.
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(context);

		try {
			BaiduLocationListenerImpl locationListener = new BaiduLocationListenerImpl(LocationHelper.this);
			locationClient.registerLocationListener(locationListener);
		} catch (Exception e) {
			notifyFailure();
		}

		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式,精度高
		locationClient.setLocOption(option);
		locationClient.start();
	}

	public void stop() {
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	void saveLocation(BDLocation bdLocation) {
		LogUtil.logError(TAG, "--------------------------------------" + bdLocation.getStreetNumber());
		String cityCode = bdLocation.getCityCode();
		String address = bdLocation.getAddrStr();
		String province = bdLocation.getProvince();
		String street = bdLocation.getStreet();
		storage.setCity(bdLocation.getCity());
		storage.setAddress(address);
		storage.setCityCode(cityCode);
		storage.setProvince(province);
		storage.setStreet(street);
		storage.setDistrict(bdLocation.getDistrict());
		storage.setRadius(bdLocation.getRadius());
		// Stored as one latitude,longitude string, e.g. 39.9 and 116.4 become 39.9,116.4.
		storage.setLocation(bdLocation.getLatitude() + "," + bdLocation.getLongitude());
		LogUtil.logError(TAG, "BDLocation saveInfo-->" + bdLocation.getCity());
		LogUtil.logError(TAG, "BDLocation saveInfo-->" + bdLocation.getDistrict());
		LogUtil.logError(TAG, "BDLocation saveInfo-->" + address);
		LogUtil.logError(TAG, "BDLocation saveInfo-->" + bdLocation.getLatitude() + "," + bdLocation.getLongitude());
		LogUtil.logError(TAG, "bdLocation saveInfo-->" + bdLocation.getCityCode());
	}

	public void promptOfflineMapDownload() {
		String cityId = storage.getCityCode();
		String cityName = storage.getCity();
		// Nothing happens until saveLocation has stored both a city code and a city name.
		if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
			OfflineMapHelper helper = OfflineMapHelper.getInstance(context);
			// Registers this helper as the offline-map listener; onGetOfflineMapState ignores its
			// events.
			helper.init(this);
			if (!helper.isCityDownloaded(cityId)) {
				ConfirmDialog dlg = new ConfirmDialog(context);
				// Confirming opens the offline-map manager through OfflineMapPromptListener, which
				// casts context to Activity, so this helper must be built with an Activity.
				dlg.setButtonMode(3).setNegativeText("下次再说").setPositiveText("确定").setTitleText("");
				dlg.setMessageText("您是否要下载, " + cityName + " 离线地图？");
				dlg.setCancelable(false);
				dlg.setConfirmListener(new OfflineMapPromptListener(this, cityId, cityName));
				dlg.show();
			}
		}
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
	}

	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	public static interface LocationCallback {
		void onLocationReceived(BDLocation bdLocation);

		void onLocationFailed();
	}
}
