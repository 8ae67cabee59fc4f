/*
 * On a tap, calls the comment popup's refreshList and then dismisses the popup's window if one
 * exists.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final CommentPopup popup;

    ClearClickListener(CommentPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {

        popup.refreshList();

        if (popup.popupWindow != null) {
            popup.popupWindow.dismiss();
        }
    }
}
