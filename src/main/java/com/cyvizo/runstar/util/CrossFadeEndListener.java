package com.cyvizo.runstar.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * End of a cross-fade: the faded-out view is taken out of the layout.
 */
class CrossFadeEndListener extends AnimatorListenerAdapter {
	final View fadeoutView;

	CrossFadeEndListener(View fadeoutView) {
		this.fadeoutView = fadeoutView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		fadeoutView.setVisibility(View.GONE);
	}
}
