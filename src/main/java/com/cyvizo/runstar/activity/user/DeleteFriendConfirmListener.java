/*
 * Positive-button handler for the delete-friend dialog. It starts the friend removal on the
 * activity.
 */
package com.cyvizo.runstar.activity.user;

import android.content.DialogInterface;

class DeleteFriendConfirmListener implements DialogInterface.OnClickListener {

    final DeleteFriendClickListener owner;

    DeleteFriendConfirmListener(DeleteFriendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reaches the activity through the owning click listener's field. The dialog and button
        // index are ignored, so any button wired to this listener removes the friend.
        owner.activity.removeFriend();
    }
}
