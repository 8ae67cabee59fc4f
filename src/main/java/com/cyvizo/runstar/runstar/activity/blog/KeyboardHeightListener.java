/*
 * On each global layout pass, refreshes the popup's input method manager and, while it reports
 * active, records the layout's on-screen y coordinate in the popup's replyIndex field.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CommentPopup popup;
    final RelativeLayout layout;

    KeyboardHeightListener(CommentPopup popup, RelativeLayout layout) {
        this.popup = popup;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {

        // Fetched on every pass, so the manager is set before isActive is checked.
        popup.inputMethodManager = (InputMethodManager) popup.context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Remember the layout's vertical screen position while the input method is active
        if (popup.inputMethodManager.isActive()) {
            // getLocationOnScreen fills [x, y]; index 1 is the top edge in screen pixels, for
            // example 840 for a layout starting 840px down.
            int[] location = new int[2];
            layout.getLocationOnScreen(location);
            popup.replyIndex = location[1];
        }
    }
}
