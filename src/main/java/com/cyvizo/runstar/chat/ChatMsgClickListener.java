/*
 * Forwards a tap on a chat message to the adapter's itemListener, passing the message fixed when
 * this listener was created. When no itemListener is set, the tap does nothing.
 */
package com.cyvizo.runstar.chat;

import android.view.View;

import com.cyvizo.runstar.im.entity.ChatMsg;

class ChatMsgClickListener implements View.OnClickListener {
    final ChatMessageActivity.ChatMessageAdapter adapter;
    final ChatMsg message;

    ChatMsgClickListener(ChatMessageActivity.ChatMessageAdapter adapter, ChatMsg message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.bind(message);
        }
    }
}
