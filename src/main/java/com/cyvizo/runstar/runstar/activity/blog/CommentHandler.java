package com.cyvizo.runstar.runstar.activity.blog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.util.AppUtils;

/**
 * Only message codes 0 and 1 are handled, and any other code does nothing.
 */
class CommentHandler extends Handler {

    final CommentPopup activity;

    CommentHandler(CommentPopup activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        int what = msg.what;

        // 0: scroll to the item and show the input
        if (what == 0) {

            // When listView is null, the scroll is skipped and only the input is shown.
            if (activity.listView != null) {
                activity.listView.setSelection(activity.itemPosition);
                // After selecting the item, the list scrolls a further 60 dp converted to pixels
                // for this context.
                activity.listView.scrollByDistance(AppUtils.dpToPx(activity.context, 60.0F), 50);
            }

            activity.showInputDelayed();
        }

        // 1: hide the keyboard and clear the input
        if (what == 1) {
            AppUtils.hideKeyboard((Activity) activity.context);
            // Text is cleared before the layout is hidden, so the next opening starts with an
            // empty field.
            activity.inputEdit.setText("");
            activity.inputLayout.setVisibility(View.GONE);
        }
    }
}
