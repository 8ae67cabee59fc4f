/*
 * A tap calls the activity's submitReply with false; nothing else is dismissed or reset here.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class HideCommentDialogClickListener implements View.OnClickListener {

    final BlogDetailActivity activity;

    HideCommentDialogClickListener(BlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitReply(false);
    }
}
