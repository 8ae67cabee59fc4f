package com.cyvizo.runstar.util;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.cyvizo.runstar.bean.CommonData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Checks and parsing of the app's data (phone numbers, e-mail, coordinates) and the local cache
 * of downloaded lists.
 */
public class DataUtils {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** Separators between the numbers of a phone list. */
	private static final String PHONE_SEPARATORS = "[,，;；、/\\s]+";

	/**
	 * A mainland mobile number: 11 digits starting with 13 to 19.
	 */
	public static boolean isMobileNumber(String text) {
		return text != null && MOBILE.matcher(text.trim()).matches();
	}

	public static boolean isValidEmail(String text) {
		return text != null && EMAIL.matcher(text.trim()).matches();
	}

	/**
	 * A mobile number with its middle four digits hidden: 138****5678. Other text is shown as
	 * it is.
	 */
	public static String maskPhoneNumber(String phone) {
		if (phone == null) {
			return "";
		}
		if (isMobileNumber(phone)) {
			String p = phone.trim();
			return p.substring(0, 3) + "****" + p.substring(7);
		}
		return phone;
	}

	/**
	 * "lat,lng" as a point; null when the text is no such pair.
	 */
	public static LatLng parseLatLngOrDefault(String text) {
		double[] pair = parsePair(text);
		return pair == null ? null : new LatLng(pair[0], pair[1]);
	}

	/**
	 * "lng,lat" as a point; null when the text is no such pair.
	 */
	public static LatLng parseReversedLatLng(String text) {
		double[] pair = parsePair(text);
		return pair == null ? null : new LatLng(pair[1], pair[0]);
	}

	/**
	 * "lat,lng" as its two texts: key = latitude, value = longitude (empty when missing).
	 */
	public static CommonData parseCommonData(String text) {
		String[] parts = text == null ? new String[0] : text.split(",");
		return new CommonData(parts.length > 0 ? parts[0].trim() : "",
				parts.length > 1 ? parts[1].trim() : "");
	}

	/**
	 * The numbers of a phone list ("0571-1234567,13800000000"), each with its position (1, 2,
	 * ...) as key and the number as value; null when the list holds no number.
	 */
	public static ArrayList<CommonData> parseCommonDataList(String phones) {
		if (phones == null) {
			return null;
		}
		ArrayList<CommonData> list = new ArrayList<CommonData>();
		for (String part : phones.split(PHONE_SEPARATORS)) {
			if (part.matches("[+\\d][\\d-]*\\d")) {
				list.add(new CommonData(String.valueOf(list.size() + 1), part));
			}
		}
		return list.isEmpty() ? null : list;
	}

	private static double[] parsePair(String text) {
		if (text == null) {
			return null;
		}
		String[] parts = text.split(",");
		if (parts.length != 2) {
			return null;
		}
		try {
			return new double[] { Double.parseDouble(parts[0].trim()),
					Double.parseDouble(parts[1].trim()) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Keeps a list in the app's files under a key.
	 */
	public static void saveObjectList(Context context, String key, ArrayList<?> list) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(cacheFile(context, key)));
			try {
				out.writeObject(list);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("DataUtils", "saveObjectList " + key, e);
		}
	}

	/**
	 * The list kept under a key, or null when there is none.
	 */
	public static Object readObjectList(Context context, String key) {
		File file = cacheFile(context, key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("DataUtils", "readObjectList " + key, e);
			return null;
		}
	}

	private static File cacheFile(Context context, String key) {
		return new File(context.getFilesDir(), key + ".list");
	}
}
