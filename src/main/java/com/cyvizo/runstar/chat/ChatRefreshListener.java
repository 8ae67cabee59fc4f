/*
 * Forwards each swipe-to-refresh gesture to the chat panel's refreshPage, keeping no state beyond
 * the panel reference.
 */
package com.cyvizo.runstar.chat;

import android.support.v4.widget.SwipeRefreshLayout;

class ChatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	private final ChatPannel2 pannel;
    
    ChatRefreshListener(ChatPannel2 purchaseFragment) {
        this.pannel = purchaseFragment;
    }
    
    @Override
    public void onRefresh() {
    	pannel.refreshPage();
    }
}
