package com.cyvizo.runstar.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * End of the network tip's slide-out: the tip is hidden.
 */
class HideTipListener extends AnimatorListenerAdapter {
    final BaseContextHelper helper;

    HideTipListener(BaseContextHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        helper.sysTipView.setVisibility(View.GONE);
    }
}
