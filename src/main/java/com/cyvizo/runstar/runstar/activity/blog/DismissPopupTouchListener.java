/*
 * On every touch event on its view, dismisses the comment popup if it is showing and hides the
 * reply input.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupTouchListener implements View.OnTouchListener {

    final BlogDetailActivity activity;

    DismissPopupTouchListener(BlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.commentPopup != null && activity.commentPopup.isShowing()) {
            activity.commentPopup.dismiss();
        }
        activity.hideReplyInput();
        // False lets the view still handle the touch.
        return false;
    }
}
