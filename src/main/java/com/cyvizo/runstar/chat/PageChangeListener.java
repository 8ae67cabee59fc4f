/*
 * Keeps two tab labels' selected state in step with a ViewPager's page and asks the owning
 * MessageFragment to load that page's data. Page 0 selects the first label and loads chat
 * messages; page 1 selects the second, calls isLoggedIn, then requests the new-friend count and
 * friend list. Other positions change nothing.
 */
package com.cyvizo.runstar.chat;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

 class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MessageFragment owner;
    final TextView tab1View;
    final TextView tab2View;

    PageChangeListener(MessageFragment owner, TextView tab1View, TextView tab2View) {
        this.owner = owner;
        this.tab1View = tab1View;
        this.tab2View = tab2View;
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                tab1View.setSelected(true);
                tab2View.setSelected(false);
                owner.loadChatMessages();
                break;
            case 1:
                tab1View.setSelected(false);
                tab2View.setSelected(true);
                owner.isLoggedIn();
                owner.requestNewFriendCount();
                owner.requestFriendList();
                break;
        }
    }

    /**
     * Scroll progress and state are ignored; only the settled page selection drives the tabs.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
};
