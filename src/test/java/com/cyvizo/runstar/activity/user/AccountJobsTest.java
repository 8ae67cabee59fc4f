/*
 * Runs the account flows through real screens with an Accounts helper that supplies the app, the
 * chat service, account registration, direct sign-in and condition polling. The flows are
 * registration with a sent code, login with a wrong and then a right password, password reset,
 * switching account, leaving the app, a login from another client and automatic login at start.
 * statuses collects the chat service's status broadcasts. assertLoggedIn checks the login screen's
 * result, the 1000 broadcast and the saved credentials together.
 */
package com.cyvizo.runstar.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.SelectListDialogActivity;
import com.cyvizo.runstar.activity.SplashActivity;
import com.cyvizo.runstar.im.XmppManager;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;
import com.cyvizo.runstar.runstar.activity.RunstarMainActivity;
import com.cyvizo.runstar.util.LocationPrefs;
import com.cyvizo.runstar.util.LoginPrefs;
import com.cyvizo.runstar.util.MenuProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs through the app's own screens, its HTTP client and its chat service, against the
 * backend stand-in and the XMPP server: register, log in, reset the password, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Created fresh in start and stopped in stop, so no helper state is carried from one test to
	 * the next.
	 */
	private Accounts accounts;

	@Before
	public void start() throws Exception {
		accounts = new Accounts();
	}

	@After
	public void stop() {
		accounts.stop();
	}

	/** The "action" of every status broadcast of the chat service so far. */
	private List<Integer> statuses() {
		// Keeps the broadcasts with the chat service's action, in the order they were sent, and
		// collects their int "action" extra, -1 where it is missing.
		List<Integer> out = new ArrayList<Integer>();
		for (Intent i : shadowOf(accounts.app).getBroadcastIntents()) {
			if ("com.zhou.service.XMPPConnectionReceviver".equals(i.getAction())) {
				out.add(i.getIntExtra("action", -1));
			}
		}
		return out;
	}

	private static void type(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.tv_username)).setText(user);
		((EditText) login.findViewById(R.id.tv_pwd)).setText(password);
		// Login completes asynchronously, so callers wait through accounts.until.
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Waits for the login screen to close logged in: result 101 "login", the main screen told 1000. */
	private void assertLoggedIn(final LoginActivity login, String mobile, String password) throws Exception {
		accounts.until(() -> login.isFinishing());
		assertEquals(101, shadowOf(login).getResultCode());
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("login", false));
		boolean told = false;
		for (Intent i : shadowOf(accounts.app).getBroadcastIntents()) {
			// OR-accumulated over every broadcast, so a single matching 1000 is enough.
			told |= CoreServiceLauncher.CORE_SERVICE_ACTION.equals(i.getAction()) && i.getIntExtra("action", 0) == 1000;
		}
		assertTrue(told);
		LoginPrefs prefs = new LoginPrefs(accounts.app);
		assertEquals(mobile, prefs.getUsername());
		assertEquals(password, prefs.getPassword());
	}

	@Test
	public void loginRefusesAWrongPasswordAndAcceptsTheRightOne() throws Exception {
		String mobile = accounts.register("登录者", "right1");
		// the logged-out my info tab: its nickname opens the login
		RunstarMainActivity main = Robolectric.buildActivity(RunstarMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextView nick = (TextView) main.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.tv_mynickname);
		assertEquals("马上登录", nick.getText().toString());
		nick.performClick();
		final LoginActivity login = Accounts.next(main, LoginActivity.class);

		type(login, mobile, "wrong1");
		accounts.until(() -> "用户名或密码错误IM".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password broadcasts status 2008 and shows a toast, with no 1000 broadcast and
		// nothing saved.
		assertTrue(statuses().contains(2008));
		assertFalse(statuses().contains(1000));
		assertFalse(login.isFinishing());
		assertEquals("", new LoginPrefs(accounts.app).getUsername());

		type(login, mobile, "right1");
		assertLoggedIn(login, mobile, "right1");
		assertEquals("登录者", new LoginPrefs(accounts.app).getNickname());
		// The same nickname view updates once the login succeeds.
		assertEquals("昵称:登录者", nick.getText().toString());
	}

	@Test
	public void registrationWithTheSentCodeLogsTheNewAccountIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_reg).performClick();
		final RegisterUserActivity reg = Accounts.next(login, RegisterUserActivity.class);
		String mobile = Accounts.newMobile();
		Accounts.fill(reg, R.id.tel, mobile);
		reg.findViewById(R.id.btn_pwd).performClick();
		// The register button becomes enabled once the code request has been answered; the sent
		// code is read from reg.userName.
		accounts.until(() -> reg.findViewById(R.id.reg).isEnabled());

		Accounts.fill(reg, R.id.nickname, "新用户");
		Accounts.fill(reg, R.id.pwd, "reg123");
		Accounts.fill(reg, R.id.pwd2, "reg123");
		Accounts.fill(reg, R.id.vcode, reg.userName); // the code the server sent
		((CompoundButton) reg.findViewById(R.id.sex_woman)).setChecked(true);
		((CompoundButton) reg.findViewById(R.id.radio_register_service)).setChecked(true);
		// once the resend countdown has run out the code is refused, and a new one can be asked for
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
		reg.findViewById(R.id.reg).performClick();
		assertEquals("验证码已过期!", ShadowToast.getTextOfLatestToast());
		assertTrue(reg.findViewById(R.id.btn_pwd).isEnabled());
		reg.findViewById(R.id.btn_pwd).performClick();
		accounts.until(() -> reg.findViewById(R.id.reg).isEnabled());
		Accounts.fill(reg, R.id.vcode, reg.userName);
		reg.findViewById(R.id.reg).performClick();
		accounts.until(() -> reg.isFinishing());

		// Passes the registration screen's result to the login screen as Android would, and the
		// login screen then logs the new account in.
		shadowOf(login).receiveResult(reg.getIntent(), shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertLoggedIn(login, mobile, "reg123");
		assertEquals("新用户", new LoginPrefs(accounts.app).getNickname());
	}

	@Test
	public void aResetPasswordIsTheOneThatLogsIn() throws Exception {
		String mobile = accounts.register("忘记者", "old123");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_forget_pwd).performClick();
		final ForgetPwdActivity forget = Accounts.next(login, ForgetPwdActivity.class);
		Accounts.fill(forget, R.id.username, mobile);
		forget.findViewById(R.id.btn_code).performClick();
		// The code request's reply sets forget.username, which the test uses as the code.
		accounts.until(() -> forget.username != null);

		Accounts.fill(forget, R.id.vcode, forget.username); // the code the server sent
		Accounts.fill(forget, R.id.pwd, "new456");
		// once the resend countdown has run out the code is refused; a new one resets the password
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		forget.findViewById(R.id.btn_getpwd).performClick();
		assertEquals("验证码已过期!", ShadowToast.getTextOfLatestToast());
		assertTrue(forget.findViewById(R.id.btn_code).isEnabled());
		// Kept so the test can wait for a different code after asking again.
		final String expired = forget.username;
		forget.findViewById(R.id.btn_code).performClick();
		accounts.until(() -> !expired.equals(forget.username));
		Accounts.fill(forget, R.id.vcode, forget.username);
		forget.findViewById(R.id.btn_getpwd).performClick();
		accounts.until(() -> forget.isFinishing());

		// The reset screen's result, handed to the login screen, logs in with the new password.
		shadowOf(login).receiveResult(forget.getIntent(), shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
		assertLoggedIn(login, mobile, "new456");
	}

	/** Logs in through the login screen, then opens the main screen. */
	private RunstarMainActivity logInToTheMainScreen(String mobile, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, mobile, password);
		accounts.until(() -> login.isFinishing());
		return Robolectric.buildActivity(RunstarMainActivity.class).setup().get();
	}

	/** The my info tab's exit menu, its choice handed back to the main screen as the list dialog hands it. */
	private static void chooseExit(RunstarMainActivity main, int index) {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bottom_layout);
		tabs.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// btn_exit starts SelectListDialogActivity, whose result carries the chosen exit entry as
		// "Data".
		main.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.btn_exit).performClick();
		Intent menu = shadowOf(main).getNextStartedActivity();
		assertEquals(SelectListDialogActivity.class.getName(), menu.getComponent().getClassName());
		shadowOf(main).receiveResult(menu, Activity.RESULT_OK,
				new Intent().putExtra("Data", (Parcelable) MenuProvider.getExitMenus().get(index)));
	}

	@Test
	public void switchingAccountClearsTheLoginAndClosesTheChatConnection() throws Exception {
		String mobile = accounts.register("退出者", "out123");
		RunstarMainActivity main = logInToTheMainScreen(mobile, "out123");
		// The running CoreService's XMPP manager, held so the test can watch its connection close.
		final XmppManager im = ((CoreService) accounts.service()).getIMHandler();
		assertTrue(im.isLoggedIn());
		chooseExit(main, 1); // "切换账号"

		// Switching account disconnects the chat, empties both saved fields and clears
		// CoreService.running.
		accounts.until(() -> !im.isConnected());
		assertEquals("", new LoginPrefs(accounts.app).getUsername());
		assertEquals("", new LoginPrefs(accounts.app).getPassword());
		assertFalse(CoreService.running);
	}

	@Test
	public void leavingTheAppKeepsTheLogin() throws Exception {
		String mobile = accounts.register("离开者", "left12");
		RunstarMainActivity main = logInToTheMainScreen(mobile, "left12");
		assertEquals("退出程序", MenuProvider.getExitMenus().get(0).getStrValue());
		chooseExit(main, 0);

		// Leaving finishes the main screen and stops the service, but the saved credentials stay.
		accounts.until(() -> main.isFinishing() && !CoreService.running);
		assertEquals(mobile, new LoginPrefs(accounts.app).getUsername());
		assertEquals("left12", new LoginPrefs(accounts.app).getPassword());
	}

	@Test
	public void aLoginElsewhereShowsTheMainScreensDialog() throws Exception {
		String mobile = accounts.register("被挤者", "kick12");
		RunstarMainActivity main = logInToTheMainScreen(mobile, "kick12");
		// A second client against the local XMPP server on port 5222 with domain localhost.
		XMPPConnection elsewhere = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, "localhost"));
		elsewhere.connect();
		try {
			elsewhere.login(mobile, "kick12", "ios"); // the app's resource: it replaces the app's session
			// Status 2014 is broadcast when the app's session is replaced; idling then delivers it
			// to the main screen.
			accounts.until(() -> statuses().contains(2014));
			shadowOf(Looper.getMainLooper()).idle(); // the main screen receives it
		} finally {
			// Disconnected in finally, so the extra connection does not outlive the test even when
			// the wait fails.
			elsewhere.disconnect();
		}
		List<String> shown = new ArrayList<String>();
		// Keeps the text of dialogs that are still showing and have an alert_content view.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView text = (TextView) dialog.findViewById(R.id.alert_content);
			if (dialog.isShowing() && text != null) {
				shown.add(text.getText().toString());
			}
		}
		assertTrue(shown.contains("您的账号已在另外一客户端登录，您将被迫下线"));
	}

	@Test
	public void aSavedLoginLogsInAgainWhenTheAppStarts() throws Exception {
		String mobile = accounts.register("回来者", "back12");
		// signIn saves the login without going through the login screen, and setNotFirstIn marks
		// the app as already opened once.
		accounts.signIn(mobile, "back12", "回来者");
		new LocationPrefs(accounts.app).setNotFirstIn();
		// Starts SplashActivity with the intent the launcher itself would send.
		Intent launcher = accounts.app.getPackageManager().getLaunchIntentForPackage(accounts.app.getPackageName());
		Robolectric.buildActivity(SplashActivity.class, launcher).setup();

		// With a saved login, starting the app brings the service up; the test waits for it to
		// run, then checks that the XMPP session is logged in.
		accounts.until(() -> CoreService.running);
		assertTrue(((CoreService) accounts.service()).getIMHandler().isLoggedIn());
		assertEquals(mobile, new LoginPrefs(accounts.app).getUsername());
	}
}
