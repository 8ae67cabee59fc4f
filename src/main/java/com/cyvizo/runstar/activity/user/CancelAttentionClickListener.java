/*
 * Forwards a tap to the owning UserInfoDetailActivity's cancelAttention method, which sends the
 * unfollow request for the viewed user.
 */
package com.cyvizo.runstar.activity.user;

import android.view.View;

class CancelAttentionClickListener implements View.OnClickListener {

    CancelAttentionClickListener(UserInfoDetailActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.cancelAttention();
    }

    final UserInfoDetailActivity activity;
}
