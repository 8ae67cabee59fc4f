/*
 * Starts an XMPP login through CoreServiceLauncher and reports the result to a LoginCallback.
 * login() registers a LoginReceviver for the connection-status action before it hands the
 * credentials, server address and nickname to the launcher. The receiver stays registered until an
 * error code unregisters it, or until XmppLoginListener unregisters it on success once the
 * nickname has been fetched.
 */
package com.cyvizo.runstar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.helper.AppLog;
import com.cyvizo.runstar.im.helper.SoundPlayer;
import com.cyvizo.runstar.im.net.NickNameCache;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.LoginPrefs;

public class XmppLoginHelper {
	private String username, password;
	private String nickname;
	LoginCallback callback;
	LoginReceviver receiver;
	private Context context;

	public XmppLoginHelper(Context context, String username, String nickname, String password, LoginCallback callback) {
		this.context = context;
		this.callback = callback;
		this.password = password;
		this.username = username;
		// When the nickname is null or empty, the username is sent as the nickname.
		if(TextUtils.isEmpty(nickname)) {
			this.nickname = username;
		}else {
			this.nickname = nickname;
		}
	}

	public void login()
	{
		receiver = new LoginReceviver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zhou.service.XMPPConnectionReceviver");
		// From API 33 a receiver must declare whether it is exported; not exported limits it to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
		Bundle bundle = new Bundle();
		bundle.putString("username", username);
		bundle.putString("password", password);
		// The server address and port come from string resources, not from the caller.
		bundle.putString("serverIp", context.getString(R.string.DEFAULT_SERVER));
		bundle.putString("serverPort", context.getString(R.string.xmpp_server_port));
		bundle.putString("nickname", nickname);
		CoreServiceLauncher.login(context, bundle);

	}

	public static abstract class LoginCallback {
		public abstract void onConnected();
		public abstract void onError(String msg);
	};

	public class LoginReceviver extends BroadcastReceiver
	{
		private final String TAG = LoginReceviver.class.getName();
		// 外部登录助手，供昵称回调使用
		final XmppLoginHelper helper = XmppLoginHelper.this;

		@Override
		public void onReceive(Context context, Intent intent){
			if (intent == null) {
				return;
			}
			// The status code arrives in the int extra action. It is -1 when absent, which falls
			// into the error branch.
			int action = intent.getIntExtra("action", -1);
			if (intent.getAction().equals("com.zhou.service.XMPPConnectionReceviver")) {
				AppLog.log(TAG, action+"--------", null);
				// With no callback nothing is done, and the receiver stays registered.
				if (callback != null) {
					// 1000: 登录成功
					if (action == 1000) {
						CoreService.running = true;
						LoginPrefs loginprefs = new LoginPrefs(context);
						loginprefs.saveLogin(username, password,username);
						// Success is reported only after the nickname lookup completes, through
						// XmppLoginListener, which also unregisters this receiver.
						NickNameCache.getInstance(context).fetchNickOpt(new XmppLoginListener(this, loginprefs, context),username,true);
					} 
					else if (action != 2005) {
						// 2008: 账号在其他地方登录
						if (action == 2008) {
							LogUtil.logError(TAG,"======================");
							LoginPrefs account = new LoginPrefs(context);
							account.clearLogin();
							LogUtil.logError(TAG,account.getUsername());
						}
						XmppLoginHelper.this.callback.onError(SoundPlayer.getErrorMessage(action));
						// Unregistering here ends this login attempt, so later statuses are not
						// delivered.
						if(receiver != null){
							AppLog.log("*******unregisterReceiver*********","unregisterReceiver",null);
							context.unregisterReceiver(receiver);
						}
					

				}
				}
			}
		}
	}
}
