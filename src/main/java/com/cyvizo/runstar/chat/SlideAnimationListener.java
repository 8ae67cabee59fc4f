package com.cyvizo.runstar.chat;

import android.content.Intent;
import android.view.animation.Animation;

/**
 * Once the roster page has slid up under the search bar, opens the user search for request 100,
 * whose result slides the page back (MyRosterFragment.onActivityResult).
 */
class SlideAnimationListener implements Animation.AnimationListener {
	final MyRosterFragment fragment;

	SlideAnimationListener(MyRosterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.startActivityForResult(new Intent(fragment.getActivity(), SearchUserActivity.class), 100);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
