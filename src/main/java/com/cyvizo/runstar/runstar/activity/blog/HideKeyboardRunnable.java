/*
 * Posted by HideLayoutTouchListener; hides the keyboard and then that listener's layout. The
 * popup's context must be an Activity for the cast to succeed.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.app.Activity;
import android.view.View;

import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.util.AppUtils;

class HideKeyboardRunnable implements Runnable {

    final HideLayoutTouchListener parent;

    HideKeyboardRunnable(HideLayoutTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        AppUtils.hideKeyboard((Activity) parent.popup.context);
        parent.layout.setVisibility(View.GONE);
    }
}
