/*
 * Holds the server address parts and the local directories as static fields, which init fills from
 * string resources and the app's cache locations; getBaseUrl and getFullUrl build URLs from them.
 * init must run before those methods or any reader of publicDir, because until then the strings
 * are empty. init also copies the icon.jpg asset into publicDir as touchsports_public.jpg, the
 * image ShareHelper shares.
 */
package com.cyvizo.runstar.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.cyvizo.runstar.R;

public class ServerConfig {
	public static boolean debuggable;// 开发者模式
	public static String versionFlag = "1";
	public static String serverProtocol = "";// 服务器协议
	public static String serverIp = "";// 服务器地址
	public static String serverPort = "";// 服务器端口
	public static String publicDir = "";// 缓存目录
	public static String logDir = "";// 日志目录
	public static String projectPath = "";// 服务器项目目录

	/**
	 * 初始化内容
	 */
	public static void init(Context ctx) {
		serverProtocol = ctx.getResources().getString(R.string.server_protocol);
		serverIp = ctx.getResources().getString(R.string.http_server_ip);
		serverPort = ctx.getResources().getString(R.string.http_server_port);
		projectPath = ctx.getResources().getString(R.string.project_path);
		ApiUrls.init(ctx);
		publicDir = AppUtils.getDefaultCacheDir(ctx);
		logDir = AppUtils.getCacheDirectory(ctx, "log");
		debuggable = isDebuggable(ctx);
		AppUtils.copyAssetToFile(ctx, "icon.jpg", publicDir,
				"touchsports_public.jpg", true);
	}

	/** 是否开发者模式 */
	public static boolean isDebuggable(Context ctx) {
		boolean debuggable = false;

		try {
			// Tests the FLAG_DEBUGGABLE bit in the app's flags; any exception leaves the result
			// false.
			if (0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				debuggable = true;
			}

		} catch (Exception e) {

		}
		return debuggable;
	}

	/**
	 * 获取服务器根路径
	 */
	public static String getBaseUrl() {
		StringBuilder url = new StringBuilder();
		url.append(serverProtocol);
		url.append(serverIp);
		url.append(":");
		url.append(serverPort);
		url.append("/");
		return url.toString();
	}

	/**
	 * 获取服务器URL
	 */
	public static String getFullUrl() {
		StringBuilder url = new StringBuilder();
		String portSep = "";
		if (!TextUtils.isEmpty(serverPort)) {
			portSep = ":";
		}
		url.append(serverProtocol).append(serverIp).append(portSep)
				.append(serverPort).append("/");
		if (!TextUtils.isEmpty(projectPath)) {
			url.append(projectPath).append("/");
		}
		return url.toString();
	}
}
