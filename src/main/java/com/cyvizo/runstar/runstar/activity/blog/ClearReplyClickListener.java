/*
 * Clears the reply index to -1, shows the reply input, then dismisses the comment popup if
 * present.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class ClearReplyClickListener implements View.OnClickListener {

    final BlogDetailActivity activity;

    ClearReplyClickListener(BlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before showReplyInput runs, so that call sees the reset value.
        activity.replyIndex = -1;
        activity.showReplyInput();

        if (activity.commentPopup != null) {
            activity.commentPopup.dismiss();
        }
    }
}
