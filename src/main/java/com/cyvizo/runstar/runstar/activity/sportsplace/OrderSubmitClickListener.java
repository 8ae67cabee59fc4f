/*
 * Submit-button handler for an order dialog. It shows a progress message through the activity and
 * then calls sendOrder to send the order.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.DialogInterface;

class OrderSubmitClickListener implements DialogInterface.OnClickListener {
    final SportPlaceOrderAcitivity activity;

    OrderSubmitClickListener(SportPlaceOrderAcitivity acitivity) {
        this.activity = acitivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showMessage("提交中...");
        activity.sendOrder();
    }
}
