/*
 * Runs one nick request for NickNameCache on a worker thread, stores a successful answer in the
 * shared nick list and reports it through the owner's handler.
 */
package com.cyvizo.runstar.im.net;

import com.cyvizo.runstar.im.entity.PluginsResult;
import com.cyvizo.runstar.im.helper.AppLog;
import com.cyvizo.runstar.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class NickFetchTask implements Runnable {
	
	final NickNameCache owner;
	final ApiClient client;
	final List params;
	/**
	 * The bare user whose nick is requested. It is both the cache key and the fallback nick.
	 */
	final String nick;

	NickFetchTask(NickNameCache owner,ApiClient client, List params, String nick){
		this.owner = owner;
		this.client = client;
		this.params = params;
		this.nick = nick;
	}
	
	@Override
	public void run() {
		PluginsResult pluginsResult = client.postUserRequest(params);
		LogUtil.logThrowable(NickNameCache.TAG, "getUserNickName() running------1------", null);
			// There are three outcomes. A null reply sends the user itself as the nick, MSG_OK
			// sends the server's nick, and any other code sends nothing, so the callback is not
			// called.
			if (pluginsResult != null) {
				int code = pluginsResult.getErrorcode();
				AppLog.log(NickNameCache.TAG, "getUserNickName() pluginsResult---code:" + code, null);
				if (code == PluginsResult.MSG_OK) {
					// The server puts the nick in the errormsg field of an OK reply.
					String reterNick = pluginsResult.getErrormsg();
					AppLog.log(NickNameCache.TAG, "getUserNickName() running-----2-------", null);
					HashMap<String, String> nickmap = new HashMap<String, String>();
					nickmap.put(nick, reterNick);
					// fetchNickOpt reads the list on the main thread: change it under its lock. It is
					// read once, as a new NickNameCache swaps in another list.
					List<HashMap<String, String>> cache = NickNameCache.nickList;
					synchronized (cache) {
						// Older entries for the same user are dropped first, so fetchNickOpt finds
						// at most one map per user, holding the latest nick.
						Iterator<?> it = cache.iterator();
						while (it.hasNext()) {
							Object cached = it.next();
							if (cached instanceof Map && ((Map<?, ?>) cached).containsKey(nick)) {
								it.remove();
							}
						}
						cache.add(nickmap);
					}
					// Sent after the lock is released. The owner's current handler saves the nick
					// to the database and calls back.
					owner.sendNickResult( nick,  reterNick);
				} else {
					AppLog.log(NickNameCache.TAG, "getUserNickName() pluginsResult---no--MSG_OK-------", null);
				}
			} else {
				AppLog.log(NickNameCache.TAG, "getUserNickName() pluginsResult-----nothing-------", null);
				owner.sendNickResult( nick,  nick);
			}
	}

}
