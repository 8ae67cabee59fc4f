/*
 * Provides helpers for the server's JSON replies. isOneOrEmpty decides whether an error code means
 * success, and Base carries a reply's action name and data object, with the errorcode, errormsg
 * and data key names kept as shared static fields.
 */
package com.cyvizo.runstar.util;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 解析服务端发送的json数据
 */
public class ParseData {
	/**
	 * 判断是否返回正确数据
	 * 
	 * @return ERRORCODE为1或为空时表示正确
	 */
	public static boolean isOneOrEmpty(String code) {
		// TextUtils.isEmpty is true for null as well as "", so a missing code counts as success;
		// any other value, such as "0", does not.
		return TextUtils.equals(code, "1") || TextUtils.isEmpty(code);
	}

	public static class Base implements Serializable {
		private static final long serialVersionUID = 1L;
		public static String RP_CODE = "errorcode";// 返回代码
		public static String RP_INFO = "errormsg";// 返回说明
		public static String RP_DATA = "data";
		public String actionName = "";
		public JSONObject data = null;

		public String getActionName() {
			return actionName;
		}

		public void setActionName(String actionName) {
			this.actionName = actionName;
		}

		public JSONObject getData() {
			return data;
		}

		public void setData(JSONObject data) {
			this.data = data;
		}

	}
}
