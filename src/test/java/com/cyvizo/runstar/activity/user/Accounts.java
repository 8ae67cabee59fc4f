package com.cyvizo.runstar.activity.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import com.cyvizo.runstar.im.db.DataBaseOpenHelper;
import com.cyvizo.runstar.im.entity.VCodeResult;
import com.cyvizo.runstar.im.helper.LoginPreferences;
import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.im.net.HttpUtil;
import com.cyvizo.runstar.util.LoginPrefs;
import com.cyvizo.runstar.util.ServerConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import backend.BackendServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Test helper: the backend stand-in on a free port with the app's server settings pointed at it,
 * the services the app starts run as Android would run them (the started intent resolved through
 * the manifest), and fresh accounts on the backend and on the XMPP server (Prosody, 127.0.0.1:5222).
 */
public final class Accounts {
	private static final Random RANDOM = new Random();
	public final BackendServer server;
	public final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<? extends Service> service;
	private int startId;

	public Accounts() throws Exception {
		clearStatics();
		LoginPreferences.init(app);
		server = BackendServer.start();
		ServerConfig.serverPort = "" + server.port();
		HttpUtil.getInstance(app).loadServerUrls();
		String to = ":" + server.port() + "/";
		HttpUtil.smsUrl = HttpUtil.smsUrl.replace(":8080/", to);
		HttpUtil.userUrl = HttpUtil.userUrl.replace(":8080/", to);
	}

	public void stop() {
		if (service != null) {
			service.destroy();
		}
		server.stop();
		clearStatics();
	}

	/** Each test is a new start of the app: no login store, database, login manager or service state of another. */
	private static void clearStatics() {
		LoginPreferences.instance = null;
		DataBaseOpenHelper.instance = null;
		LoginManager.instance = null;
		CoreService.running = false;
	}

	/** A mobile number no run has used. */
	static String newMobile() {
		return String.format("157%08d", RANDOM.nextInt(100000000));
	}

	/** A new user registered through the SMS plugin as the app asks it (code, then register). */
	String register(String nick, String password) {
		String mobile = newMobile();
		ApiClient api = new ApiClient(app);
		VCodeResult code = (VCodeResult) api.postVCode(form("act", "get", "username", mobile));
		api.postVCode(form("act", "get", "username", mobile, "nickname", nick, "pwd", password, "vcode", code.getVcode()));
		return mobile;
	}

	/** The state a login leaves: the saved account. */
	public void signIn(String mobile, String password, String nick) {
		new LoginPrefs(app).saveLogin(mobile, password, nick);
	}

	private static List<NameValuePair> form(String... pairs) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i < pairs.length; i += 2) {
			list.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		return list;
	}

	/** Runs started services and the main looper (its clock too) until done holds (at most 20 s). */
	public void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 800 && !done.call(); i++) {
			runServices();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); // lets layout passes run
			Thread.sleep(25);
		}
		assertTrue(done.call());
	}

	@SuppressWarnings("unchecked")
	private void runServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
			if (service == null) {
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
				service = Robolectric.buildService(type, intent).create();
			}
			service.get().onStartCommand(intent, 0, ++startId);
		}
	}

	Service service() {
		return service == null ? null : service.get();
	}

	static void fill(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The activity that {@code from} started last, set up as Android would (its class checked). */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent != null && type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
