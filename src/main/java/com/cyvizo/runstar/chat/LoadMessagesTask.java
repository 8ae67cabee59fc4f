package com.cyvizo.runstar.chat;

import android.os.Message;

import com.cyvizo.runstar.im.db.ChatMessageDao;
import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.entity.Pager;

import java.util.ArrayList;

/**
 * The Class LoadMessagesTask.
 */
class LoadMessagesTask implements Runnable {
	
	/** The service. */
	private final ChatMessageDao service;
	
	/** The session id. */
	private final String sessionId;
	
	/** The key. */
	private final String key;
	
    /**
     * Instantiates a new load messages task.
     *
     * @param chatPannel2 the {@link ChatPannel2}
     * @param service the {@link ChatMessageDao}
     * @param sessionId the session id
     * @param key the key
     */
    LoadMessagesTask(ChatPannel2 chatPannel2, ChatMessageDao service, String sessionId, String key) {
        this.pannel = chatPannel2;
		this.service = service;
		this.sessionId = sessionId;
		this.key = key;
    }
    
    @Override
	public void run() {
        // msgType and pager are read from the panel when the task runs, not when it is built, so
        // the page loaded is the one current at that time. The messages shown (stored ones, the
        // pages loaded and those sent or received since) are the row offset that the query takes.
        // The list is handed to the UI handler as message 1.
        ArrayList<ChatMsg> messages = service.getChatMessages(sessionId, key, pannel.msgType, new Pager(pannel.messages.size(), pannel.pager.getPageSize()));
        Message message = pannel.messageHandler.obtainMessage(1, messages);
        pannel.messageHandler.sendMessage(message);     
    }

	/** The pannel. */
	private final ChatPannel2 pannel;
}
