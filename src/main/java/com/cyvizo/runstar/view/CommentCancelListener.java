/*
 * Click handler for the comment dialog's cancel button: reports code 1 with no comment to the
 * callback, then dismisses the dialog.
 */
package com.cyvizo.runstar.view;

import android.app.Dialog;
import android.view.View;

final class CommentCancelListener implements View.OnClickListener {
	final CommentDialog.CommentCallback callback;
	final Dialog dialog;

	CommentCancelListener(CommentDialog.CommentCallback callback, Dialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		callback.onResult(1,null);
		dialog.dismiss();
	}

}
