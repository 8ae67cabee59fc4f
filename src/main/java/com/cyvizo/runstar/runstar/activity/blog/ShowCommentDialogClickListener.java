/*
 * A tap calls submitReply with true on the activity, then dismisses the comment popup if it
 * exists.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class ShowCommentDialogClickListener implements View.OnClickListener {

    final BlogDetailActivity activity;

    ShowCommentDialogClickListener(BlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitReply(true);
        if (activity.commentPopup != null) {
            activity.commentPopup.dismiss();
        }
    }
}
