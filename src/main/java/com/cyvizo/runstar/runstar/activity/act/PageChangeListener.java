/*
 * Keeps ActivityDetail's two tab labels in step with the pager. Selecting page 0 highlights the
 * first tab and clears the second; page 1 does the reverse; any other position changes nothing.
 * The two scroll callbacks do nothing, so only the page that ends up selected matters.
 */
package com.cyvizo.runstar.runstar.activity.act;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityDetail detail;
    final TextView tabOne;
    final TextView tabTwo;

    PageChangeListener(ActivityDetail detail, TextView tabOne, TextView tabTwo) {
        this.detail = detail;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
        case 0:
            tabOne.setSelected(true);
            tabTwo.setSelected(false);
            break;
        case 1:
            tabOne.setSelected(false);
            tabTwo.setSelected(true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
