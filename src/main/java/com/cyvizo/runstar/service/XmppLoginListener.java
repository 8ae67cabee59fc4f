/*
 * Finishes a successful XMPP login once the nickname lookup returns. It stores the nickname, calls
 * the helper's onConnected, then unregisters the helper's login receiver.
 */
package com.cyvizo.runstar.service;

import android.content.Context;

import com.cyvizo.runstar.im.net.NickNameCache;
import com.cyvizo.runstar.util.LoginPrefs;

class XmppLoginListener implements NickNameCache.NickCallback {
	final XmppLoginHelper.LoginReceviver receiver;
	final LoginPrefs account;
	final Context context;

	XmppLoginListener(XmppLoginHelper.LoginReceviver svc, LoginPrefs account, Context context) {
		super();
		receiver = svc;
		this.account = account;
		this.context = context;
	}

	@Override
	public void onNickLoaded(String jid, String nick) {
		account.saveNickname(nick);
		receiver.helper.callback.onConnected();
		context.unregisterReceiver(receiver.helper.receiver);
	}
}
