/*
 * Forwards a tap to the owning UserInfoDetailActivity's openValidation, which opens the
 * friend-request form for the viewed user.
 */
package com.cyvizo.runstar.activity.user;

import android.view.View;

class AddFriendClickListener implements View.OnClickListener {

    AddFriendClickListener(UserInfoDetailActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.openValidation();
    }

    final UserInfoDetailActivity activity;
}
