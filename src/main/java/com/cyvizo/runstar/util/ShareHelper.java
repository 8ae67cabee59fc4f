/*
 * Opens the ShareSDK one-key share dialog with the app name, a fixed slogan, the share and icon
 * links, and the image file that ServerConfig.init copies into publicDir. ServerConfig.init must
 * have run first so that this file path is set.
 */
package com.cyvizo.runstar.util;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cyvizo.runstar.R;

public class ShareHelper {
	/**
	 * The query part is a random number in [0, 1000) chosen once when the class loads, so it stays
	 * the same for the whole process.
	 */
	public static String shareUrl = "http://share.example/touchsports/?" + Math.random() * 1000;
	public static String iconUrl = "http://share.example/touchsports/style/images/icon.png";
	
	/**
	 * 分享
	 * @param context
	 */
	public static void share(Context context) {
		String p = context.getString(R.string.app_name);
		String s = p + "，是一种健康的运动方式！";
		// 初始化分享
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(s);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本
		oks.setText(s);
		// imagePath是图片的本地路径
		oks.setImagePath(ServerConfig.publicDir + "/" + "touchsports_public.jpg");
		// imageUrl是图片的网络路径
		oks.setImageUrl(iconUrl);
		oks.setUrl(shareUrl);
		// comment是对这条分享的评论
		oks.setComment(s);
		// site是分享此内容的网站名称
		oks.setSite(p);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl);
		// 启动分享GUI
		oks.show(context);
	}
}
