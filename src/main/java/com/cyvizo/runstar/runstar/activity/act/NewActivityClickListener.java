package com.cyvizo.runstar.runstar.activity.act;

import android.view.View;

class NewActivityClickListener implements View.OnClickListener {

	final ActivityNew activityNew;

	NewActivityClickListener(ActivityNew activityNew) {
		this.activityNew = activityNew;
	}

	/**
	 * Hands every click to ActivityNew.handleClick; the clicked view is not used.
	 */
	@Override
	public void onClick(View v) {
		activityNew.handleClick();
	}
}
