/*
 * Keeps the two tab labels and the cursor image of OfflineMapManagerActivity in step with the
 * ViewPager. The selected page marks its label as selected, and during a swipe the cursor moves
 * half as far as the page. The cursor's x after a swipe from page 0 is stored in the activity's
 * indicatorX and used as the starting point for swipes from page 1.
 */
package com.cyvizo.runstar.activity.map;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final OfflineMapManagerActivity activity;
    final TextView cityTabView;
    final TextView downloadTabView;

    TabPageChangeListener(OfflineMapManagerActivity activity, TextView cityTabView, TextView downloadTabView) {
        this.activity = activity;
        this.cityTabView = cityTabView;
        this.downloadTabView = downloadTabView;
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                cityTabView.setSelected(true);
                downloadTabView.setSelected(false);
                break;
            case 1:
                cityTabView.setSelected(false);
                downloadTabView.setSelected(true);
                break;
            default:
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Example: halfway from page 0 on a 1080-pixel pager, positionOffsetPixels is 540, so the
        // cursor is translated 270 pixels.
        if (position == 0) {
            ViewHelper.setTranslationX(activity.cursorImage
                    , (float) (positionOffsetPixels / 2.0));
            activity.indicatorX = ViewHelper.getX(activity.cursorImage);

        } else if (position == 1) {
            ViewHelper.setTranslationX(activity.cursorImage
                    , (float) (activity.indicatorX + positionOffsetPixels / 2.0));
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
