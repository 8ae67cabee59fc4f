/*
 * Forwards a tap to the owning UserInfoDetailActivity's attention method, which sends the follow
 * request for the viewed user.
 */
package com.cyvizo.runstar.activity.user;

import android.view.View;

class AttentionClickListener implements View.OnClickListener {

    AttentionClickListener(UserInfoDetailActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.attention();
    }

    final UserInfoDetailActivity activity;
}
