/*
 * Performs one user search through ApiClient.postUserCardList. It sends the keyword, the username
 * and the activity's current page and page size as name-value pairs. The returned object is passed
 * to the activity's handler as message 0, which SearchResultHandler casts to a user list.
 */
package com.cyvizo.runstar.chat;

import android.os.Message;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.cyvizo.runstar.im.net.ApiClient;

class SearchUserRunnable implements Runnable {
    final SearchUserActivity activity;
	final String keyword;
	final String username;
    final ApiClient searchApi;


    SearchUserRunnable(SearchUserActivity activity, String keyword, String username, ApiClient searchApi) {
        this.activity = activity;
		this.keyword = keyword;
		this.username = username;
        this.searchApi = searchApi;
    }

	@Override
	public void run() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("act", "search"));
		params.add(new BasicNameValuePair("keyword", keyword));
		// Page number and size are read when run starts, so the refresh and load-more listeners
		// set pageIndex before calling search.
		params.add(new BasicNameValuePair("curPage", String.valueOf(activity.pageIndex)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(activity.pageSize)));
		params.add(new BasicNameValuePair("username", username));


		Object ret = searchApi.postUserCardList(params);//数据处理

		// The result goes into obj unchanged, null included; obtainMessage takes a Message from
		// the shared pool.
		Message msg = activity.handler.obtainMessage(0, ret);
		activity.handler.sendMessage(msg);
	}
}
