/*
 * A tap calls cancelLike on the activity and then dismisses the comment popup if it exists.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class ShowShareDialogClickListener implements View.OnClickListener {
    final BlogDetailActivity activity;

    ShowShareDialogClickListener(BlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelLike();
        if (activity.commentPopup != null) {
            activity.commentPopup.dismiss();
        }
    }
}
