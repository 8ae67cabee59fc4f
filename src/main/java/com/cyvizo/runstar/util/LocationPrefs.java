/*
 * Stores the user's last location (province, city, district, street, address, location string,
 * city code and radius), background image paths, a favourite code and label, and a first-run flag,
 * all in the app-private "pref_l" preferences file. Each setter goes through putString, putFloat
 * or putBoolean, which commit at once, and each getter reads back through getString, getFloat or
 * the flag read in isFirstIn. Missing values come back as "", 0.0 or, for the first-run flag,
 * true. getBgUrls and getAddressSummary build derived values from several stored keys.
 */
package com.cyvizo.runstar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

public class LocationPrefs {
	private final static String logTag = LocationPrefs.class.getName();
	private String prefName = null;
	private Context context = null;

	public LocationPrefs(Context ctx) {
		this.context = ctx;
		getPrefs("pref_l");
	}

	/**
	 * 获得SharedPreferences
	 * 
	 * @return SharedPreferences
	 */
	public SharedPreferences getPrefs(String prefName) {
		// MODE_PRIVATE limits the file to this app, and Android keeps one instance per file name,
		// so repeated calls with the same name share one object.
		return context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
	}

	/**
	 * 从SharedPreferences中获得一个String值
	 * 
	 * @param key
	 * @return
	 */
	public String getString(String prefName, String key) {
		SharedPreferences prefs = getPrefs(prefName);
		// Missing keys read as "" here and as 0.0 in getFloat.
		return prefs.getString(key, "");
	}
	
	/**
	 * 从SharedPreferences中获得一个float值
	 * 
	 * @param key
	 * @return
	 */
	public float getFloat(String prefName, String key) {
		SharedPreferences prefs = getPrefs(prefName);
		return prefs.getFloat(key, 0.0F);
	}

	/**
	 * 将String保存到SharedPreferences中
	 * 
	 * @param key
	 * @param s
	 */
	public void putString(String prefName, String key, String s) {
		SharedPreferences prefs = getPrefs(prefName);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, s);
		// commit writes to disk on the calling thread before returning, so each put call blocks
		// until the value is saved; putFloat and putBoolean work the same way.
		editor.commit();
	}
	/**
	 * 将float保存到SharedPreferences中
	 * 
	 * @param key
	 * @param s
	 */
	public void putFloat(String prefName, String key, float s) {
		SharedPreferences prefs = getPrefs(prefName);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(key, s);
		editor.commit();
	}

	/**
	 * 将boolean值保存到SharedPreferences中
	 * 
	 * @param key
	 * @param b
	 */
	public void putBoolean(String prefName, String key, boolean b) {
		SharedPreferences prefs = getPrefs(prefName);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, b);
		editor.commit();
	}
	
	public void setNotFirstIn() {
		putBoolean("pref_l", "runstar_firstIn", false);
	}
	
	/**
	 * Reads true until setNotFirstIn has stored false, so a fresh install or cleared app data
	 * counts as a first entry.
	 */
	public boolean isFirstIn() {
		SharedPreferences prefs = getPrefs("pref_l");
		return prefs.getBoolean("runstar_firstIn", true);
	}
	
	/**
	 * 保存市
	 */
	public void setCity(String city) {
		putString("pref_l", "city",
				city);
	}
	
	/**
	 * 保存省
	 */
	public void setProvince(String p) {
		putString("pref_l", "province",
				p);
	}
	
	public void setRadius(float radius) {
		putFloat("pref_l", "radius",
				radius);
	}
	
	public void setAddress(String address) {
		putString("pref_l", "address",
				address);
	}
	
	public void setStreet(String s) {
		putString("pref_l", "street",
				s);
	}
	
	public void setDistrict(String s) {
		putString("pref_l", "district",
				s);
	}
	
	public void setBgUrl(String s) {
		putString("pref_l", "bg_url",
				s);
	}
	
	public ArrayList<String> getBgUrls() {
		ArrayList<String> urls = new ArrayList<String>();
		String tmp = getBgUrlString();
		if (TextUtils.isEmpty(tmp)) {
			urls.add("drawable://R.drawable.bg_my_header");
		} else {
			String[] paths = tmp.split(";");
			for (int i = 0; i < paths.length; i++ ) {
				if (TextUtils.isEmpty(paths[i])) {
					continue;
				}
				LogUtil.logError(logTag, paths[i]);
				urls.add("file:///" + paths[i]);
			}
		}
		return urls;
	}
	
	private String getBgUrlString() {
		return getString(
				"pref_l", "bg_url");
	}
	
	public void setFavDiscCode(String s) {
		putString("pref_l", "fav_disc_code",
				s);
	}
	
	public String getFavDiscCode() {
		return getString(
				"pref_l", "fav_disc_code");
	}
	
	public void setFavDiscString(String s) {
		putString("pref_l", "fav_disc_string",s);
	}
	
	public String getFavDiscString() {
		return getString(
				"pref_l", "fav_disc_string");
	}
	
	public void setCityCode(String code) {
		putString("pref_l", "cityCode",
				code);
	}
	
	public void setLocation(String s) {
		putString("pref_l", "location",
				s);
	}
	
	/**
	 * Returns 0.0 when no radius has been saved.
	 */
	public float getRadius() {
		return getFloat(
				"pref_l", "radius");
	}
	
	/**
	 * 省
	 * @return
	 */
	public String getProvince() {
		return getString(
				"pref_l", "province");
	}
	
	/**
	 * 地址全拼
	 * @return
	 */
	public String getAddressSummary() {
		// Joins province, city, district and street with commas in that order and leaves out the
		// address key. Unsaved parts read as "", so a saved city of Hangzhou alone gives
		// ",Hangzhou,,".
		StringBuffer sb = new StringBuffer();
		sb.append(getProvince()).append(",");
		sb.append(getCity()).append(",");
		sb.append(getDistrict()).append(",");
		sb.append(getStreet());
		return sb.toString();
	}
	
	/**
	 * 位置
	 * @return
	 */
	public String getLocation() {
		return getString(
				"pref_l", "location");
	}
	
	/**
	 * 城市代码
	 * @return
	 */
	public String getCityCode() {
		return getString(
				"pref_l", "cityCode");
	}
	
	/**
	 * 详细地址
	 * @return
	 */
	public String getAddress() {
		return getString(
				"pref_l", "address");
	}
	
	/**
	 * 街道
	 * @return
	 */
	public String getStreet() {
		return getString(
				"pref_l", "street");
	}
	
	/**
	 * 市
	 * @return
	 */
	public String getCity() {
		return getString(
				"pref_l", "city");
	}
	
	public String getDistrict() {
		return getString(
				"pref_l", "district");
	}
}
