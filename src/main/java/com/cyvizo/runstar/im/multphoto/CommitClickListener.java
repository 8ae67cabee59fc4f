/*
 * Forwards a tap on the commit button to finishWithResult, which returns the current selection and
 * closes.
 */
package com.cyvizo.runstar.im.multphoto;

import android.view.View;

class CommitClickListener implements View.OnClickListener {
	final MultiImageSelectorActivity activity;

	CommitClickListener(MultiImageSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult();
	}
}
