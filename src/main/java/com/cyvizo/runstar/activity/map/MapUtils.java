/*
 * Static helpers for the map screens: great-circle distance between coordinates, text formatting
 * of distances and byte sizes, and start-up of the Baidu navigation engine. initNavi first makes
 * sure an app folder exists on mounted external storage, which records that path in storageDir,
 * then points the navi SDK at it and hands the result to NaviInitHandler.
 */
package com.cyvizo.runstar.activity.map;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BaiduNaviManager;

import java.io.File;
import java.math.BigDecimal;

public class MapUtils {
	
    private static double EARTH_RADIUS = 6370693.5;  
    
    /**
     * Takes kilometres: below 1 km it prints metres, otherwise kilometres, both rounded half-up to
     * two places; 0.5 gives "500.00m" and 1.2345 gives "1.23km".
     */
    public static String formatDistance(double distance) {
        if (distance * 1000 < 1000) {
            return new BigDecimal(Double.toString(distance * 1000)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "m";
        } else
            return new BigDecimal(Double.toString(distance)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "km";
    }
    
    /** 
     * 转化为弧度(rad)  
     * */  
    private static double toRadians(double degree) {  
        return (degree * Math.PI) / 180.d;  
    }  
  
  
    /**
     * Haversine formula on a sphere of radius EARTH_RADIUS in metres, so the result is in metres,
     * rounded to four decimals; identical points give 0.0.
     */
    public static double calcDistance(double lat1, double lng1, double lat2, double lng2) {  
        double radLat1 = toRadians(lat1);  
        double radLat2 = toRadians(lat2);  
        double a = radLat1 - radLat2;  
        double b = toRadians(lng1) - toRadians(lng2);  
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));  
        s = s * EARTH_RADIUS;  
        s = Math.round(s * 10000) / 10000.0;  
        return s;  
    }

    /**
     * 计算两个点的直线距离
     * @param locFrom
     * @param locTo
     * @return
     */
    public static double calcDistance(LatLng locFrom, LatLng locTo) {
        return MapUtils.calcDistance(locFrom.latitude, locFrom.longitude, locTo.latitude, locTo.longitude);
    }

	public static String formatSize(int size) {
		// Takes bytes: below 1 MiB it prints whole kilobytes, truncated, so 5000 gives "4K";
		// otherwise megabytes to one decimal, so 1572864 gives "1.5M".
		return (size < 1024 * 1024) ? String.format("%dK", size / 1024) : String.format("%.1fM", size / (1024 * 1024.0));
	}
	
	static String storageDir;
	static String appDirName = "com.cyvizo.runstar";
	/**
	 * Sets storageDir as a side effect, which initNavi reads right after; returns false when
	 * storage is not mounted or creating the folder throws.
	 */
	private static boolean ensureStorageDir() {
		boolean success = false;
        storageDir = getExternalStorage();
        if (storageDir != null) {
            File dir = new File(storageDir, appDirName);
            if (!dir.exists()) {
                try {
                    dir.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                    return success;
                }
            }
            success = true;
        }
        return success;
    }
	
    private static String getExternalStorage() {
        boolean sdCardExist = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        return sdCardExist ? Environment.getExternalStorageDirectory().toString() : null;
    }
	
    public interface InitCallback {
        //初始化成功之后的回调函数
        public void onInitSuccess();
    }
    /**
     * 百度导航初始化
     */
    public static void initNavi(Context context, InitCallback callback) {
        // Without a storage folder the user sees a toast and the callback is never invoked.
        if (!ensureStorageDir()) {
            Toast.makeText(context, "导航初始化失败----", Toast.LENGTH_SHORT).show();
            return;
        }
        BaiduNaviManager.getInstance().setNativeLibraryPath(storageDir + "/BaiduNaviSDK_SO");
        // The context is cast to Activity, so callers must pass an activity.
        BaiduNaviManager.getInstance().init((Activity)context, storageDir, appDirName, new NaviInitHandler(callback, context), null);

    }


}
