/*
 * Opens a chat for a message tapped in the chat activity's list. The new screen is started for
 * request code 1, so its result comes back to that activity.
 */
package com.cyvizo.runstar.chat;

import android.view.View;
import android.widget.AdapterView;

import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.util.ActivityNavigator;

class ChatMessageItemClickListener implements AdapterView.OnItemClickListener {
    final ChatMessageActivity activity;

    ChatMessageItemClickListener(ChatMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The cast assumes each item in the activity's adapter is a ChatMsg.
        ChatMsg message = (ChatMsg)activity.adapter.getItem(position);
        activity.startActivityForResult(
                ActivityNavigator.createChatIntent(activity, message), 1);
    }
}
