/*
 * Keeps the image pager's title showing which page is on screen out of the total.
 */
package com.cyvizo.runstar.activity;

import android.support.v4.view.ViewPager;

class PagerChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;

    PagerChangeListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // Positions are zero-based, so position 2 of ten images gives the title "3/10". The second
        // argument is passed through unchanged.
        this.activity.contextHelper.titleBar.setTitleStyle((position + 1) + "/" + this.activity.imageUrls.size(), 3);
    }
}
