/*
 * Click handler that forwards a tap to the popup by calling submitPraise with false.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final CommentPopup popup;

    CancelClickListener(CommentPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.submitPraise(false);
    }
}
