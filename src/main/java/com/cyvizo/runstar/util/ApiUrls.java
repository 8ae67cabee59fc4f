package com.cyvizo.runstar.util;

import android.content.Context;

import com.cyvizo.runstar.R;

/**
 * Addresses of the backend requests, one per request code, and the access key ("secret") every
 * request sends.
 */
public class ApiUrls {
	/** The access key of the app, from the setting api_access_key; set by init. */
	public static String accessKey = "";
	/** The map service's place search, from the setting PLACE_SEARCH_URL; set by init. */
	public static String placeSearchUrl = "";

	/**
	 * Reads the access key; runs with the server settings (ServerConfig.init).
	 */
	public static void init(Context context) {
		accessKey = context.getResources().getString(R.string.api_access_key);
		placeSearchUrl = context.getResources().getString(R.string.PLACE_SEARCH_URL);
	}

	/**
	 * Address of a request: the server's project URL and the request code, e.g.
	 * http://127.0.0.1:8080/api/702.
	 */
	public static String getUrl(int requestCode) {
		return ServerConfig.getFullUrl() + requestCode;
	}
}
