/*
 * Creates the activity's messageManager and loads the latest chat messages into the activity's
 * adapter, then shows the list. When no messages come back, the activity's empty state is shown
 * instead. Later uses of messageManager rely on this having run. It changes view visibility, so it
 * has to run on the UI thread.
 */
package com.cyvizo.runstar.chat;

import android.view.View;

import com.cyvizo.runstar.im.db.ChatMessageDao;
import com.cyvizo.runstar.im.entity.ChatMsg;

import java.util.ArrayList;

class LoadChatMessagesRunnable implements Runnable {
    final ChatMessageActivity activity;

    LoadChatMessagesRunnable(ChatMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageManager = new ChatMessageDao(activity);
        ArrayList<ChatMsg> list
                = activity.messageManager.getLastMessages();

        // A null result and an empty list are both treated as having no messages.
        if (list != null && !list.isEmpty()) {
            activity.adapter.setMessages(list);
            activity.adapter.notifyDataSetChanged();
            activity.listView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.showEmptyState("", true);
        }
    }
}
