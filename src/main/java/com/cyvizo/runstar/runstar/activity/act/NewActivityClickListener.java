package com.cyvizo.runstar.runstar.activity.act;

import android.view.View;

class NewActivityClickListener implements View.OnClickListener {

	final ActivityNew activityNew;

	NewActivityClickListener(ActivityNew activityNew) {
		this.activityNew = activityNew;
	}

	/**
	 * Hands every click to ActivityNew.submit; the clicked view is not used.
	 */
	@Override
	public void onClick(View v) {
		activityNew.submit();
	}
}
