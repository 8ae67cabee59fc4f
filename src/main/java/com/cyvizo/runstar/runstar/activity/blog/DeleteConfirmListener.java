/*
 * Dialog button handler that calls deleteNote on the activity reached through its parent click
 * listener, whatever button index it receives.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteBlogClickListener parent;

    DeleteConfirmListener(DeleteBlogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.deleteNote();
    }
}
