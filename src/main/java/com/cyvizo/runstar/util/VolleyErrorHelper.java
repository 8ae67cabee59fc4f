/*
 * Maps a Volley error to a fixed user message by testing its type in order; any type not matched
 * gets the generic retry message.
 */
package com.cyvizo.runstar.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Turns a failed request into the text shown to the user.
 */
public class VolleyErrorHelper {

	public String getErrorMessage(VolleyError error) {
		if (error instanceof TimeoutError) {
			return "网络请求超时，请稍后重试";
		}
		if (error instanceof NoConnectionError || error instanceof NetworkError) {
			return "网络连接失败，请检查网络";
		}
		if (error instanceof AuthFailureError) {
			return "身份验证失败，请重新登录";
		}
		if (error instanceof ServerError) {
			// A ServerError without a response shows status 0; a reply with status 503 yields the
			// message with (503).
			int status = error.networkResponse != null ? error.networkResponse.statusCode : 0;
			return "服务器错误(" + status + ")";
		}
		if (error instanceof ParseError) {
			return "数据解析错误";
		}
		return "请求失败，请稍后重试";
	}
}
