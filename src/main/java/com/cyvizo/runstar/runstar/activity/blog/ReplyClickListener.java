package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {

    final CommentPopup activity;

    ReplyClickListener(CommentPopup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // replyId and hint are assigned first, so they already hold these values when showInput
        // runs.
        activity.replyId = -1;
        activity.hint = "评论";
        activity.showInput();

        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}
