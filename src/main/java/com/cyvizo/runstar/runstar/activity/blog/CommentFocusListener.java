package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class CommentFocusListener implements View.OnFocusChangeListener {

    final CommentPopup activity;

    CommentFocusListener(CommentPopup activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Losing focus drops the caret and closes the soft keyboard, while gaining focus asks the
        // handler for message 0.
        if (!hasFocus) {
            activity.inputEdit.clearFocus();
            activity.inputMethodManager.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);
        } else {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
