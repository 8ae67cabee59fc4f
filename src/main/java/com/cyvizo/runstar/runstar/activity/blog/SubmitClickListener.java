package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final CommentPopup activity;

    SubmitClickListener(CommentPopup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Calls submitPraise with true, then dismisses the popup window only if one exists.
        activity.submitPraise(true);
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}
