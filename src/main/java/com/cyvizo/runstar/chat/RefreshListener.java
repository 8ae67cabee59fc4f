/*
 * On a SwipeRefreshLayout pull, asks the owning MessageFragment for its friend list and then its
 * new-friend count.
 */
package com.cyvizo.runstar.chat;

import android.support.v4.widget.SwipeRefreshLayout;

 class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MessageFragment of;

    RefreshListener(MessageFragment owner) {
        this.of = owner;
    }
    @Override
    public void onRefresh() {
        of.requestFriendList();
        of.requestNewFriendCount();

    }

}
