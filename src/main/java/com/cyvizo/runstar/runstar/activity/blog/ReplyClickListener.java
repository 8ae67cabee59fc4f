/*
 * Switches the popup to a plain comment: clears replyId to -1, sets the hint, shows the input,
 * then dismisses the popup's window if present.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {

    final CommentPopup popup;

    ReplyClickListener(CommentPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.replyId = -1;
        popup.hint = "评论";
        popup.showInput();

        if (popup.popupWindow != null) {
            popup.popupWindow.dismiss();
        }
    }
}
