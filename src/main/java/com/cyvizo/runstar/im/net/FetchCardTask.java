/*
 * Fetches one user's card off the main thread and posts it to the given handler.
 */
package com.cyvizo.runstar.im.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvizo.runstar.im.entity.UserCard;
import com.cyvizo.runstar.im.helper.ImUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class FetchCardTask implements Runnable{
	final String jid;
	final Context context;
	final String myJid;
	final Handler handler;
	final int what;
	FetchCardTask (String jid, Context context, String myJid, Handler handler, int what){
		this.jid = jid;
		this.context = context;
		this.myJid = myJid;
		this.handler = handler;
		this.what = what;
	}
	
	@Override
	public void run() {
		// Only the part of jid before "@" is sent as username, while myJid is sent as given.
		String userName =  ImUtils.substringBefore(jid, "@");
		ApiClient api = new ApiClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("act", "get"));
		params.add(new BasicNameValuePair("username",userName));
		params.add(new BasicNameValuePair("myusername",myJid));
		UserCard card = api.postUserCard(params);
		// The card is null when the request or the parse failed. The message's what is the
		// caller's code, so the handler must check obj before using it.
		Message msg = handler.obtainMessage(what,card);
		handler.sendMessage(msg);
		
	}
	
}
