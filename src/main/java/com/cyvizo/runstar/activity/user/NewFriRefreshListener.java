/*
 * When the list view starts a refresh, the friend list is reloaded through the activity's
 * loadFriends.
 */
package com.cyvizo.runstar.activity.user;

import com.cyvizo.runstar.view.listview.widget.ZrcListView;

class NewFriRefreshListener implements ZrcListView.OnStartListener {
    private final NewFriListActivity context;

    NewFriRefreshListener(NewFriListActivity context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        context.loadFriends();
    }
}
