/*
 * Exercises the chat home against real XMPP accounts. Each friend test creates accounts through
 * ChatTestSupport, makes them mutual roster friends, logs the app in as one of them and keeps the
 * resulting CoreService in a field. The screen is reached as a user reaches it: the main screen's
 * chat tab, its right button, then a chosen bottom tab. Work the app queues for the service runs
 * only when runCommands delivers the queued start intents, so the wait conditions call it on every
 * poll. The backend rule spans the class, while statics are reset before each test and cleared
 * after it.
 */
package com.cyvizo.runstar.chat;

import com.cyvizo.runstar.BackendRule;
import static com.cyvizo.runstar.chat.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;
import com.cyvizo.runstar.runstar.activity.RunstarMainActivity;
import com.cyvizo.runstar.zxing.CaptureActivity;
import com.cyvizo.runstar.zxing.QrCodeUtil;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The chat home (ChatMainActivity), opened by the right button of the main screen's chat tab: its
 * friends tab lists the XMPP roster (Prosody) and removes a friend; its add menu scans a code.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMainActivityTest {
	/**
	 * One backend serves the whole class. reset points the app's settings at it again before each
	 * test.
	 */
	@ClassRule
	public static final BackendRule backend = new BackendRule();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by a login inside a test. runCommands delivers to it and close destroys it.
	 */
	private CoreService service;

	@Before
	public void reset() {
		ChatTestSupport.resetStatics();
		ChatTestSupport.pointAt(backend.server);
	}

	@After
	public void close() {
		// Tests that never log in leave it null.
		if (service != null)
			service.onDestroy();
		ChatTestSupport.clearStatics();
	}

	/** The main screen's chat tab, its right button, and the chat home it opens, on its tab. */
	private FragmentActivity openChatHome(int tab) {
		RunstarMainActivity main = Robolectric.buildActivity(RunstarMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View button = main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.btn_right);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		Intent open;
		// The main screen may start other activities first, so started intents are skipped until
		// the one for ChatMainActivity comes up.
		do
			open = shadowOf(main).getNextStartedActivity();
		while (!ChatMainActivity.class.getName().equals(open.getComponent().getClassName()));
		FragmentActivity home = Robolectric.buildActivity(ChatMainActivity.class, open).setup().get();
		((ViewGroup) home.findViewById(R.id.bottom_layout)).getChildAt(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** Runs the commands sent to the chat service so far (the roster request, a removal). */
	private void runCommands() {
		Intent command;
		// Each queued intent goes straight to the one logged-in service with start id 1. None of
		// them is resolved through the manifest.
		while ((command = shadowOf(app).getNextStartedService()) != null)
			service.onStartCommand(command, 0, 1);
	}

	/** Accounts that are friends of the first both ways; the app is logged in as the first (its name returned). */
	private String friends(final XMPPConnection mine, final XMPPConnection... peers) throws Exception {
		final String me = ChatTestSupport.name(mine);
		for (final XMPPConnection peer : peers) {
			// each asks the other, and each side accepts (Smack's default): friends both ways
			mine.getRoster().createEntry(ChatTestSupport.name(peer) + "@localhost", null, null);
			peer.getRoster().createEntry(me + "@localhost", null, null);
			// The wait ends only when the peer sees me as a both-ways entry, so each friendship is
			// mutual before the app logs in.
			await(new Callable<Boolean>() {
				public Boolean call() {
					RosterEntry entry = peer.getRoster().getEntry(me + "@localhost");
					return entry != null && entry.getType() == RosterPacket.ItemType.both;
				}
			});
		}
		// The test connection for this user is closed before the app logs in as the same user over
		// its own connection.
		mine.disconnect();
		service = ChatTestSupport.login(me);
		return me;
	}

	@Test
	public void aFriendsPresenceChangeIsBroadcastOnceHoweverOftenTheRosterWasAskedFor() throws Exception {
		final XMPPConnection peer = ChatTestSupport.newAccount();
		friends(ChatTestSupport.newAccount(), peer);
		// Three requests are made, yet the assert below expects exactly one broadcast for the
		// single presence change.
		for (int i = 0; i < 3; i++) // as the tabs ask on each reload
			CoreServiceLauncher.requestRoster(app);
		runCommands();
		final int[] seen = {0};
		// Counts only broadcasts carrying the peer's new mood, so other roster broadcasts are not
		// counted.
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				MyRoster roster = intent.getParcelableExtra(CoreServiceLauncher.ROSTER_PRESENCE_CHANGE_ACTION);
				if (roster != null && "跑步中".equals(roster.getMood()))
					seen[0]++;
			}
		}, new IntentFilter(CoreServiceLauncher.ROSTER_PRESENCE_CHANGE_ACTION));
		// The presence is available with status 跑步中, priority 0 and mode away. The receiver
		// expects that status back as the roster's mood.
		peer.sendPacket(new Presence(Presence.Type.available, "跑步中", 0, Presence.Mode.away));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return seen[0] > 0;
			}
		});
		// After the first broadcast, another half second and a looper drain give any duplicate
		// broadcasts time to arrive before the count is checked.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, seen[0]);
		peer.disconnect();
	}

	@Test
	public void friendsTabListsTheRosterAndRemovesAFriend() throws Exception {
		final XMPPConnection peer = ChatTestSupport.newAccount();
		final String me = friends(ChatTestSupport.newAccount(), peer), friend = ChatTestSupport.name(peer);

		FragmentActivity home = openChatHome(1);
		MyRosterFragment roster = (MyRosterFragment) home.getSupportFragmentManager().findFragmentByTag("1");
		// Only the roster tab shows; the first tab's fragment is hidden.
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("0").isHidden()); // one tab shows
		final ListView list = roster.listView;
		// The roster loads through service commands, so each poll runs them until the single
		// friend is listed.
		await(new Callable<Boolean>() {
			public Boolean call() {
				runCommands();
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(0);
		assertEquals(friend, ((TextView) row.findViewById(R.id.chat_contacts_pannel_realname)).getText().toString());
		// The catalog header is the friend's first character in upper case.
		assertEquals(friend.substring(0, 1).toUpperCase(), ((TextView) row.findViewById(R.id.catalog)).getText().toString());

		// a tap opens the chat with the friend
		list.performItemClick(row, 0, 0);
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals(ChatPannel2.class.getName(), chat.getComponent().getClassName());
		assertEquals(friend + "@localhost", chat.getStringExtra("toUser"));

		// a long press asks, and 删除 removes the friend from the list and from the XMPP roster
		row.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_yes).performClick();
		// The row leaves the adapter as soon as the removal is confirmed, before any server round
		// trip.
		assertEquals(0, list.getAdapter().getCount());
		// Removal is complete when two things hold: the peer's entry for me is gone or has type
		// none, and the app's own roster has no entry for the friend.
		await(new Callable<Boolean>() {
			public Boolean call() {
				runCommands();
				RosterEntry left = peer.getRoster().getEntry(me + "@localhost");
				return (left == null || left.getType() == RosterPacket.ItemType.none)
						&& service.getIMHandler().getConnection().getRoster().getEntry(friend + "@localhost") == null;
			}
		});
		peer.disconnect();

		// with no friends and no requests left, the new-friends tab says so
		((ViewGroup) home.findViewById(R.id.bottom_layout)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The empty view is looked up once and polled until shown, because this tab also loads
		// through the service.
		final View none = home.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.empty);
		await(new Callable<Boolean>() {
			public Boolean call() {
				runCommands();
				return none.isShown();
			}
		});
		assertEquals("未发现新朋友", ((TextView) none).getText().toString());
	}


	@Test
	public void aFriendWithNoKnownNicknameShowsItsOwnMaskedNumberInARecycledRow() throws Exception {
		// the backend's seed user 小李, whose nickname the app has stored nowhere: the server gives it
		backend.server.createXmppAccounts();
		final XMPPConnection named = ChatTestSupport.connect();
		named.login("13800000002", "123456", "test");
		// A fresh 11-digit number: 139 followed by eight digits from the clock, so no nickname
		// store has seen it.
		final String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		final XMPPConnection unnamed = ChatTestSupport.newAccount(mobile);
		friends(ChatTestSupport.newAccount(), named, unnamed);
		FragmentActivity home = openChatHome(1);
		final ListView list = ((MyRosterFragment) home.getSupportFragmentManager().findFragmentByTag("1")).listView;
		await(new Callable<Boolean>() {
			public Boolean call() {
				runCommands();
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		// Waits until the named friend's row shows 小李. li is that row's index, which is 1 when the
		// unnamed friend is listed first.
		await(new Callable<Boolean>() {
			public Boolean call() {
				int li = ((MyRoster) list.getAdapter().getItem(0)).getJid().startsWith(mobile) ? 1 : 0;
				return "小李".equals(((TextView) list.getChildAt(li).findViewById(R.id.chat_contacts_pannel_realname)).getText().toString());
			}
		});
		// at is the unnamed friend's position, the row the named friend does not hold.
		int at = ((MyRoster) list.getAdapter().getItem(0)).getJid().startsWith(mobile) ? 0 : 1;
		View other = list.getChildAt(1 - at); // the row that showed the other friend's nickname
		// Binds the unnamed friend into the row that had shown 小李. This checks that the old name
		// is replaced rather than kept; for example, 13912345678 must read 139****5678.
		View row = list.getAdapter().getView(at, other, list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7),
				((TextView) row.findViewById(R.id.chat_contacts_pannel_realname)).getText().toString());
		named.disconnect();
		unnamed.disconnect();
	}

	@Test
	public void newFriendsTabAcceptsARequest() throws Exception {
		XMPPConnection mine = ChatTestSupport.newAccount();
		final String me = ChatTestSupport.name(mine);
		mine.disconnect();
		service = ChatTestSupport.login(me);
		final XMPPConnection peer = ChatTestSupport.newAccount();
		peer.getRoster().createEntry(me + "@localhost", null, null); // asks to be friends

		FragmentActivity home = openChatHome(2);
		final ListView list = (ListView) home.getSupportFragmentManager().findFragmentByTag("2").getView()
				.findViewById(R.id.listview);
		await(new Callable<Boolean>() {
			public Boolean call() {
				runCommands();
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(0);
		assertEquals(ChatTestSupport.name(peer), ((TextView) row.findViewById(R.id.person_name)).getText().toString());
		assertEquals("待确认", ((TextView) row.findViewById(R.id.person_prop)).getText().toString());
		assertEquals("同意", ((TextView) row.findViewById(R.id.btn_ok_action)).getText().toString());

		row.findViewById(R.id.btn_ok_action).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				runCommands();
				RosterEntry entry = peer.getRoster().getEntry(me + "@localhost");
				return entry != null && entry.getType() == RosterPacket.ItemType.both;
			}
		});
		// the reloaded tab no longer lists the accepted request and says it has none
		final View none = home.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.empty);
		await(new Callable<Boolean>() {
			public Boolean call() {
				runCommands();
				return (list.getAdapter() == null || list.getAdapter().isEmpty()) && none.isShown();
			}
		});
		assertEquals("未发现新朋友", ((TextView) none).getText().toString());
		peer.disconnect();
	}
	@Test
	public void scanningFromTheAddMenuReadsACode() throws Exception {
		CoreService.running = true; // as a login leaves it; the scan needs no server
		FragmentActivity home = openChatHome(1);
		MyRosterFragment roster = (MyRosterFragment) home.getSupportFragmentManager().findFragmentByTag("1");
		// The roster tab's own add button opens a popup menu. Its second item starts the capture
		// screen.
		View add = roster.getView().findViewById(R.id.btn_right);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		((ListView) roster.popupWindow.getContentView()).performItemClick(null, 1, 1); // 扫一扫
		Intent scan = shadowOf(home).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		// Camera permission is granted before setup so the capture screen can open the camera.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
		// The fake holder's callbacks get surfaceCreated, as they would for a shown preview
		// surface, before any frame is fed in.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		// a code like the one the about screen shows (its share link), as the camera's 640x480
		// preview frame sees it
		String link = "http://share.example/touchsports/?523.41";
		// A 300x300 code with no logo.
		Bitmap code = QrCodeUtil.createQrCodeWithLogo(link, 300, 300, null);
		// 640*480*3/2 = 460800 bytes, all set to 200 as a light background. The loop below writes
		// only within the first 640*480 bytes, one byte per pixel; its highest index is
		// 389*640+469 = 249429.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 200);
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 300; x++)
				frame[(y + 90) * 640 + x + 170] = (byte) (code.getPixel(x, y) & 0xff);
		// The capture screen's private camera field is read by reflection, and the frame is handed
		// to its preview callback.
		shadowOf((Camera) ReflectionHelpers.getField(capture, "camera")).invokePreviewCallback(frame);
		// The decoded text appears in capture_result and must equal the link.
		assertEquals(link, ((TextView) capture.findViewById(R.id.capture_result)).getText().toString());
	}
}
