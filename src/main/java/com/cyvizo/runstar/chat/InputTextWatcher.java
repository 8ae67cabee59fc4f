/*
 * Switches between the send and add buttons as the chat input changes, but only while the panel's
 * msgType is 0.
 */
package com.cyvizo.runstar.chat;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyvizo.runstar.util.ViewAnimHelper;

class InputTextWatcher implements TextWatcher {

	final ChatPannel2 pannel;

	InputTextWatcher(ChatPannel2 chatPannel) {
		this.pannel = chatPannel;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (pannel.msgType == 0) {
			// Any text fades in the send button over the add button; an empty box reverses this.
			if (s.length() > 0) {
				ViewAnimHelper.crossFade(pannel.sendButton, pannel.addButton);
			} else {
				// 当输入框中的字符串长度等于0的时候，切换为添加按钮
				ViewAnimHelper.crossFade(pannel.addButton, pannel.sendButton);
			}
		}
	}
}
