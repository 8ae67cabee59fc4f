/*
 * A tap calls submitPraise with true on the popup, then dismisses the popup's window if present.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final CommentPopup popup;

    SubmitClickListener(CommentPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.submitPraise(true);
        if (popup.popupWindow != null) {
            popup.popupWindow.dismiss();
        }
    }
}
