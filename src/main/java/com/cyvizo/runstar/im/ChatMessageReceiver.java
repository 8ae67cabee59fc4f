/*
 * Broadcast receiver bound to a CoreService: for the send-chat-message action it reads the ChatMsg
 * extra and hands it to the service's IM handler via sendMessage, logging and swallowing any
 * failure. The send-file action only reads its extras here.
 */
package com.cyvizo.runstar.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.helper.AppLog;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.util.LogUtil;

import org.jivesoftware.smack.XMPPException;

/**
 * Receives send-message broadcasts and hands chat messages to the IM handler.
 */
public final class ChatMessageReceiver extends BroadcastReceiver {

	private String pendingAction = "";

	private Context context;

	private CoreService coreService;

	public static final String TAG = ChatMessageReceiver.class.getName();

	public ChatMessageReceiver(CoreService coreService) {
		this.coreService = coreService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// The most recent broadcast's context is kept in a field on every call.
		this.context = context;

		if (action.equals("com.example.im.SEND_CHATMESSAGE")) {// 即时消息
			try {
				ChatMsg chatMessageEntity = intent.getParcelableExtra("ChatMsgEntity");
				AppLog.log(TAG, "constans.ACTION_SEND_CHATMESSAGE onReceive to:" + chatMessageEntity.getTo(), null);
				coreService.getIMHandler().sendMessage(chatMessageEntity);
			} catch (XMPPException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.logException(TAG, "constans.ACTION_SEND_CHATMESSAGE onReceive to:", null);
			}
		} else if (action.equals("com.example.im.SEND_TRANSFILE")) {// 发送文件
			String filePath = intent.getStringExtra("com.example.im.SEND_TRANSFILE");
			String fileTo = intent.getStringExtra("fromXmppUser");
			// fileID defaults to 0 when the extra is absent.
			int fileId = intent.getIntExtra("fileID", 0);
		}

	}

}
