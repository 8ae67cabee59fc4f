/*
 * Holds the app's server endpoints and performs the raw HTTP posts. One instance, built from the
 * application context, loads every endpoint URL from string resources into static fields when
 * constructed, putting serverHost in as the host of each; other classes then read those statics.
 * postForm sends URL-encoded forms with the service secret added and returns the body, or a
 * serialized PluginsResult with errorcode 2006 on a non-200 status. postMultipart uploads files
 * together with a mobile field. Each call builds its own HttpClient and shuts it down afterwards.
 */
package com.cyvizo.runstar.im.net;

import android.content.Context;

import com.google.gson.Gson;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.entity.PluginsResult;
import com.cyvizo.runstar.im.helper.AppLog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * http请求调用
 */
public class HttpUtil {
	private static HttpUtil instance;

	public static String lbsUrl;
	public static String mucroomUrl;
	public static String smsUrl;
	public static String userUrl;
	public static String updateUrl;
	
	/**
	 * Sent as the "secret" form field by postForm, and masked in its log line.
	 */
	public static String serviceSecret; 

	/**
	 * postForm's timeouts in milliseconds: 10 s to connect and 20 s between packets. postMultipart
	 * uses the client defaults.
	 */
	private int connectTimeout = 10 * 1000;
	private int socketTimeout = 20 * 1000;
	
	Context context;
	/**
	 * When this is null or empty at load time, the DEFAULT_SERVER string resource is used.
	 */
	public String serverHost;
	
	private HttpUtil(Context context){
		this.context = context;
		loadServerUrls();
	}
	public static HttpUtil getInstance(Context context){
		// Stores the application context, so the singleton does not hold an Activity. The first
		// call creates the instance, and later contexts are ignored.
		if(instance == null)
			instance = new HttpUtil(context.getApplicationContext());
		return instance;
	}
	/**
	 * Returns null until getInstance has run once. NickLoader's task calls this directly, without
	 * getInstance.
	 */
	public static HttpUtil peekInstance() {
		return instance;
	}
	/**
	 * Can be run again after changing serverHost to rebuild every static URL with the new host.
	 */
	public void loadServerUrls(){
		if (serverHost == null || serverHost.equals("")) {
			serverHost = context.getResources().getString(
					R.string.DEFAULT_SERVER);
		}
		
		serviceSecret = context.getResources().getString(R.string.OfServiceSecret);
		// Each resource URL contains a fixed host, which is replaced by serverHost.
		lbsUrl = context.getResources().getString(R.string.LBS_URL)
				.replace("192.168.1.19", serverHost);
		mucroomUrl = context.getResources().getString(R.string.MUCROOM_URL)
				.replace("192.168.1.19", serverHost);
		smsUrl = context.getResources().getString(R.string.SMS_URL)
				.replace("192.168.1.19", serverHost);
		userUrl = context.getResources().getString(R.string.USER_URL)
				.replace("192.168.1.19", serverHost);
		updateUrl = context.getResources().getString(R.string.UPDATE_URL)
				.replace("192.168.1.19", serverHost);
	}
	

	
	/**
	 * Adds the secret pair to the caller's own list, so the list passed in is changed. Returns the
	 * response body on status 200 and a JSON PluginsResult with errorcode 2006 on any other
	 * status. Returns null if anything throws, because the exception is only printed.
	 */
	public String postForm(String urlPath , List<NameValuePair> params ){
		String receive = null;
		HttpClient httpClient = null;
		try{
			if(params != null)
				params.add(new BasicNameValuePair("secret", serviceSecret));
			else 
				params = new ArrayList<NameValuePair>();

			// 日志中隐藏secret
			AppLog.log("发送数据:"+urlPath+"?"+params.toString().replace("secret="+serviceSecret, "secret=***"));
				
		    HttpParams encparams = new BasicHttpParams();
		    HttpConnectionParams.setConnectionTimeout(encparams, connectTimeout);
		    HttpConnectionParams.setSoTimeout(encparams, socketTimeout);
		    
		    httpClient = new DefaultHttpClient(encparams);
		    HttpPost httpPost = new HttpPost(urlPath);//请求路径
		    // When the caller passed null, the list is empty and the POST is sent without a body.
		    if(params!=null && !params.isEmpty()){
		    	httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		    }
		    //客户端使用httpClient对象发送request对象  
		    //服务器端使用response对象响应  
		    HttpResponse response = httpClient.execute(httpPost);  
		    //判断是否请求成功  
		    if(response.getStatusLine().getStatusCode()!=200){
		    	AppLog.log("HttpUtil", "网络错误异常", null);
		    	PluginsResult errorResult = new PluginsResult();
		    	errorResult.setErrorcode(2006);
		    	errorResult.setErrormsg("您的网络出错啦");
		    	receive = new Gson().toJson(errorResult);
		    } else{
		    	 receive = EntityUtils.toString(response.getEntity());
		    	AppLog.log("接收数据:"+receive.toString());
		    }
		}catch (Exception e) {
		    // 处理异常.  
			e.printStackTrace();
		} finally {
			// The client is built per call, so its connection manager is shut down here whether or
			// not the request succeeded.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}

		return receive;
	}
	
	/**
	 * Sends every file under the same part name "file", plus "mobile" and, when not null,
	 * "receiveMobileList", all as UTF-8. Returns the body, or the 2006 error JSON when there is no
	 * response or no entity. An IOException from the send passes on to the caller.
	 */
	public  String postMultipart(String url, String mobile,String receiveMobileList, ArrayList<File> files) throws IOException {
		
		PluginsResult errorResult = new PluginsResult();
		errorResult.setErrorcode(2006);
		errorResult.setErrormsg("您的网络出错啦");
		
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost postRequest = new HttpPost(url);
		// BROWSER_COMPATIBLE writes only the part headers a browser form sends, with names encoded
		// in the given UTF-8 charset.
		MultipartEntity multipart = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8")); 
		//HttpMultipartMode.BROWSER_COMPATIBLE--------关键性代码

		StringBody spart = null;
		StringBody rlist = null;
		try {
			spart = new StringBody(mobile, Charset.forName("UTF-8"));
			if(receiveMobileList != null)
			rlist = new StringBody(receiveMobileList, Charset.forName("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		System.out.println("*****files.size()"+files.size());
		for (int i = 0; i < files.size(); i++) {
			FileBody fb = new FileBody(files.get(i),"*/*");
			multipart.addPart("file", fb);
		}
		multipart.addPart("mobile", spart);
		
		if(rlist!=null)multipart.addPart("receiveMobileList", rlist);
		
		postRequest.setEntity(multipart);
		try {
		HttpResponse httpResponse = client.execute(postRequest);
		if(httpResponse != null){
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				return EntityUtils.toString(httpEntity);
			} else {
				return new Gson().toJson(errorResult);
			}
		}else{
			return new Gson().toJson(errorResult);
		}
		} finally {
			// Runs even when execute throws, before the exception leaves the method.
			client.getConnectionManager().shutdown();
		}
		
	}
	
	
}
