/*
 * Resolves a bare user id to a nick for NickCallback listeners, trying in turn an in-memory list,
 * the local database and finally the server on a NickFetchTask thread. Every answer goes through
 * sendNickResult to a NickHandler, which saves the pair to the database before calling back. As a
 * result, ids that are not mobile numbers and server failures are stored with the id as the nick.
 * The nick list is static and shared with NickFetchTask under its own lock, and each construction
 * of NickNameCache replaces it with an empty list.
 */
package com.cyvizo.runstar.im.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvizo.runstar.im.db.ChatMessageDao;
import com.cyvizo.runstar.im.helper.AppLog;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.helper.LoginPreferences;
import com.cyvizo.runstar.util.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NickNameCache {

	private static NickNameCache instance;
	/**
	 * Each entry maps one bare user to its nick and is filled from NickFetchTask threads;
	 * clearNickList2 empties it.
	 */
	static ArrayList<HashMap<String, String>> nickList;
	/**
	 * Replaced on every fetchNickOpt, so results, including late ones from earlier threads, reach
	 * the most recent callback.
	 */
	private NickHandler nickHandler;
	private String username;
	/**
	 * Static so that NickHandler, a static nested class, can open the database.
	 */
	private static Context appContext;

	public interface NickCallback {
		public void onNickLoaded(String jid, String nick);
	}

	public static class NickHandler extends Handler {
		private NickCallback callback;

		public NickHandler(NickCallback callback) {
			this.callback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the two-key map built by sendNickResult.
			HashMap<String, String> nickmap = (HashMap<String, String>) msg.obj;
			String jid = nickmap.get("jid");
			String nick = nickmap.get("nick");

			ChatMessageDao dao = new ChatMessageDao(appContext);
			// Saved before the callback, so the next non-forced lookup finds the nick in the
			// database unless it equals the id.
			dao.saveUser(jid, nick);

			callback.onNickLoaded(jid, nick);

		}

	}

	public NickNameCache(Context context) {
		// Resets the static list, so a second construction drops every cached nick.
		nickList = new ArrayList<HashMap<String, String>>();
		appContext = context.getApplicationContext();
		username = LoginPreferences.init(context).getFullJid();
		username = ImUtils.parseName(username);
	}

	static final String TAG = NickNameCache.class.getName();

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static NickNameCache getInstance(Context context) {
		// Later contexts are ignored once the instance exists.
		if (instance == null)
			instance = new NickNameCache(context);

		return instance;
	}

	/**
	 * 释放list
	 */
	public void clearNickList2() {
		AppLog.log(TAG, "clearNickList()--->", null);
		if (nickList != null) {
			synchronized (nickList) {
				nickList.clear();
			}
		}
	}

	/**
	 * Must follow at least one fetchNickOpt, which creates nickHandler. It uses whichever handler
	 * the latest call set.
	 */
	void sendNickResult(String jid, String nick) {
		HashMap<String, String> nickMap = new HashMap<String, String>();
		nickMap.put("jid", jid);
		nickMap.put("nick", nick);

		Message msg = nickHandler.obtainMessage();
		msg.obj = nickMap;
		nickHandler.sendMessage(msg);
	}
	
	/**
	 * 获取网络用户昵称
	 * 
	 * @param callback
	 *            获取昵称之后的回调
	 * @param jid
	 *            待获取昵称的对象
	 */
	public synchronized void fetchNick(NickCallback callback, String jid) {
		// Non-forced lookup: the list first, then the database, then the server.
		fetchNickOpt(callback, jid, false);
	}

	/**
	 * 获取网络用户昵称
	 * 
	 * @param callback
	 *            获取昵称之后的回调
	 * @param altJid
	 *            待获取昵称的对象
	 * @param force
	 *            true 强制从网络获取，否则 否则从本地或缓存加载
	 */
	public synchronized void fetchNickOpt(NickCallback callback, String altJid,
			boolean force) {

		// Created without a Looper argument, so handleMessage runs on the thread that called
		// fetchNickOpt, and that thread needs a Looper.
		nickHandler = new NickHandler(callback);

		String user = ImUtils.parseName(altJid);
		// Ids that are not mobile numbers are answered with themselves and never reach the server.
		if (!DataUtils.isMobileNumber(user)) {
			sendNickResult(user, user);
			return;
		}

		if (!force) {
			// NickFetchTask threads change the list: iterate it under its lock.
			synchronized (nickList) {
				Iterator<HashMap<String, String>> iterator = nickList.iterator();
				while (iterator.hasNext()) {
					HashMap<String, String> nickmap = iterator.next();
					// Entries are single-key maps, so a map holding another user returns null and
					// is skipped. An empty nick is skipped too.
					if (nickmap.get(user) != null) {
						if (!nickmap.get(user).equals("")) {

							AppLog.log(TAG, "--------getUserNickName--------"
									+ user + "," + nickmap.get(user), null);
							sendNickResult(user, nickmap.get(user));
							return;
						}
					}
				}
			}
		}
		// 从数据库尝试获取
		boolean loadFromServer = true;
		// With force false a database nick that differs from the user is delivered; otherwise the
		// server is asked.
		if (!force) {
			ChatMessageDao local = new ChatMessageDao(appContext);
			String dbNick = local.getNickName(user);
			// A database nick equal to the id counts as missing, because server failures and
			// non-mobile ids are saved that way.
			if (dbNick != null && !dbNick.equals(user)) {
				loadFromServer = false;
				sendNickResult(user, dbNick);
				return;
			}

		}

		if (loadFromServer) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("act", "nick"));
			params.add(new BasicNameValuePair("username", username));
			params.add(new BasicNameValuePair("user", user));
			final List finalParams = params;
			final String nick = user;
			final ApiClient api = new ApiClient(appContext);
			// The request runs on a plain new thread, and its answer reaches the callback through
			// nickHandler.
			new Thread(new NickFetchTask(this, api, finalParams, nick)).start();

		}
	}
}
