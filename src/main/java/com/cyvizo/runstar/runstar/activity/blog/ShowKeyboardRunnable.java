/*
 * Asks the popup's input method manager to show the keyboard for its input field; the manager
 * field must be set before this runs.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final CommentPopup popup;

    ShowKeyboardRunnable(CommentPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.inputMethodManager.showSoftInput(popup.inputEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
