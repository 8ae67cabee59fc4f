/*
 * A tap stores the given replyTo text as the activity's reply hint, then passes the tapped view to
 * setReplyTarget.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class ReplyToClickListener implements View.OnClickListener {

    final BlogDetailActivity activity;
    final String replyTo;

    ReplyToClickListener(BlogDetailActivity activity, String replyTo) {
        this.activity = activity;
        this.replyTo = replyTo;
    }

    @Override
    public void onClick(View v) {
        activity.replyHint = replyTo;
        activity.setReplyTarget(v);
    }
}
