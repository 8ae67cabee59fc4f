/*
 * Sends the fields of a UserCard to the server as an update on a worker thread and posts the reply
 * to the caller's handler.
 */
package com.cyvizo.runstar.im.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvizo.runstar.im.entity.PluginsResult;
import com.cyvizo.runstar.im.entity.UserCard;
import com.cyvizo.runstar.im.helper.ImUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class UpdateCardTask implements Runnable {

	final Context context;
	final UserCard card;
	final Handler handler;
	final int what;
	
	UpdateCardTask( UserCard card, Context context, Handler handler, int what) {
		this.card = card;
		this.context = context;
		this.handler = handler;
		this.what = what;
	}
	
	@Override
	public void run() {
		// Only the part of the card's jid before "@" is sent as username.
		String userName =  ImUtils.substringBefore(card.getJid(), "@");
		ApiClient api = new ApiClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("act", "set"));
		params.add(new BasicNameValuePair("username",userName));
		// Age and sex are appended to "" to become form strings. The other fields are sent as the
		// card holds them.
		params.add(new BasicNameValuePair("age",card.getAge()+""));
		params.add(new BasicNameValuePair("address",card.getAddress()));
		params.add(new BasicNameValuePair("sex",card.getSex()+""));
		params.add(new BasicNameValuePair("email",card.getEmail()));
		params.add(new BasicNameValuePair("nickname",card.getNickName()));
		params.add(new BasicNameValuePair("spe",card.getSpeciality()));
		PluginsResult result = api.postUserUpdate(params);
		// The result is null when sending or parsing failed. obj carries it under the caller's
		// what code.
		Message msg = handler.obtainMessage(what,result);
		handler.sendMessage(msg);
		
	}

	
}
