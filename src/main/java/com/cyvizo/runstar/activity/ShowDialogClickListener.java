/*
 * Click handler that opens a ConfirmDialog of the custom-image type with fixed title and message
 * text and the login background image.
 */
package com.cyvizo.runstar.activity;

import android.view.View;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.view.dialog.ConfirmDialog;

class ShowDialogClickListener implements View.OnClickListener {
	final BaseActivity activity;

	ShowDialogClickListener(BaseActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		new ConfirmDialog(activity, ConfirmDialog.TYPE_CUSTOM_IMAGE).setTitleText("Sweet!")
				.setMessageText("Here's a custom image.")
				.setImageResource(R.drawable.bg_login).show();
	}
}
