/*
 * On a long press, looks up the chat path for the stored mobile through ImUtils. It then asks the
 * adapter to show its item menu for this message's id and list position, which the menu's choice
 * handling later relies on.
 */
package com.cyvizo.runstar.chat;

import android.view.View;

import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.helper.ImUtils;

class ChatMsgLongClickListener implements View.OnLongClickListener {
    final ChatMsgAdapter adapter;
    final String mobile;
    final ChatMsg message;
    final int position;

    ChatMsgLongClickListener(ChatMsgAdapter adapter, String mobile, ChatMsg message, int position) {
        this.adapter = adapter;
        this.mobile = mobile;
        this.message = message;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        String path = ImUtils.getChatPath(mobile);
        adapter.showChatItemMenu(path, message.getId(), position);
        // Returning false reports the long click as not consumed to the Android view system.
        return false;
    }
}
