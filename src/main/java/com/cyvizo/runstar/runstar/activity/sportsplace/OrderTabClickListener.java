/*
 * Tab click handler that moves the order activity's ViewPager to the page index stored as the tab
 * view's tag.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.view.View;

class OrderTabClickListener implements View.OnClickListener {
    final SportPlaceOrderAcitivity activity;

    OrderTabClickListener(SportPlaceOrderAcitivity acitivity) {
        this.activity = acitivity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer. A null tag throws NullPointerException on unboxing, and a
        // tag of any other type throws ClassCastException.
        int index = (int) v.getTag();
        activity.viewPager.setCurrentItem(index);
    }
}
