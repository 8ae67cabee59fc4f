/*
 * Holds the order activity for a dialog button whose click handler leaves the activity's state
 * unchanged.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.DialogInterface;

class OrderCancelClickListener implements DialogInterface.OnClickListener {
    final SportPlaceOrderAcitivity activity;

    OrderCancelClickListener(SportPlaceOrderAcitivity acitivity) {
        this.activity = acitivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //取消
    }
}
