package com.cyvizo.runstar.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.cyvizo.runstar.im.db.DataBaseOpenHelper;
import com.cyvizo.runstar.im.helper.LoginPreferences;
import com.cyvizo.runstar.im.net.HttpUtil;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.service.XmppLoginHelper;
import com.cyvizo.runstar.util.ServerConfig;

import backend.BackendServer;

import com.nineoldandroids.animation.ValueAnimator;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the chat tests share: the process-wide state the app keeps in statics, reset per test; XMPP
 * accounts of their own on the local Prosody (in-band registration); the app's login through its
 * own login helper and chat service.
 */
public final class ChatTestSupport {
	static final String PASSWORD = "secret8";

	private ChatTestSupport() {
	}

	/** Leaves no login and no database behind for the next test. */
	static void clearStatics() {
		LoginPreferences.instance = null;
		DataBaseOpenHelper.instance = null;
		CoreService.running = false;
	}

	/**
	 * Points the app at the backend stand-in: request codes through ServerConfig, the user plugin
	 * through HttpUtil's URL, which the settings give with the fixed port 8080.
	 */
	static void pointAt(BackendServer server) {
		ServerConfig.serverPort = "" + server.port();
		HttpUtil.getInstance(RuntimeEnvironment.getApplication());
		HttpUtil.userUrl = "http://127.0.0.1:" + server.port() + "/plugins/user";
	}

	/**
	 * The app keeps the login, the database and the service state in statics: each test starts
	 * clean, with them as the application's start leaves them.
	 */
	static void resetStatics() {
		clearStatics();
		LoginPreferences.init(RuntimeEnvironment.getApplication());
		// the animation library's running list outlives the main looper's queue, which each test
		// empties: left over, it would keep new animations from getting frames
		ValueAnimator.clearAllAnimations();
		// the support FileProvider keeps its folders per authority, and each test has folders of its own
		try {
			Field roots = FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true);
			((Map<?, ?>) roots.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// the sounds the chat plays are short clips: Robolectric's player takes any source
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
	}

	/** A new account on the XMPP server, named uniquely, with a logged-in connection to it. */
	static XMPPConnection newAccount() throws XMPPException {
		return newAccount("t8" + Long.toString(System.nanoTime(), 36));
	}

	static XMPPConnection newAccount(String name) throws XMPPException {
		XMPPConnection connection = connect();
		connection.getAccountManager().createAccount(name, PASSWORD);
		connection.login(name, PASSWORD, "test");
		return connection;
	}

	/** A connection to the XMPP server, not logged in yet. */
	static XMPPConnection connect() throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration("localhost", 5222);
		config.setSASLAuthenticationEnabled(false);
		config.setReconnectionAllowed(false);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		return connection;
	}

	/** The user part of a connection's JID. */
	static String name(XMPPConnection connection) {
		return connection.getUser().substring(0, connection.getUser().indexOf('@'));
	}

	/**
	 * Logs the app in as user through its login helper; the chat service runs the commands that the
	 * helper and the application send it. Returns the service, also handed to bindService.
	 */
	static CoreService login(String user) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new XmppLoginHelper(app, user, user, PASSWORD, new XmppLoginHelper.LoginCallback() {
			public void onConnected() {
			}

			public void onError(String msg) {
				throw new AssertionError(msg);
			}
		}).login();
		CoreService service = startCoreService();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return CoreService.running;
			}
		});
		return service;
	}

	/**
	 * The chat service as the app runs it: it runs the commands sent to it so far, and a bindService
	 * reaches its binder.
	 */
	static CoreService startCoreService() {
		Application app = RuntimeEnvironment.getApplication();
		CoreService service = Robolectric.buildService(CoreService.class).create().get();
		Intent command;
		while ((command = shadowOf(app).getNextStartedService()) != null)
			service.onStartCommand(command, 0, 1);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
				service.onBind(null));
		return service;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.call());
	}
}
