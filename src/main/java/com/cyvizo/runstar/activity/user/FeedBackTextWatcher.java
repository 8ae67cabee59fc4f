/*
 * Updates the FeedBackActivity's remaining-character label whenever its input changes, counting
 * against a 300-character limit.
 */
package com.cyvizo.runstar.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

class FeedBackTextWatcher implements TextWatcher {

		FeedBackTextWatcher(FeedBackActivity activity) {
			this.activity = activity;
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence changed, int i, int j,
				int k) {
		}

		@Override
		public void onTextChanged(CharSequence changed, int i, int j, int k) {
			// It reads the whole field, not the changed slice. At 280 characters the label shows
			// 20, and past 300 the label keeps its last value.
			String content = activity.contentInput.getText().toString();
            if(300 - content.length() >= 0) activity.countText.setText("您还可以输入" + (300 - content.length()) + "个字");
		}

		final FeedBackActivity activity;
	}
