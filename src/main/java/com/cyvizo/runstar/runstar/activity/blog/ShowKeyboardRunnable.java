package com.cyvizo.runstar.runstar.activity.blog;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final CommentPopup activity;

    ShowKeyboardRunnable(CommentPopup activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // SHOW_IMPLICIT lets the system decline to show the keyboard, and inputMethodManager must
        // already be set.
        activity.inputMethodManager.showSoftInput(activity.inputEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
