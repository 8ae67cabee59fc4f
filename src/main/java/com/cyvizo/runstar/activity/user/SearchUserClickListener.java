/*
 * Opens SearchUserActivity from the new friends list with an explicit intent and no extras,
 * leaving the list activity open beneath it.
 */
package com.cyvizo.runstar.activity.user;

import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.chat.SearchUserActivity;

 class SearchUserClickListener implements View.OnClickListener {
    private final NewFriListActivity activity;

    SearchUserClickListener(NewFriListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchUserActivity.class);
        activity.startActivity(intent);
    }
}
