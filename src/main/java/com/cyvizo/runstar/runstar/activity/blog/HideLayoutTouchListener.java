/*
 * When its view is touched while the layout is visible, queues a HideKeyboardRunnable that hides
 * the keyboard and the layout.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class HideLayoutTouchListener implements View.OnTouchListener {

    final CommentPopup popup;
    final RelativeLayout layout;

    HideLayoutTouchListener(CommentPopup popup, RelativeLayout layout) {
        this.popup = popup;
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (layout.getVisibility() == View.VISIBLE) {
            // Posted rather than run inline, so the hiding happens after the current touch event
            // has finished dispatching.
            new Handler().post(new HideKeyboardRunnable(this));
        }
        return false;
    }
}
