/*
 * Receives Smack packets and turns presences and messages into app broadcasts sent from
 * CoreService. Subscription presences become sticky broadcasts carrying a MyRoster. Message bodies
 * become ChatMsg objects that are broadcast and then saved through the service's IM handler. The
 * service is taken from XmppManager once, at construction, so the manager must already hold it.
 */
package com.cyvizo.runstar.im;

import android.content.Intent;
import android.os.Bundle;

import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.im.helper.AppLog;
import com.cyvizo.runstar.im.helper.DateUtils;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.helper.JidParser;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;
import com.cyvizo.runstar.util.LogUtil;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;

/**
 * 包装如消息对给客户端处理中心，核心处理方法processPacket(Packet arg0)；
 * 
 */
public class PacketDispatchListener implements PacketListener {

	private static final String logTag = PacketDispatchListener.class.getName();

	private final XmppManager manager;
	private CoreService coreService;

	public PacketDispatchListener(XmppManager manager) {
		this.manager = manager;
		if (coreService == null) {
			coreService = manager.getCoreService();
		}
	}

	/**
	 * 包装如消息对给客户端处理中心
	 */
	@Override
	public void processPacket(Packet packet) {
		AppLog.log(logTag, "begin  packet: " + packet.toXML(), null);

		// Presence packets go to handlePresence. Message packets with a body become a ChatMsg that is
		// broadcast and saved. Any other packet is only logged.
		if (packet instanceof Presence) {
			handlePresence(packet);
		} else if (packet instanceof Message) {
			Message msg = (Message) packet;
			String sendTime = null;
			// A delayed-delivery stamp, when present, becomes the send time, so stored history
			// keeps the sender's time instead of the arrival time.
			DelayInformation delay = (DelayInformation) msg.getExtension("x", "jabber:x:delay");
			if (delay != null) {
				sendTime = DateUtils.formatDate(delay.getStamp());
			} else {
				sendTime = DateUtils.currentDateTime();
			}

			StringBuffer messageBody = new StringBuffer();
			// Messages without a body stop here, with no broadcast and no save.
			if (msg.getBody() == null) {
				return;
			}
			messageBody.append(msg.getBody());

			String from = msg.getFrom().toString();
			String nickName = (String) msg.getProperty("nickname");
			String to = msg.getTo().toString();
			int id = JidParser.parseId(from);
			String host = manager.getHost();
			Message.Type msgType = msg.getType();

			int chatType;
			// chatType is 0 for one-to-one chat and 1 for groupchat that ImUtils.isGroupMessage
			// accepts; any other groupchat or message type is dropped.
			if (msgType == Message.Type.chat) {
				chatType = 0;

			} else if (msgType == Message.Type.groupchat) {
				if (ImUtils.isGroupMessage(msg)) {
					chatType = 1;
				} else {
					return;
				}
			} else {
				return;
			}

			// A message whose sender is exactly the server host overrides the earlier type with 2,
			// whatever its Message.Type was.
			if (from.equals(host)) {
				chatType = 2;
			}

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			ChatMsg message_receive = new ChatMsg();

			message_receive.setFrom(from);
			message_receive.setId(id);
			message_receive.setHasReaded(0);
			// Without a nickname property, the full sender JID is shown as the nickname.
			message_receive.setFromNick(nickName == null ? from : nickName);
			message_receive.setDate(sendTime);
			message_receive.setMsgViewType(0);
			message_receive.setChatType(chatType);

			// Host messages get a prefix, no recipient and the notification action.
			if (from.equals(host)) {
				// 此处处理xxx@yy/dfdf-ff-dd格式的消息
				message_receive.setText(messageBody.insert(0, "系统消息  ").toString());
				intent.setAction(CoreServiceLauncher.NOTIFICATION_RECEIVER_ACTION);
			} else {
				message_receive.setTo(to);
				message_receive.setText(messageBody.toString());

				// Drops the resource part, so "a@b/phone" becomes "a@b" for comparison with the
				// service's current chat tag.
				String chatW = from.split("/")[0];
				String tagStr = coreService.getCurrentTag();

				// / 是否相等:xxx@yy/kkkkkkkk          ----kkkkkkkkk
				AppLog.log("是否相等:" + chatW + "-------------" + tagStr);

				LogUtil.logDebug(logTag, "(((((((((((((((((((" + CoreServiceLauncher.MESSAGE_RECEIVE_ACTION);

				// A match means the user is chatting with this sender, so the message is marked
				// read and goes to the in-chat receive action.
				if (tagStr != null && chatW.equals(tagStr)) {
					// 此处表示用户收到当前正在聊天的好友发过来的消息
					message_receive.setHasReaded(1);
					intent.setAction(CoreServiceLauncher.MESSAGE_RECEIVE_ACTION);
				} else {
					// 提示有新消息到达
					intent.setAction(CoreServiceLauncher.NOTIFICATION_RECEIVER_ACTION);
				}
			}
			bundle.putParcelable("message", message_receive);
			intent.putExtras(bundle);
			// Limits delivery to receivers in the service's own package.
			intent.setPackage(coreService.getPackageName());
			coreService.sendBroadcast(intent);

			// Saved after the broadcast, whichever action was chosen.
			coreService.getIMHandler().saveChatMessage(message_receive);
		}
	}

	/**
	 * 处理联系人添加邀请及同意后的处理
	 * 
	 * @param packet
	 */
	private void handlePresence(Packet packet) {
		// subscribe maps to the add action, subscribed to added and unsubscribed to delete. Any
		// other type leaves the action empty, and the intent is still sent with that empty action
		// and the roster stored under an empty key.
		Presence presence = (Presence) packet;
		Presence.Type pType = presence.getType();
		Intent intent = new Intent();
		MyRoster roster = new MyRoster();
		AppLog.log(logTag, "pType:" + pType.toString(), null);
		String action = "";

		String from = packet.getFrom();
		String to = packet.getTo();

		StringUtils.parseName(from);
		StringUtils.parseName(to);

		StringUtils.parseResource(from);
		StringUtils.parseResource(to);
		switch (pType) {
			case subscribe: {
				action = CoreServiceLauncher.PRESENCE_ADD_ACTION;
				break;
			}
			case subscribed: {// 同意添加好友
				action = CoreServiceLauncher.PRESENCE_ADDED_ACTION;
				break;
			}
			case unsubscribed: {
				action = CoreServiceLauncher.ROSTER_PRESENCE_DELETE_ACTION;
				break;
			}
			default:
				break;
		}
		intent.setAction(action);
		roster.setJid(packet.getFrom());
		// The on/offline field receives the packet's whole toString text.
		roster.setOnoffline(packet.toString());

		Bundle bundle = new Bundle();
		// The extra key is the action string itself, so receivers look up the roster by the action
		// name.
		bundle.putParcelable(action, roster);
		intent.putExtras(bundle);
		// Sticky, so a receiver registered later still gets the last presence intent.
		this.coreService.sendStickyBroadcast(intent);

	}

}
