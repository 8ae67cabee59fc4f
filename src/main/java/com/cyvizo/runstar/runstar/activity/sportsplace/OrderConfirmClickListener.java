/*
 * Confirm-button handler for a dialog in the order activity. It reports RESULT_OK to the caller
 * that started the activity and then closes it.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.app.Activity;
import android.content.DialogInterface;

class OrderConfirmClickListener implements DialogInterface.OnClickListener {
    final SportPlaceOrderAcitivity activity;

    OrderConfirmClickListener(SportPlaceOrderAcitivity acitivity) {
        this.activity = acitivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result has to be set before finish() so that the caller receives it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
