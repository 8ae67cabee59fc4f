package com.cyvizo.runstar.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * End of a fade-out: the view is taken out of the layout.
 */
class HideViewListener extends AnimatorListenerAdapter {
	final View view;

	HideViewListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.setVisibility(View.GONE);
	}
}
