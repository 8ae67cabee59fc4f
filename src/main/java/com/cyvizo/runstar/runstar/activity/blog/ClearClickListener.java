package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final CommentPopup activity;

    ClearClickListener(CommentPopup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The list is refreshed first, then the popup window is dismissed when it is non-null.
        activity.refreshList();

        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}
