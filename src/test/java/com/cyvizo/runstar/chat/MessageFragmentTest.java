/*
 * Checks the messages tab against a fresh backend server per test, with no XMPP connection at all.
 * Setup writes the saved login, marks the chat service as running and stores one incoming message
 * from the friend, then opens the main screen on its third bottom tab. One test reads the
 * recent-chat row and the friends list; the other deletes the friend through the long-press menu,
 * then asks the server directly for the friend list over HTTP.
 */
package com.cyvizo.runstar.chat;

import static com.cyvizo.runstar.chat.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.db.ChatMessageDao;
import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.runstar.activity.RunstarMainActivity;
import com.cyvizo.runstar.util.LoginPrefs;

import backend.BackendServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's messages tab, logged in as the backend's seed user 13800000001 (friend of
 * 13800000002 "小李"): its recent chats come from the chat database, its friends from request 905;
 * a friend can be deleted (request 904).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
	private static final String ME = "13800000001";
	private static final String FRIEND = "13800000002";
	/**
	 * Started anew in each setup and stopped in stopServer, so a deleted friendship never reaches
	 * the next test.
	 */
	private BackendServer server;
	private RunstarMainActivity main;

	@Before
	public void loggedInWithOneChat() throws Exception {
		server = BackendServer.start(); // fresh data for each test
		ChatTestSupport.resetStatics();
		ChatTestSupport.pointAt(server);
		// the state a login leaves
		new LoginPrefs(RuntimeEnvironment.getApplication()).saveLogin(ME, "123456", ME);
		// Set by hand in place of a real login, so nothing connects to the XMPP server.
		CoreService.running = true;
		ChatMsg msg = new ChatMsg();
		// From a full JID with a resource and to a bare JID; hasReaded is left unset, and the row
		// shows as unread.
		msg.setFrom(FRIEND + "@localhost/ios");
		msg.setTo(ME + "@localhost");
		msg.setFromNick("小李");
		msg.setDate("2026-12-01 10:00:00");
		msg.setText("明天见");
		new ChatMessageDao(RuntimeEnvironment.getApplication()).saveMessage(msg);

		main = Robolectric.buildActivity(RunstarMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(2).performClick();
		// Child 2 of the bottom bar is the messages tab; idling runs its load.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopServer() {
		server.stop();
		ChatTestSupport.clearStatics();
	}

	/** Opens the friends page and waits for the 905 reply; the list's row 0 is the new-friends header. */
	private ListView friends() throws Exception {
		// txt_2 switches the tab to its friends page, whose list is the view listView, not the
		// recent list listview.
		main.findViewById(R.id.txt_2).performClick();
		final ListView list = (ListView) main.findViewById(R.id.listView);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Two rows: the new-friends header and the one friend.
				return list.getAdapter().getCount() == 2;
			}
		});
		// Lays out the rows so getChildAt(1) is the friend.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	@Test
	public void listsRecentChatsAndFriends() throws Exception {
		ListView recent = (ListView) main.findViewById(R.id.listview);
		assertEquals(1, recent.getAdapter().getCount());
		View row = recent.getChildAt(0);
		assertEquals("明天见", ((TextView) row.findViewById(R.id.chat_contacts_pannel_lastmsg)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.chat_contacts_pannel_status).getVisibility());

		ListView list = friends();
		assertEquals("小李", ((TextView) list.getChildAt(1).findViewById(R.id.btn_new_fri)).getText().toString());
	}

	@Test
	public void deletingAFriendRemovesTheFriendshipOnTheServer() throws Exception {
		final ListView list = friends();
		// The long-press opens a menu dialog; its item 0 deletes, and the alert's yes button
		// confirms.
		list.getChildAt(1).performLongClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		((AdapterView<?>) menu.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_yes).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Only the new-friends header remains once the delete is done.
				return list.getAdapter().getCount() == 1;
			}
		});
		assertEquals("[]", post905());
	}

	/** The server's friend list of ME now. */
	private String post905() throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/905")
				.openConnection();
		// POST with the form body mobile=ME.
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(("mobile=" + ME).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes next() return the whole reply.
			String reply = s.useDelimiter("\\A").next();
			// Keeps just the JSON array after "data":; an empty friend list gives "[]".
			return reply.replaceAll(".*\"data\":(\\[[^\\]]*\\]).*", "$1");
		}
	}
}
