/*
 * Wraps HttpUtil's form and multipart posts and turns the JSON replies into entity objects with
 * one shared Gson. Each call first sends through HttpUtil, then parses the body into the expected
 * type. Several methods fall back to reading the same body as a PluginsResult, or to
 * PluginsResult.out(), when sending or parsing fails. The url field is shared: the fixed-endpoint
 * methods overwrite it with a static HttpUtil URL before each send. Those static URLs are filled
 * only once an HttpUtil instance exists, and the constructor makes sure one does.
 */
package com.cyvizo.runstar.im.net;

import android.content.Context;

import com.google.gson.Gson;
import com.cyvizo.runstar.im.entity.FileInfos;
import com.cyvizo.runstar.im.entity.PluginsResult;
import com.cyvizo.runstar.im.entity.UserCard;
import com.cyvizo.runstar.im.entity.VCodeResult;
import com.cyvizo.runstar.im.helper.AppLog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 发送http请求的封装
 */
public class ApiClient {
	private final static String TAG = ApiClient.class.getName();
	private HttpUtil http;
	private Gson gson;
	private String url;

	/**
	 * Reuses the HttpUtil singleton if one exists; otherwise getInstance builds it from the
	 * context, which also loads the server URLs that the methods below read.
	 */
	public ApiClient(Context ctx) {
		http = HttpUtil.peekInstance(); 
		if(http == null)http = HttpUtil.getInstance(ctx);
		gson = new Gson();
	}

	/**
	 * 验证码
	 * @param params
	 * @return
	 */
	public Object postVCode(List<NameValuePair> params){
		// Returns a VCodeResult only when the reply carries a vcode. Otherwise the same body is
		// parsed again as a PluginsResult, so a server error reply reaches the caller. If sending
		// or the first parse throws, PluginsResult.out() is returned instead.
		url = HttpUtil.smsUrl;
		Object result = null;
		String reterMsg;
		try {
			reterMsg = http.postForm(url, params);
			result = gson.fromJson(reterMsg, VCodeResult.class);
			if (result != null
					&& ((VCodeResult) result).getVcode() != null) {
				return result;
			}
		} catch (Exception e) {
			return PluginsResult.out();
		}
		result = gson.fromJson(reterMsg, PluginsResult.class);
		return result;
	}
	
	/**
	 * 查询昵称
	 * @param params
	 * @return
	 */
	public PluginsResult postUserRequest(List<NameValuePair> params) {
		// Posts to userUrl and parses the reply as a PluginsResult. Any exception is printed and
		// null is returned, so callers must handle null.
		PluginsResult reterPlugins = null;
		try {
			url = HttpUtil.userUrl;
			String reterMsg = http.postForm(url, params);
			reterPlugins = gson.fromJson(reterMsg,
					PluginsResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return reterPlugins;
	}
	/**
	 * 获取用户详情
	 * @param params
	 * @return
	 */
	public UserCard postUserCard(List<NameValuePair> params) {
		// Same flow as postUserRequest but parses a UserCard, with null on any failure.
		UserCard reterCard = null;
		try {
			url = HttpUtil.userUrl;
			String reterMsg = http.postForm(url, params);
			reterCard = gson.fromJson(reterMsg,
					UserCard.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return reterCard;
	}
	public Object postUserCardList(ArrayList<NameValuePair> params) {
		Object result = null;
		try {
			url = HttpUtil.userUrl;
			// Without an HttpUtil, the URL is only logged and null is returned.
			if(http == null ){
				AppLog.log(TAG, "postUrl:"+url, null);
				return result;
			}
			String reterMsg = http.postForm(url, params);
			// UserCardListType carries the generic ArrayList<UserCard> type, which a plain class
			// literal cannot express to Gson.
			result = gson.fromJson(reterMsg,
					new UserCardListType().getType());
			
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the single-card call, a failure here yields PluginsResult.out(), so the
			// return is either a list or a PluginsResult.
			result = PluginsResult.out();
		}

		return result;
	}
	
	/**
	 * Posts to any URL and parses the reply into the given Type. If sending or parsing throws, the
	 * body is read as a PluginsResult; the body is empty if the send itself threw. A PluginsResult
	 * with an errormsg is returned, and anything else becomes PluginsResult.out().
	 */
	public  Object postTyped(String url,ArrayList<NameValuePair> params,Type type){
		
		Object result = null;
		String reterMsg = "";
		try {
			reterMsg = http.postForm(url, params);
			result = gson.fromJson(reterMsg,
					type);
		} catch (Exception e) {
			e.printStackTrace();
			PluginsResult errObj = null;
			try{
			errObj = gson.fromJson(reterMsg,
				PluginsResult.class);
			}catch(Exception e1){
				errObj = null;
			}
			if(errObj == null || errObj.getErrormsg() == null){
				result = PluginsResult.out();
			}else {
				result = gson.fromJson(reterMsg,
						PluginsResult.class);
			}
			
		}

		return result;
	}	
	
	/**
	 * Multipart counterpart of postTyped, where the reply should be a FileInfos. On failure the
	 * body is read as a PluginsResult and kept only when it has an errormsg. Because postMultipart
	 * can throw IOException and the body starts empty, a failed send ends in PluginsResult.out().
	 */
	public Object uploadFiles(String url,String mobile,String receiveMobileList,ArrayList<File> files){
		
		Object result = null;
		String reterMsg = "";
		try {
			reterMsg = http.postMultipart(url, mobile,receiveMobileList, files);
			result = gson.fromJson(reterMsg,
					FileInfos.class);
		} catch (Exception e) {
			e.printStackTrace();
			try{
			PluginsResult errObj = gson.fromJson(reterMsg,
				PluginsResult.class);
			if(errObj == null || errObj.getErrormsg() == null){
				result = PluginsResult.out();
			}else {
				result = gson.fromJson(reterMsg,
						PluginsResult.class);
			}
			}catch(Exception e1){
				result = PluginsResult.out();
			}
			
		}

		return result;
	
	}
	/**
	 * 更新用户详情
	 * 
	 * @param params
	 * @return
	 */
	public PluginsResult postUserUpdate(List<NameValuePair> params) {
		// Called by UpdateCardTask with the card fields. Returns null on failure.
		PluginsResult reterPlugins = null;
		try {
			url = HttpUtil.userUrl;
			String reterMsg = http.postForm(url, params);
			reterPlugins = gson.fromJson(reterMsg,
					PluginsResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return reterPlugins;
	}
	
	/**
	 * Identical to postUserUpdate apart from the params the caller supplies.
	 */
	public PluginsResult postUserCheck(List<NameValuePair> params) {
		PluginsResult reterPlugins = null;
		try {
			url = HttpUtil.userUrl;
			String reterMsg = http.postForm(url, params);
			reterPlugins = gson.fromJson(reterMsg,
					PluginsResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return reterPlugins;
	}


}
