/*
 * Drives the chat screens end to end under Robolectric against a live XMPP server and the backend
 * rule's HTTP server. Each test logs the app in through ChatTestSupport as a freshly registered
 * account, and uses a second connection, peer, to send it messages and to receive what it sends.
 * Setup resets the app's statics, points it at the backend and creates both accounts; teardown
 * disconnects the peer, destroys any service a test started, clears the statics and removes the
 * fake microphone. XMPP traffic arrives on other threads while UI work waits on the main looper,
 * so the tests alternate idling that looper with polling through await or nextMessage instead of
 * asserting right after an action.
 */
package com.cyvizo.runstar.chat;

import com.cyvizo.runstar.BackendRule;
import static com.cyvizo.runstar.chat.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.FileBrowserActivity;
import com.cyvizo.runstar.im.db.ChatMessageDao;
import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.entity.FileInfos;
import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.im.entity.Pager;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.runstar.activity.RunstarMainActivity;
import com.cyvizo.runstar.util.ActivityNavigator;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat jobs that go through the chat service, logged in to the XMPP server (Prosody) as an
 * account of the test's own, with a second account as the other side: the chat window as a friend
 * row or a recent chat opens it, and the main screen's messages tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatXmppTest {
	/**
	 * One backend server for the whole class; accounts() points the app at it again before each
	 * test.
	 */
	@ClassRule
	public static final BackendRule backend = new BackendRule();
	/**
	 * User part of the app's own account; the app logs in under this name with
	 * ChatTestSupport.PASSWORD.
	 */
	private String me;
	/**
	 * Logged-in connection of the second account, the other side of every chat; it stays connected
	 * until close().
	 */
	private XMPPConnection peer;
	/**
	 * Set only by tests that log in, so close() knows whether there is a service to destroy.
	 */
	private CoreService service;
	/**
	 * Set when the voice test's finger lifts; volatile because the fake microphone's reads, which
	 * check it, can run off the test thread.
	 */
	private volatile boolean lifted;


	@Before
	public void accounts() throws Exception {
		// Statics go first: the account creation and the app setup below would otherwise see the
		// previous test's login and database.
		ChatTestSupport.resetStatics();
		ChatTestSupport.pointAt(backend.server);
		// Registered and logged in here only to get a new unique name; disconnecting leaves the
		// account free for the app's own login.
		XMPPConnection mine = ChatTestSupport.newAccount();
		me = ChatTestSupport.name(mine);
		mine.disconnect(); // the app logs in as this one
		peer = ChatTestSupport.newAccount();
	}

	@After
	public void close() {
		peer.disconnect();
		// A test that never logged in leaves service null, so there is nothing to destroy.
		if (service != null)
			service.onDestroy();
		ChatTestSupport.clearStatics();
		// Drops the fake microphone the voice test installs, so no later test reads from it.
		ShadowAudioRecord.clearSource();
	}

	private ActivityController<ChatPannel2> openChat() {
		MyRoster roster = new MyRoster();
		roster.setJid(ChatTestSupport.name(peer));
		roster.setName("对方");
		Intent intent = ActivityNavigator.createRosterChatIntent(RuntimeEnvironment.getApplication(), roster);
		return Robolectric.buildActivity(ChatPannel2.class, intent).setup();
	}

	@Test
	public void sentTextReachesTheOtherAccountAndIsStored() throws Exception {
		service = ChatTestSupport.login(me);
		// The collector is made before anything is sent, so the app's message is kept even if it
		// arrives before nextResult is called.
		PacketCollector inbox = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		final ChatPannel2 chat = openChat().get();

		((EditText) chat.findViewById(R.id.chatinfo_edit_sendmessage)).setText("你好，明天一起跑步");
		chat.findViewById(R.id.chatinfo_btn_send).performClick();
		// Runs the send work the click queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();

		// Waits up to 5 s for the message on the peer's side.
		Message received = (Message) inbox.nextResult(5000);
		assertNotNull(received);
		assertEquals("你好，明天一起跑步", received.getBody());
		// One row: the sent text is listed in the window as well as delivered.
		assertEquals(1, ((ListView) chat.findViewById(R.id.listview)).getAdapter().getCount());
		// Read back from the database for the pair (me, peer), the first page of 15.
		ArrayList<ChatMsg> stored = new ChatMessageDao(chat).getChatMessages(me,
				ChatTestSupport.name(peer), 0, new Pager(0, 15));
		assertEquals(1, stored.size());
		assertEquals("你好，明天一起跑步", stored.get(0).getText());
	}

	@Test
	public void incomingMessageIsUnreadInTheMessagesTabUntilItsChatOpens() throws Exception {
		service = ChatTestSupport.login(me);
		save(ChatTestSupport.name(peer), me, "上次聊到这"); // an earlier chat with the peer, read
		final RunstarMainActivity main = Robolectric.buildActivity(RunstarMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(2).performClick();
		// Child 2 of the bottom bar is the messages tab; idling lets its list load before rows are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView recent = (ListView) main.findViewById(R.id.listview);
		final View row = recent.getChildAt(0);
		// The stored message has hasReaded 1, so the row begins without its unread marker.
		assertEquals(View.GONE, row.findViewById(R.id.chat_contacts_pannel_status).getVisibility());

		peer.sendPacket(new Message(me + "@localhost", Message.Type.chat)); // no body, as a typing notice
		// Sent after the bodiless packet, so the wait below only ends once this text itself
		// reaches the row.
		send(me, "在吗");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "在吗".equals(((TextView) row.findViewById(R.id.chat_contacts_pannel_lastmsg)).getText().toString());
			}
		});
		// another account's first message adds a row, and the peer's stays unread
		anotherAccountWrites(recent);
		// Lets the row views redraw after the second row arrived.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("在吗", ((TextView) row.findViewById(R.id.chat_contacts_pannel_lastmsg)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.chat_contacts_pannel_status).getVisibility());

		View badge = ((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(2).findViewById(R.id.tv_new_tip);
		assertEquals(View.VISIBLE, badge.getVisibility());

		// Opening the peer's row marks its messages read at once, before the chat window exists,
		// while the other account's chat keeps the badge up.
		recent.performItemClick(row, 0, 0);
		assertEquals(View.GONE, row.findViewById(R.id.chat_contacts_pannel_status).getVisibility());
		assertEquals(View.VISIBLE, badge.getVisibility()); // the other chat is unread
		// Of the two last messages, the peer's is now read (1) and the other account's still
		// unread (0).
		for (ChatMsg last : new ChatMessageDao(main).getLastMessages())
			assertEquals(last.getFrom().equals(ChatTestSupport.name(peer)) ? 1 : 0, last.getHasReaded());
		// The row click started the chat window; it is built from that same intent.
		Intent open = shadowOf(main).getNextStartedActivity();
		ActivityController<ChatPannel2> chat = Robolectric.buildActivity(ChatPannel2.class, open).setup();
		final ListView shown = (ListView) chat.get().findViewById(R.id.listview);
		// Two rows: the saved earlier message and the text; the bodiless packet is not listed.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getAdapter().getCount() == 2;
			}
		});
		assertEquals("在吗", ((ChatMsg) shown.getAdapter().getItem(1)).getText());

		// while its chat is open, the peer's next message shows there at once
		send(me, "出来跑步");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getAdapter().getCount() == 3;
			}
		});
		assertEquals("出来跑步", ((ChatMsg) shown.getAdapter().getItem(2)).getText());

		// once it is closed, the peer's messages are unread again
		chat.pause().stop().destroy();
		// Sent after the window was destroyed, so no open window is showing the peer's chat when
		// it arrives.
		send(me, "还在吗");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "还在吗".equals(((TextView) row.findViewById(R.id.chat_contacts_pannel_lastmsg)).getText().toString());
			}
		});
		// The unread marker is back for the peer's row.
		assertEquals(View.VISIBLE, row.findViewById(R.id.chat_contacts_pannel_status).getVisibility());
	}

	@Test
	public void pullingDownLoadsTheOlderMessagesByRowOffset() throws Exception {
		service = ChatTestSupport.login(me);
		// Twenty stored messages alternating direction, odd numbers from the peer and even ones
		// from me, all in the one conversation.
		for (int i = 1; i <= 20; i++) {
			if (i % 2 == 0)
				save(me, ChatTestSupport.name(peer), "第" + i + "条");
			else
				save(ChatTestSupport.name(peer), me, "第" + i + "条");
		}
		final ChatPannel2 chat = openChat().get();
		final ListView shown = (ListView) chat.findViewById(R.id.listview);
		// The first page holds the 15 newest of 20: messages 6 to 20, oldest at the top.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getAdapter().getCount() == 15;
			}
		});
		assertEquals("第6条", ((ChatMsg) shown.getAdapter().getItem(0)).getText());
		assertEquals("第20条", ((ChatMsg) shown.getAdapter().getItem(14)).getText());
		send(me, "新消息"); // shown and stored: the older rows move one further back
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getAdapter().getCount() == 16;
			}
		});

		chat.refreshPage(); // what pulling the list down runs
		// Waits for any growth, then checks the exact result: with 21 stored and 16 shown, reading
		// from offset 16 leaves the 5 oldest, messages 1 to 5, so the list holds 21 rows with no
		// message twice and the new one last.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getAdapter().getCount() > 16;
			}
		});
		assertEquals(21, shown.getAdapter().getCount());
		for (int i = 0; i < 20; i++)
			assertEquals("第" + (i + 1) + "条", ((ChatMsg) shown.getAdapter().getItem(i)).getText());
		assertEquals("新消息", ((ChatMsg) shown.getAdapter().getItem(20)).getText());
	}

	@Test
	public void deletingARecentChatThatCameInDropsItsRowAndMessages() throws Exception {
		service = ChatTestSupport.login(me);
		final RunstarMainActivity main = Robolectric.buildActivity(RunstarMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(2).performClick();
		// The tab is open before the message arrives, so the row is added to a live list.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView recent = (ListView) main.findViewById(R.id.listview);
		send(me, "在吗");
		// Waits for both the row and the stored last message, so the delete below has a database
		// entry to remove.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return recent.getAdapter().getCount() == 1 && new ChatMessageDao(main).getLastMessages().size() == 1;
			}
		});
		// Lays out the new row so getChildAt(0) returns it.
		shadowOf(Looper.getMainLooper()).idle();
		// The row's delete action asks first; confirm_positive is the dialog's confirming button.
		recent.getChildAt(0).findViewById(R.id.delete_action).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After confirming, the row, the last-message entry and the whole conversation are gone.
		assertEquals(0, recent.getAdapter().getCount());
		ChatMessageDao dao = new ChatMessageDao(main);
		assertTrue(dao.getLastMessages().isEmpty());
		assertTrue(dao.getChatMessages(me, ChatTestSupport.name(peer), 0, new Pager(0, 15)).isEmpty());
	}

	@Test
	public void messagesWaitingAtLoginAreAllStoredAndListed() throws Exception {
		// Ten messages numbered 1 to 10 in sending order; the last one is what the recent row must
		// show.
		for (int i = 1; i <= 10; i++)
			send(me, "第" + i + "条"); // the app is logged out: the server keeps them
		service = ChatTestSupport.login(me);
		final RunstarMainActivity main = Robolectric.buildActivity(RunstarMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView recent = (ListView) main.findViewById(R.id.listview);
		final ChatMessageDao dao = new ChatMessageDao(main);
		// All ten are stored and exactly one row lists them, showing message 10; await fails after
		// 10 s otherwise.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return dao.getChatMessages(me, ChatTestSupport.name(peer), 0, new Pager(0, 15)).size() == 10
						&& recent.getAdapter().getCount() == 1
						&& "第10条".equals(((ChatMsg) recent.getAdapter().getItem(0)).getText());
			}
		});
	}

	@Test
	public void heldVoiceIsSentOnceTheRecorderHasFinishedTheFile() throws Exception {
		// Fake microphone: each read fills the requested samples with the constant 900 and returns
		// the full count.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] samples, int offset, int size, boolean blocking) {
				try {
					// a microphone gives 8000 samples a second; the read under way when the finger
					// lifts ends well after that
					Thread.sleep(lifted ? 2000 : size / 8);
				} catch (InterruptedException e) {
					// An interrupted read returns no samples.
					return 0;
				}
				Arrays.fill(samples, offset, offset + size, (short) 900);
				return size;
			}
		});
		service = ChatTestSupport.login(me);
		PacketCollector inbox = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		ChatPannel2 chat = openChat().get();
		// Switches the input to the hold-to-talk button.
		chat.findViewById(R.id.chatinfo_btn_voice).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the talk button fades in
		int[] at = new int[2];
		// Window coordinates of the talk button; the touch lands 5 px inside its top-left corner.
		chat.findViewById(R.id.btn_rcd).getLocationInWindow(at);
		chat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		// Real sleeps let the recording read samples while idleFor advances the main looper's
		// clock by the same 100 ms.
		for (int i = 0; i < 15; i++) { // held for 1.5 s
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Set before ACTION_UP, so the read under way at the lift is the slow one.
		lifted = true;
		chat.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
		Message received = nextMessage(inbox);
		// The body is the prefix content:VoiceUri/ followed by the file's HTTP link on the local
		// backend; the body is also the assertion's message.
		assertTrue(received.getBody(), received.getBody().startsWith("content:VoiceUri/http://127.0.0.1:"));
		// Downloads the uploaded file byte by byte from that link.
		InputStream in = new URL(received.getBody().substring("content:VoiceUri/".length())).openStream();
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;)
			file.write(b);
		// A WAV header is 44 bytes, with the data size as a little-endian int at offset 40.
		ByteBuffer wav = ByteBuffer.wrap(file.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(file.toByteArray(), 0, 4, "US-ASCII"));
		assertEquals(file.size() - 44, wav.getInt(40)); // the header counts every sample sent
		assertTrue(file.size() > 44 + 8000); // over a second of samples
	}

	@Test
	public void fileFromTheContactChatsFileToolReachesThePeerAndOpens() throws Exception {
		service = ChatTestSupport.login(me);
		PacketCollector inbox = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		final ChatPannel2 chat = openChat().get();
		// Opens the tool panel under the input.
		chat.findViewById(R.id.chatinfo_btn_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The panel's first child is the tool grid; it has three entries, and entry 2 is the file
		// tool.
		GridView tools = (GridView) ((ViewGroup) chat.findViewById(R.id.chatinfo_chat_tools_view)).getChildAt(0);
		assertEquals(3, tools.getAdapter().getCount());
		View file = tools.getChildAt(2).findViewById(R.id.image);
		// A down then an up touch on the image, 100 ms apart, as a tap.
		file.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		file.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 1, 1, 0));
		// The tap starts the file browser; its intent is reused below to build the browser and to
		// deliver the result.
		Intent browse = shadowOf(chat).getNextStartedActivity();
		assertEquals(FileBrowserActivity.class.getName(), browse.getComponent().getClassName());

		// the browser lists the device's storage, and a tap on the file returns it
		File storage = Environment.getExternalStorageDirectory();
		// Creates the storage folder, then one text file and one subfolder in it.
		storage.mkdirs();
		Files.write(new File(storage, "路线.txt").toPath(), "玄武湖一圈".getBytes("UTF-8"));
		new File(storage, "Download").mkdirs();
		FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, browse).setup().get();
		TextView path = (TextView) browser.findViewById(R.id.tv_path);
		ListView files = (ListView) browser.findViewById(R.id.list);
		// the tool stops at its root: a tap on the path stays, the back key closes it; below the root both go up
		path.performClick();
		// At the root, tapping the path leaves it unchanged.
		assertEquals(storage.getPath(), path.getText().toString());
		int download = 0;
		// Finds the Download folder's position instead of assuming an order of entries.
		while (!((File) files.getItemAtPosition(download)).getName().equals("Download"))
			download++;
		files.performItemClick(null, download, 0);
		// Below the root the path view shows the prefix 返回 before the folder's path, and tapping
		// it goes up.
		assertEquals("返回" + new File(storage, "Download").getPath(), path.getText().toString());
		path.performClick();
		assertEquals(storage.getPath(), path.getText().toString());
		files.performItemClick(null, download, 0);
		// The back key one level down goes up and keeps the browser open; a second back key at the
		// root finishes it.
		browser.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(storage.getPath(), path.getText().toString());
		assertFalse(browser.isFinishing());
		browser.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(browser.isFinishing());

		// A second browser from the same intent, since the first one is finishing.
		browser = Robolectric.buildActivity(FileBrowserActivity.class, browse).setup().get();
		files = (ListView) browser.findViewById(R.id.list);
		// Tapping the text file finishes the browser with a result.
		for (int i = 0; i < files.getCount(); i++)
			if (((File) files.getItemAtPosition(i)).getName().equals("路线.txt"))
				files.performItemClick(null, i, 0);
		assertTrue(browser.isFinishing());
		// Hands the browser's result code and intent to the chat window as the returning browser
		// would, which sends the file.
		shadowOf(chat).receiveResult(browse, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		Message received = nextMessage(inbox);
		// The body encodes file details that ImUtils.parseFileInfo reads back; the name survives
		// the round trip.
		FileInfos infos = ImUtils.parseFileInfo(received.getBody());
		assertEquals("路线.txt", infos.getFileName());

		// its row (the peer's chat shows the same) opens the file, downloaded from the message's link
		final ListView shown = (ListView) chat.findViewById(R.id.listview);
		// Lays out the new row.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(received.getBody(), ((ChatMsg) shown.getAdapter().getItem(0)).getText());
		// Tapping the row's content first downloads the file from the message's link, so the wait
		// polls for the started activity.
		shown.getChildAt(0).findViewById(R.id.tv_chat_content).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(chat).peekNextStartedActivity() != null;
			}
		});
		Intent open = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("text/plain", open.getType());
		// The path the app uses for a downloaded file of that name; its content equals what was
		// written to storage.
		String local = ImUtils.getLocalFile(chat, "路线.txt");
		assertTrue(open.getData().toString().endsWith(Uri.encode("路线.txt")));
		assertEquals("玄武湖一圈", new String(Files.readAllBytes(new File(local).toPath()), "UTF-8"));
		// once saved, the redrawn row opens the saved copy the same way
		shown.getAdapter().getView(0, null, shown).findViewById(R.id.tv_chat_content).performClick();
		open = shadowOf(chat).getNextStartedActivity();
		assertEquals("text/plain", open.getType());
		// The saved copy is opened through a content Uri.
		assertEquals("content", open.getData().getScheme());
	}

	@Test
	public void closingAContactsChatClearsItsBadgeEntry() throws Exception {
		service = ChatTestSupport.login(me);
		RunstarMainActivity main = Robolectric.buildActivity(RunstarMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView recent = (ListView) main.findViewById(R.id.listview);
		// The peer's message and a second account's message leave two unread rows and the badge
		// showing.
		send(me, "在吗");
		anotherAccountWrites(recent);
		View badge = ((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(2).findViewById(R.id.tv_new_tip);

		openChat().pause().stop().destroy(); // the peer's chat, as its contact row opens it
		shadowOf(Looper.getMainLooper()).idle();
		// Still visible after the peer's chat closed: the other account's message is unread.
		assertEquals(View.VISIBLE, badge.getVisibility());

		// reading the other chat from its row leaves nothing unread
		int row = ((ChatMsg) recent.getAdapter().getItem(0)).getFrom().equals(ChatTestSupport.name(peer)) ? 1 : 0;
		recent.performItemClick(recent.getChildAt(row), row, 0);
		// The badge hides, so closing the peer's chat had already cleared the peer's unread entry.
		assertEquals(View.GONE, badge.getVisibility());
	}

	/** A new account's first message to the app's user, awaited as a second recent chat. */
	private void anotherAccountWrites(final ListView recent) throws Exception {
		// A third account, registered on the spot; it sends one message and disconnects once its
		// row is listed.
		XMPPConnection other = ChatTestSupport.newAccount();
		other.getChatManager().createChat(me + "@localhost", null).sendMessage("你好");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return recent.getAdapter().getCount() == 2;
			}
		});
		other.disconnect();
	}

	/** The peer's next chat message, while the app's main looper runs (10 s at most). */
	private static Message nextMessage(PacketCollector inbox) {
		Message received = null;
		// Up to 100 rounds of idling the main looper, so the app's queued sending work runs, then
		// waiting 100 ms for a packet: about 10 s in all.
		for (int i = 0; i < 100 && received == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			received = (Message) inbox.nextResult(100);
		}
		assertNotNull(received);
		return received;
	}

	/** Stores a read message from one user to another, as the chat service does. */
	private static void save(String from, String to, String text) {
		ChatMsg msg = new ChatMsg();
		msg.setFrom(from);
		msg.setTo(to);
		// Marked read, so stored rows start without an unread marker.
		msg.setHasReaded(1);
		msg.setDate("2026-12-01 10:00:00");
		msg.setText(text);
		new ChatMessageDao(RuntimeEnvironment.getApplication()).saveMessage(msg);
	}

	/** The peer sends text to user over XMPP. */
	private void send(String user, String text) throws Exception {
		// Each call opens a new chat with no listener; the bare user is addressed at the localhost
		// domain.
		peer.getChatManager().createChat(user + "@localhost", null).sendMessage(text);
	}
}
