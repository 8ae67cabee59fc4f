/*
 * Static helpers over org.json that read values with fallbacks instead of throwing. Missing keys,
 * the text "null" and conversion errors all map to empty strings, defaults, false or skipped
 * elements. removeAt deletes an array element in place through reflection on JSONArray's internal
 * list.
 */
package com.cyvizo.runstar.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static final String tag = JsonUtil.class.getName();

    public static void removeAt(JSONArray jsonArray, int index) {
        try {
            if (index >= 0) {
                // Relies on JSONArray declaring a List field named "values"; if it does not, the
                // exception is printed and the array stays unchanged.
                Field values = JSONArray.class.getDeclaredField("values");
                values.setAccessible(true);
                List<Object> valuesList = (List<Object>) values.get(jsonArray);
                // A negative or too-large index is ignored silently, so callers cannot tell
                // whether anything was removed.
                if (index < valuesList.size()) {
                    valuesList.remove(index);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取jsonObject指定key的值，如果没有，返回空字符串
     */
    public static String getStringOrEmpty(JSONObject json, String key) {
        String defaultStr = "";
        // Unlike getIntOrDefault and getBooleanOrFalse, this method accepts a null object and
        // returns "".
        if (json == null) {
            return defaultStr;
        }

        try {
            if (json.has(key)) {
                defaultStr = json.getString(key);
            } else {
                defaultStr = "";
            }

            // A value whose text is the four characters "null" is also turned into "", so callers
            // never see that word.
            if (defaultStr.equals("null") || defaultStr == null || defaultStr.equals(null)) {
                defaultStr = "";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return defaultStr;
    }

    /**
     * 获取json指定key的Int值。如果没有，返回value；解析出错返回0
     */
    public static int getIntOrDefault(JSONObject json, String key, int value) {
        try {
            // json must be non-null here. A missing key returns the caller's value, while a
            // present but non-numeric value returns 0, not the given default.
            if (json.has(key)) {
                value = json.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            value = 0;
        }
        return value;
    }

    public static boolean getBooleanOrFalse(JSONObject json, String key) {
        boolean defaultStr = false;
        try {
            // A missing key or a value that cannot be read as a boolean both give false; json must
            // be non-null.
            defaultStr = json.has(key) ? json.getBoolean(key) : false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultStr;
    }

    public static ArrayList<String> toStringList(JSONArray jsonArray) {
        ArrayList<String> list = new ArrayList<String>();
        // Null, empty or "[]" arrays return an empty list, never null.
        if (jsonArray != null && jsonArray.length() > 0 && !jsonArray.toString().equals("null") && !jsonArray.toString().equals("[]")) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // An element that fails to convert is skipped, so the list can be shorter than
                    // the array.
                    list.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

}
