/*
 * Owns the core service's XMPP connection and runs its work one task at a time. Connect, login and
 * disconnect are Runnables placed on a FIFO queue and handed singly to the service's task
 * submitter. Each task calls runNextTask when it ends, which starts the next one. Results leave as
 * Android broadcasts (status codes, logout, roster lists, presence changes and per-action results)
 * rather than as return values. Roster, contact, group-chat and message methods act directly on
 * the current connection and rely on connect() having run first.
 */
package com.cyvizo.runstar.im;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvizo.runstar.im.db.ChatMessageDao;
import com.cyvizo.runstar.im.db.DataBaseOpenHelper;
import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.im.entity.MyRostersAll;
import com.cyvizo.runstar.im.helper.AppLog;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.helper.LoginPreferences;
import com.cyvizo.runstar.im.helper.RosterManager;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class XmppManager {
	CoreService coreService;
	public static final String TAG = XmppManager.class.getName();

	private String host;
	/**
	 * Kept as text and parsed with Integer.parseInt only when ConnectTask builds its
	 * configuration.
	 */
	private String port;

	 private String username; private String password;
	/**
	 * Null until the first ConnectTask runs, and replaced by a new object each time one finds no
	 * open connection, which is why most methods below check it first.
	 */
	private XMPPConnection connection;

	private ConnectionListener connectionListener;
	private PacketListener packetListener;

	private Handler handler;

	/**
	 * Tasks waiting behind the running one. This list, taskRunning and pendingTask are read and
	 * changed only while holding this list's lock.
	 */
	private ArrayList<Runnable> taskQueue;
	/**
	 * True from a submit until the running task calls runNextTask, so a task that never calls it
	 * keeps every later task waiting in the queue.
	 */
	private boolean taskRunning = false;
	/**
	 * Future of the task now running, or null when idle or when the submitter returned null.
	 */
	private Future<?> pendingTask;

	private CoreService.TaskSubmitter taskExecutor;
	private CoreService.TaskCounter taskListener;

	private Thread reconnectThread;

	private boolean keepAlive = false;
	private Context context;
	private String platform;

	private MultiUserChat mucChat;		// 多人群聊的聊天类
	private VCardManager vCardManager; 

	/**
	 * Every room joined or created through this manager. leaveRoom searches it by room JID but
	 * leaves the entries in place.
	 */
	private ArrayList<MultiUserChat> mucChats = new ArrayList<MultiUserChat>();	// 已经加入的群聊集合
	// one roster listener: the roster adds the same one once, so each request no longer adds another
	private final RosterChangeListener rosterChangeListener = new RosterChangeListener(this);

	private void clearState() {

	}

	// 添加包的监听对象 和 连接状态监听的对象；
	private void registerListeners() {
		// Called by LoginTask before each login attempt, because every ConnectTask makes a new
		// connection with no listeners on it. A null filter lets the packet listener see all
		// incoming packets.
		PacketListener listener = getPacketListener();
		connection.addPacketListener(listener, null);
		if (getConnectionListener() != null)
			getConnection().addConnectionListener(getConnectionListener());
	}

	// 带参构造函数
	public XmppManager(CoreService coreService) {
		this.context = coreService;
		this.coreService = coreService;
		// Taken once here and used by every enqueue, so the service must already hold its counter
		// and submitter when it builds this manager.
		this.taskListener = coreService.getTaskCounter();
		this.taskExecutor = coreService.getTaskSubmitter();
		clearState();

		// Created once and reused, so each new connection gets the same listener objects.
		connectionListener = new ConnectionStateListener(this);
		packetListener = new PacketDispatchListener(this);

		vCardManager = new VCardManager(this);

		handler = new Handler();
		taskQueue = new ArrayList<Runnable>();
		reconnectThread = new ReconnectThread(this);
	}

	// xmpp 配置并连接 xmpp服务器
	public void configureAndConnect(String host, String port, String username,
			String password, String platform) {
		// Stored before connect() because the queued LoginTask reads these fields later, on the
		// executor's thread.
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		this.platform = platform;
		// Called for its side effect of setting up the database helper with this context; the
		// returned instance is not kept.
		DataBaseOpenHelper.getInstance(context);
		connect();
	}

	public void connect() {
		AppLog.log(TAG, "connect()...");
		// Queues three tasks in order: DisconnectTask, ConnectTask and LoginTask. Because they run
		// one at a time, a reconnect always closes the old connection before opening a new one,
		// and login waits until the connect attempt has finished.
		terminateConnection();
		submitLogin();
	}

	public void submitLogin() { // 提交登录到任务执行器
		AppLog.log(TAG, "submitLoginTask()...");
		// The connect task goes first so the login finds a connection. When a connection is
		// already open, ConnectTask just passes control on.
		submitConnect();
		enqueueTask(new LoginTask()); // 登录任务加入到任务队列
	}

	public void submitConnect() {
		AppLog.log(TAG, "submitConnectTask...");
		enqueueTask(new ConnectTask());
	}

	// 状态广播
	public void broadcastStatus(int status) {
		// Codes sent from this class: 2005 after connect() returns, 2006 when it throws, 1000 when
		// login was skipped or succeeded, 2008 for a 401 or not-authorized failure, 2004 for any
		// other login failure, and 0 when a direct message fails.
		Intent intent = new Intent();
		intent.setAction("com.zhou.service.XMPPConnectionReceviver");
		intent.putExtra("action", status);
		context.sendBroadcast(intent);
	}

	/**
	 * Sent by DisconnectTask after it closes a connection that was open.
	 */
	public void broadcastUpdate() {
		Intent intent = new Intent();
		intent.setAction(CoreServiceLauncher.LOGOUT_ACTION);
		context.sendBroadcast(intent);
	}

	// 动作广播 通知相对应的界面 完成请求或者修改操作
	public void broadcastResult(String typeName, String result, String obj) {
		// The action name is chosen by the caller, for example removeRosterGroupReslut. The extras
		// carry the outcome text and the item it concerns.
		Intent intent = new Intent();
		intent.setAction(typeName);
		intent.putExtra("result", result);
		intent.putExtra("obj", obj);
		context.sendBroadcast(intent);
	}

	public void requestRosterList() {
		dispatchRosterAction(CoreServiceLauncher.ROSTER_LIST_ACTION);
	}

	/**
	 * With no connection this does nothing. ROSTER_RECEIVE_ACTION broadcasts what RosterManager
	 * loads, ROSTER_LIST_ACTION broadcasts a sticky MyRostersAll, and any other name sends
	 * nothing. Every call with a connection also registers rosterChangeListener on the roster.
	 * Being synchronized on the manager, two requests never build lists at the same time.
	 */
	public synchronized void dispatchRosterAction(String actionName) {

		if (connection != null) {
			Roster roster = connection.getRoster(); // 花名册

			Intent intent = new Intent();
			if (actionName
					.equals(CoreServiceLauncher.ROSTER_RECEIVE_ACTION)) {
				AppLog.log(TAG, "getMyRoster running", null);
				intent.setAction(CoreServiceLauncher.ROSTER_RECEIVE_ACTION);
				intent.putExtra(CoreServiceLauncher.ROSTER_RECEIVE_ACTION,RosterManager.getInstance().loadRosters(context,roster));
				coreService.sendBroadcast(intent);
			}
			
			if (actionName.equals(CoreServiceLauncher.ROSTER_LIST_ACTION)) {
				Collection<RosterEntry> rosterEntries = roster.getEntries(); // 获取花名册条目
				ArrayList<MyRoster> rosterChilds = new ArrayList<MyRoster>();
				ArrayList<MyRoster> rosterGroups = new ArrayList<MyRoster>();
				MyRostersAll myroster_Alls = new MyRostersAll();
				for (RosterEntry rosterEntry : rosterEntries) { // 遍历所有花名册条目
					// 基本信息
					String jid = rosterEntry.getUser(); // 获得从jid

					// Smack returns an unavailable presence for a contact whose presence is
					// unknown, so presence is not null here.
					Presence presence = roster.getPresence(jid); // 状态
					String status = presence.getStatus(); // 心情
					String onofflineStatus = presence.getType().toString();

					// getEntries keeps an entry with no group as it was first listed (Smack 3.2.1
					// matches it by jid and keeps the old object); getEntry has its current type
					String rosterType = roster.getEntry(jid).getType().toString();

					String rosterStatus = rosterEntry.getStatus() == null ? ""
							: rosterEntry.getStatus().toString();

					MyRoster myroster = new MyRoster();
					myroster.setJid(jid);
					myroster.setMood(status);
					myroster.setRosterType(rosterType);
					myroster.setOnoffline(onofflineStatus);
					myroster.setRosterType(rosterType);
					if (rosterType.equals("both")) {
						rosterChilds.add(myroster);
						myroster_Alls.setChildList(rosterChilds);
					} else {
						rosterGroups.add(myroster);
						myroster_Alls.setTodoList(rosterGroups);
					}

					AppLog.log(TAG,
							"ACTION_ROSTER_LIST-->" + "jid:" + myroster.getJid()
									+ ",," + "rosterType:" + rosterType
									+ ",presenceType:" + onofflineStatus
									+ ",rosterStatus:" + rosterStatus
									+ ",status:" + status, null);

				}

				AppLog.log(TAG, "getMyRoster running()--->", null);

				// 好友列表的广播
				Intent intent1 = new Intent();
				Bundle bundle = new Bundle();
				bundle.putParcelable(CoreServiceLauncher.ROSTER_LIST_ACTION,
						myroster_Alls);
				intent1.putExtras(bundle);
				intent1.setAction(CoreServiceLauncher.ROSTER_LIST_ACTION);
				// Sticky, so a screen that registers later still receives the most recent list.
				coreService.sendStickyBroadcast(intent1);

			}

			// 好友状态变化监听
			roster.addRosterListener(rosterChangeListener);

		}

	}

	// 删除好友分组
	public void removeRosterGroup(String groupName) {

		// result stays error when not logged in, when the roster is empty or when no group has
		// this name. The result broadcast goes out in every case.
		String result = "error";
		if (isLoggedIn()) {
			try {

				Roster roster = getConnection().getRoster();
				Collection<RosterEntry> listEntries = roster.getEntries();
				if (listEntries != null && listEntries.size() > 0) {
					RosterGroup entriesGroup = roster.getGroup(groupName);
					if (entriesGroup != null) {
						// The loop walks the whole roster rather than the group's own entries.
						for (RosterEntry r : listEntries) {
							entriesGroup.removeEntry(r);
						}
						result = "success";
					}
				}
			} catch (XMPPException e) {

				String remessage = e.getMessage();
				result = "error";
				// An error message containing 406 is reported with a permission message instead of
				// the plain error.
				if (remessage != null && remessage.contains("406")) {
					result = "您无权删除！";
				}
				e.printStackTrace();
			}
		}
		broadcastResult("removeRosterGroupReslut", result,
				groupName);

	}

	// 删除联系人
	public void removeContact(String contactJID) {
		try {
			if (connection != null) {
				// A bare user name is completed with the configured host, so alice becomes alice@
				// followed by the host. Any exception is caught and printed, and nothing is
				// broadcast.
				if (!contactJID.contains("@")) {
					contactJID = contactJID + "@" + getHost();
				}

				Roster roster = connection.getRoster();

				RosterEntry entry = roster.getEntry(contactJID);

				roster.removeEntry(entry);

			}
		} catch (Exception e) {
			e.printStackTrace();

			String messs = "error:" + e.getMessage();
		}
	}

	// 发送添加好友请求
	public void addContact(String contactJid, String Nickname) {
		try {
			if (connection != null) {
				Roster roster = connection.getRoster();

				// The name as given, before any host is added, becomes the entry's display name,
				// and Nickname becomes its only group.
				String jid;
				if (!contactJid.contains("@")) {
					jid = contactJid + "@" + getHost();
				} else {
					jid = contactJid;
				}
				// 第二个参数作为所在分组
				roster.createEntry(jid, contactJid,
						new String[] { Nickname });
				Presence subscription = new Presence(Presence.Type.available);
				subscription.setTo(jid);

			}
		} catch (Exception e) {
			e.printStackTrace();
			String messss = " 操作无法完成 :" + e.getMessage();
		}
	}

	// 创建多人聊天室
	public void createMuc(String roomJID, String roomname) {
		if (connection != null) {
			String mucJid = roomJID;
			// A roomJID that does not contain conference is replaced by a generated room at
			// conference.<host>. The given roomJID is still used below as the room's name field.
			if (!roomJID.contains("conference")) {
				mucJid = ImUtils.generateRoomName() + "@conference."
						+ getHost();
			}

			MultiUserChat multiUserChat = new MultiUserChat(connection, mucJid);
			// 创建聊天服务
			try {
				// The user's full JID serves as the nickname. The room stays locked until the
				// configuration form below is accepted, as multi-user chat rooms require.
				multiUserChat.create(connection.getUser());
				Form form = multiUserChat.getConfigurationForm();

				Form submitForm = form.createAnswerForm();

				// Every field that is not hidden and has a variable first takes its default, so
				// any field not set below keeps the server's value.
				for (Iterator fields = form.getFields(); fields.hasNext();) {
					FormField field = (FormField) fields.next();
					if (!FormField.TYPE_HIDDEN.equals(field.getType())
							&& field.getVariable() != null) {
						submitForm.setDefaultAnswer(field.getVariable());
					}
				}
				// 不设置密码保护
				submitForm.setAnswer("muc#roomconfig_passwordprotectedroom",
						false);
				// 设置房间名称
				submitForm.setAnswer("muc#roomconfig_roomname", roomJID);
				// 设置房间描述
				submitForm.setAnswer("muc#roomconfig_roomdesc", roomname);
				submitForm.setAnswer("muc#roomconfig_persistentroom", true);
				submitForm.setAnswer("muc#roomconfig_allowinvites", true);
				// 设置是否仅限成员
				submitForm.setAnswer("muc#roomconfig_membersonly", false);
				submitForm.setAnswer("muc#roomconfig_enablelogging", false);
				submitForm.setAnswer("x-muc#roomconfig_reservednick", false);
				submitForm.setAnswer("x-muc#roomconfig_canchangenick", false);
				submitForm.setAnswer("x-muc#roomconfig_registration", false);
				// 发送带有配置选项的表单
				multiUserChat.sendConfigurationForm(submitForm);
				multiUserChat.join(connection.getUser());
				// Added only after the form is accepted and the join returns. An XMPPException at
				// any step leaves the list unchanged.
				mucChats.add(multiUserChat);

			} catch (XMPPException e) {
				e.printStackTrace();
			}
		} else {
			AppLog.log(TAG, "createMuc error");
		}
	}

	/**
	 * 加入已有的房间
	 * 
	 * @param roomJIDSs
	 *            房间的JID集合
	 * @param nickName
	 */
	public void joinRooms(ArrayList<String> roomJIDSs, String nickName) {

		try {
			if (getConnection() != null) {
				// joinRoom catches and logs its own join failures, so one bad room does not stop
				// the rooms after it.
				synchronized (roomJIDSs) {
					for (String roomJIDs : roomJIDSs) {
						AppLog.log(TAG, "roomJIDs:" + roomJIDs + ",nickName:"
								+ nickName + ",server:"
								+ getConnection().getHost(), null);
						joinRoom(roomJIDs, nickName);
					}

				}
			} else {
				// Toast needs a thread with a Looper, so this path expects to run on the main
				// thread.
				Toast.makeText(getContext(), "加入活动失败(连接服务器失败)",
						Toast.LENGTH_SHORT).show();
				AppLog.log(TAG, "join mucRoom error :connection is nothing ");
			}

		} catch (Exception e) {
			if (e instanceof XMPPException) {
				// 重连
				connect();
			}
			Toast.makeText(getContext(), "加入群组失败",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	public void joinRoom(String roomJIDs, String nickName) {
		try {
			// mucChat ends up as the last room tried even when that join failed, while mucChats
			// only gains rooms whose join returned.
			mucChat = new MultiUserChat(connection, roomJIDs);
			mucChat.join(nickName);
			mucChats.add(mucChat);
			AppLog.log(TAG, "join mucRoom Successful " + roomJIDs, null);
		} catch (XMPPException e) {
			AppLog.log(TAG,
					"join mucRoom error:new MultiUserChat() multiUserChat "
							+ roomJIDs, null);
			e.printStackTrace();
		}

	}

	/**
	 * 退出群聊
	 * 
	 * @param roomId
	 */
	public void leaveRoom(String roomId) {
		// Compares the full room JID exactly. With no match nothing happens, and with several
		// matching entries each one leaves.
		for (MultiUserChat mucchat : mucChats) {
			if (mucchat.getRoom().equals(roomId)) {
				mucchat.leave();
			}
		}

	}

	/**
	 * 发送消息到对端
	 * 
	 * @param message
	 * */
	public void sendMessage(ChatMsg message) throws XMPPException {

		// When not logged in, the message is neither saved nor sent.
		if (isLoggedIn()) {
			int chatType = message.getChatType();
			String messageInfo = message.getText();
			String to = message.getTo();
			String nickname = message.getFromNick();

			// Saved before sending, so a send that throws still leaves the message in the local
			// database.
			saveChatMessage(message);

			// chatType 0 sends a one-to-one chat message and 1 a groupchat message to the room JID
			// in to. Any other value is only saved.
			switch (chatType) {

			case 0: // 点对点消息
				// 消息发送：创建Chat 创建Message 为message设置内容 发送
				Chat chat = connection.getChatManager()
						.createChat(to, null);
				Message sendMessage = new Message();
				sendMessage.setBody(messageInfo);
				// The nickname travels as a Smack message property, not in the body.
				sendMessage.setProperty("nickname", nickname);
				chat.sendMessage(sendMessage);

				break;

			case 1: // 群组消息
				MultiUserChat muc = new MultiUserChat(connection, to); // muc即房间号
				Message sendMessage2 = new Message();
				sendMessage2.setBody(messageInfo);
				sendMessage2.setTo(to); // to即收件人
				// MultiUserChat.sendMessage sends the given message unchanged, so the room address
				// and groupchat type are set by hand here.
				sendMessage2.setType(Message.Type.groupchat); // 这里是groupchat
				sendMessage2.setProperty("nickname", nickname); // 设置扩展暱称
				muc.sendMessage(sendMessage2);

				break;

			default:
				break;
			}
		}

	}

	public void saveChatMessage(ChatMsg message) {
		new ChatMessageDao(context.getApplicationContext())
				.saveMessage(message);
	}

	public void sendDirectMessage(String toJid, String mess) {
		try {
			// Unlike sendMessage, nothing is saved here, and a send failure is broadcast as status
			// 0.
			if (connection.isAuthenticated()) { // 连接已认证
				Chat chat = connection
						.getChatManager().createChat(toJid, null);
				Message lsendMessage = new Message();
				lsendMessage.setBody(mess);
				chat.sendMessage(lsendMessage);
			}
		} catch (XMPPException e) {
			broadcastStatus(0);
			e.printStackTrace();
		}

	}

	// 加入到任务队列.步骤一.
	private void enqueueTask(Runnable task) {
		AppLog.log(TAG, "addTask(runnable)...");
		// The count goes up once for every task and comes down in runNextTask when the task ends,
		// or straight away when the submitter returns null.
		taskListener.incrementTaskCount(); // 自增TaskCount.
		synchronized (taskQueue) {
			// A task is submitted at once only when nothing is queued and nothing is running;
			// otherwise it waits at the tail, which keeps the order strictly first in, first out.
			if (taskQueue.isEmpty() && !taskRunning) { // TaskQueue为空并且Task运行的状态 为false
														// 准备执行某Task
				taskRunning = true;
				pendingTask = taskExecutor.submit(task); // 通过任务执行器提交任务，并返回PendingTask
				if (pendingTask == null) { // 如果提交为null,就递减TaskCount.
					taskListener.decrementTaskCount();
				}
			} else {
				taskQueue.add(task); // TaskQueue中增加Task任务
			}
		}
		AppLog.log(TAG, "addTask(runnable)... done");
	}

	// 运行下一个任务队列.步骤二
	public void runNextTask() {
		// Each task calls this once when it ends. It clears the running flag, submits the head of
		// the queue if there is one, and lowers the count for the task that just ended. Example:
		// when ConnectTask ends with [LoginTask] queued, LoginTask is submitted and the count
		// drops by one.
		AppLog.log(TAG, "runTask()...");

		synchronized (taskQueue) {
			taskRunning = false;
			pendingTask = null;

			if (!taskQueue.isEmpty()) { // 不为空.从taskQueue中取出下一个Task并提交

				Runnable nextTask = taskQueue.get(0);
				taskQueue.remove(0);

				taskRunning = true;
				pendingTask = taskExecutor.submit(nextTask);
				if (pendingTask == null) {
					taskListener.decrementTaskCount();
				}

			}
		}
		// Done outside the lock; this decrement belongs to the finished task, while the one inside
		// covers a next task the submitter did not accept.
		taskListener.decrementTaskCount();
		AppLog.log(TAG, "runTask()...done");
	}

	// 步骤三 断开Xmpp连接
	public void disconnect() {
		// This only queues a DisconnectTask, so the connection is still open when the method
		// returns and closes after any tasks queued before it.
		AppLog.log(TAG, "disconnect()...");
		keepAlive = false;
		terminateConnection();
	}

	// 网络断开时断开连接
	public void handleNetworkLost() {
		disconnect();
	}

	// 断开XmppManager维护的连接的具体功能.
	public void terminateConnection() {
		AppLog.log(TAG, "terminatePersistentConnection()...");
		enqueueTask(new DisconnectTask(this));
	}

	public String getHost() {
		return host;
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	public Handler getHandler() {
		return handler;
	}

	public PacketListener getPacketListener() {
		return packetListener;
	}

	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	/**
	 * Needs an open socket and authentication both. Sends, the vCard update and group removal
	 * check this before talking to the server.
	 */
	public boolean isLoggedIn() {
		return connection != null && connection.isConnected()
				&& connection.isAuthenticated();
	}

	// 开始连接
	private class ConnectTask implements Runnable {
		final XmppManager manager;
		final XmppManager service;

		public ConnectTask() {
			this.manager = XmppManager.this;
			this.service = XmppManager.this;
		}

		/**
		 * When a connection is already open this only passes control on. Otherwise it builds a new
		 * configuration and XMPPConnection each time, which is why LoginTask registers the
		 * listeners again.
		 */
		public void run() {
			if (!this.service.isConnected()) {
				manager.clearState();
				AppLog.log(TAG, "ConnectTask XMPP connection...");
				AppLog.log(
						TAG + " ConnectTask:"
								+ this.manager.host, this.manager.port);
				try {
					// Loading the class by name runs its static setup, through which Smack 3 adds
					// automatic reconnection to every connection created afterwards.
					Class.forName("org.jivesoftware.smack.ReconnectionManager");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 连接配置配置
				ConnectionConfiguration connConfig = new ConnectionConfiguration(
						this.manager.host, Integer
								.parseInt(this.manager.port));
				connConfig
						.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);

				// API 14 is Android 4.0, whose AndroidCAStore key store holds the system
				// certificates. Older systems read the BKS certificate file from the system path
				// instead.
				if (Build.VERSION.SDK_INT >= 14) {
					// android 4.0及以上系统使用AndroidCAStore作为keystore
					connConfig.setTruststoreType("AndroidCAStore");
					connConfig.setTruststorePassword(null);
					connConfig.setTruststorePath(null);
				} else {
					// android4.0以前系统
					connConfig.setSASLAuthenticationEnabled(false);
					connConfig
							.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
					connConfig
							.setTruststorePath("/system/etc/security/cacerts.bks");
					connConfig.setTruststoreType("bks");
				}
				// Set after the branch, so SASL is off on every API level whatever the branch
				// chose.
				connConfig.setSASLAuthenticationEnabled(false);
				// 根据日志开关设置DEBUG模式
				connConfig.setDebuggerEnabled(AppLog.DEBUG);
				// 禁用压缩
				connConfig.setCompressionEnabled(false);
				// 设置允许重连
				connConfig.setReconnectionAllowed(true);

				// 创建连接
				this.manager.connection = new XMPPConnection(connConfig);
				// Assigns the same field again, since both names refer to this manager.
				this.service.setConnection(this.manager.connection);

				// 优先使用IPv4
				System.setProperty("java.net.preferIPv4Stack", "true");
				System.setProperty("java.net.preferIPv6Addresses", "false");

				try {
					// Success and failure are both broadcast, and in either case runNextTask below
					// starts the next queued task.
					this.manager.connection.connect();
					AppLog.log(XmppManager.TAG, "XMPP connected successfully");
					manager.broadcastStatus(2005);

				} catch (XMPPException e) {
					manager.broadcastStatus(2006);
					AppLog.log(XmppManager.TAG, "XMPP connection failed", e);
				} catch (Exception e) {
					manager.broadcastStatus(2006);
					AppLog.log(XmppManager.TAG, "XMPP connected Exception", e);
				}
			} else {
				AppLog.log(XmppManager.TAG, "XMPP connection already.");
			}
			this.service.runNextTask();
		}
	}

	// 登录任务
	public class LoginTask implements Runnable {
		final XmppManager manager;
		final XmppManager service;

		public LoginTask() {
			this.manager = XmppManager.this;
			this.service = XmppManager.this;
		}

		public void run() {

			// Starts at 1000 and is broadcast unchanged when a credential is empty, when already
			// logged in, or when login succeeds. Every path out of run calls runNextTask exactly
			// once.
			int errorCode = 1000;

			if ((!TextUtils.isEmpty(manager.username))
					&& (!TextUtils.isEmpty(manager.password))) {
				if (!service.isLoggedIn()) {
					try {
						// 监听须在登录前注册：登录时服务器即推送离线消息
						this.manager.registerListeners();
						this.service.getConnection().login(
								this.manager.username, this.manager.password,
								"ios");

						// 用户名和密码保存到用户首选项
						LoginPreferences.init(manager.context).saveUser(
								manager.username, manager.password,
								manager.platform);

					} catch (XMPPException e) {
						e.printStackTrace();
						String xmppException = e.getMessage();
						XMPPError error = e.getXMPPError();
						// A 401 in the message or a not-authorized condition means the credentials
						// were refused. 2008 is broadcast, and the early return skips the
						// broadcast at the end.
						if ((xmppException != null && xmppException.contains("401"))
								|| (error != null && "not-authorized".equals(error.getCondition()))) {
							errorCode = 2008;
							manager.broadcastStatus(errorCode);
							service.runNextTask();
							return;
						}
						// Any other XMPP error, and any other exception below, ends as 2004.
						errorCode = 2004;
					} catch (Exception e) {
						errorCode = 2004;
						AppLog.log(XmppManager.TAG,
								"Failed to login to xmpp server. Caused by: "
										+ e.getMessage());
					}
				}
			}

			manager.broadcastStatus(errorCode);
			this.service.runNextTask();
		}
	}

	public Context getContext() {
		return context;
	}

	public CoreService getCoreService() {
		return coreService;
	}

	/**
	 * Replaces the reference without closing the old connection or moving its listeners.
	 * ConnectTask calls it only after finding no open connection.
	 */
	public void setConnection(XMPPConnection connection) {
		this.connection = connection;
	}

	public VCardManager getVCardManager() {
		return vCardManager;
	}

}
