/*
 * Reacts to focus changes on the popup's view: losing focus clears the input's focus and hides the
 * soft keyboard, while gaining it sends message 0 to the popup's handler.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class CommentFocusListener implements View.OnFocusChangeListener {

    final CommentPopup popup;

    CommentFocusListener(CommentPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!hasFocus) {
            popup.inputEdit.clearFocus();
            popup.inputMethodManager.hideSoftInputFromWindow(popup.inputEdit.getWindowToken(), 0);
        } else {
            popup.handler.sendEmptyMessage(0);
        }
    }
}
