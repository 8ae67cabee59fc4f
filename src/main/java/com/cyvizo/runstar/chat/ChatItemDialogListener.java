/*
 * Handles a choice from a chat item's long-press menu. The dialog is closed first. Choice 0 copies
 * the path given to this listener to the clipboard. Choice 1 deletes the message row from the
 * database and drops it from the adapter's list. messageId and position are fixed when the menu is
 * built, so they must still match the adapter's list when the choice arrives.
 */
package com.cyvizo.runstar.chat;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.cyvizo.runstar.im.db.ChatMessageDao;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.ToastUtils;

class ChatItemDialogListener implements AdapterView.OnItemClickListener {
    final ChatMsgAdapter adapter;
    final AlertDialog dialog;
    final String path;
    final int messageId;
    final int position;

    ChatItemDialogListener(ChatMsgAdapter adapter, AlertDialog dialog, String path,
                           int messageId, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.path = path;
        this.messageId = messageId;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        // Dismissing first closes the dialog for every choice, including the early return in the
        // delete branch.
        dialog.dismiss();
        switch (which) {
            case 0:
                AppUtils.copyToClipboard(adapter.context, path);
                break;
            case 1:
                ChatMessageDao messageManager = new ChatMessageDao(adapter.context);
                // An id of 0 is treated as a message without a database row, so no delete is
                // attempted.
                if (messageId == 0) {
                    ToastUtils toast = new ToastUtils(adapter.context);
                    toast.showToast("");
                    return;
                }
                // The list entry is removed only when exactly one row was deleted; any other count
                // leaves the shown list as it is. Removing by position shifts every later item
                // down by one.
                if (messageManager.deleteChatMessage(messageId) == 1) {
                    adapter.getMessages().remove(position);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
