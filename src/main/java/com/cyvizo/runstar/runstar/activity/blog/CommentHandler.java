/*
 * Runs popup UI work on the thread of the looper it was created on. Message 0, sent when the input
 * gains focus, scrolls the list to the popup's item and shows the input. Message 1 hides the
 * keyboard, empties the input and hides its layout. Other values do nothing.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.util.AppUtils;

class CommentHandler extends Handler {

    final CommentPopup popup;

    CommentHandler(CommentPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {

        int what = msg.what;

        // 0: scroll to the item and show the input
        if (what == 0) {

            if (popup.listView != null) {
                popup.listView.setSelection(popup.itemPosition);
                // 60dp is converted to pixels for this device before scrolling.
                popup.listView.scrollByDistance(AppUtils.dpToPx(popup.context, 60.0F), 50);
            }

            // Runs even when listView is null, so the input still appears without any scrolling.
            popup.showInputDelayed();
        }

        // 1: hide the keyboard and clear the input
        if (what == 1) {
            AppUtils.hideKeyboard((Activity) popup.context);
            popup.inputEdit.setText("");
            popup.inputLayout.setVisibility(View.GONE);
        }
    }
}
