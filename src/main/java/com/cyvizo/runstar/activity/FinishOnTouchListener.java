/*
 * Touch handler that finishes the select-list activity on any touch of its view; returning false
 * leaves the event unconsumed.
 */
package com.cyvizo.runstar.activity;

import android.view.MotionEvent;
import android.view.View;

class FinishOnTouchListener implements View.OnTouchListener {
    final SelectListDialogActivity activity;

    FinishOnTouchListener(SelectListDialogActivity selectListDialogActivity) {
    	this.activity = selectListDialogActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.finish();
        return false;
    }
}
