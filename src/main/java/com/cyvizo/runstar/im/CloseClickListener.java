/*
 * Closes the file browser by finishing the FileBrowserActivity it was built with whenever its view
 * is clicked.
 */
package com.cyvizo.runstar.im;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final FileBrowserActivity activity;

	CloseClickListener(FileBrowserActivity mfba) {
		this.activity = mfba;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
